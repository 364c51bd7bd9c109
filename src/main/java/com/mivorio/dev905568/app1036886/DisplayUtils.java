/*
 * Reads screen facts from a context's current resources: whether the configured size class is
 * large or bigger, and the display width in pixels.
 */
package com.mivorio.dev905568.app1036886;

import android.content.Context;
import android.content.res.Configuration;

final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * True for large and extra-large screens.
     */
    static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size classes rise from small to extra-large, so large and extra-large both pass, while
        // an undefined size (0) does not.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The screen width in pixels.
     */
    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
