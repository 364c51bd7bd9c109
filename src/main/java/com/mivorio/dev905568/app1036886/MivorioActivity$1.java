package com.mivorio.dev905568.app1036886;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drawer toggle bound to the toolbar; every open or close forces the options menu to be rebuilt so
 * its items can react to drawer state.
 */
final class MivorioActivity$1 extends android.support.v7.app.ActionBarDrawerToggle {
    final MivorioActivity mivorioActivity;

    MivorioActivity$1(MivorioActivity mivorioActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.mivorioActivity = mivorioActivity;
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // Rebuild the menu so items hidden while the drawer is open come back.
        this.mivorioActivity.invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        this.mivorioActivity.invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerStateChanged(int i) {
        super.onDrawerStateChanged(i);
    }
}
