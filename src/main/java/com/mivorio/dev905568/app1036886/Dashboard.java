package com.mivorio.dev905568.app1036886;

/**
 * The launcher's screen: the dashboard with its toolbar and content ad.
 */
public class Dashboard extends DashboardActivity {

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected boolean hasContentAd() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        // Each entry is a class name relative to the package; the drawer and dashboard grid prefix
        // the package name and a dot.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
