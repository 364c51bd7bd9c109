package com.mivorio.dev905568.app1036886;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

/**
 * Moves between the app's screens.
 */
final class Navigator {
    private Navigator() {
    }

    static void open(Activity activity, Intent intent) {
        // Starts the intent unchanged; screen changes go through here.
        activity.startActivity(intent);
    }

    /**
     * Closes the activity's drawer when it is open; returns whether it did.
     */
    static boolean handleBack(Activity activity) {
        // Null on a screen without a drawer layout, which counts as not handled.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Only the start-side drawer is checked.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }
}
