package com.mivorio.dev905568.app1036886;

import android.view.MenuItem;

/**
 * Finds a screen among the app's screens and hands menu items to its drawer toggle.
 */
final class GalleryIndexer {
    private GalleryIndexer() {
    }

    /**
     * The position of the activity's class among its activity classes, or -1 when absent.
     */
    static int getIndex(MivorioActivity activity) {
        String[] classes = activity.getActivityClasses();
        // Entries are relative to the package, so the package name and a dot are prefixed first.
        String className = activity.getClass().getName();
        for (int i = 0; i < classes.length; i++) {
            // Any entry that does not resolve to this class is skipped, whatever its text.
            if (className.equals(activity.getPackageName() + "." + classes[i])) {
                return i;
            }
        }
        // Also returned when the class list is empty.
        return -1;
    }

    /**
     * False while setupActivity has not yet made the toggle, and whenever the toggle does not take
     * the item.
     */
    static boolean handleOptionsItemSelected(MivorioActivity activity, MenuItem item) {
        return activity.drawerToggle != null && activity.drawerToggle.onOptionsItemSelected(item);
    }
}
