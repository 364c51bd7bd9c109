package com.mivorio.dev905568.app1036886;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The platform's own wallpaper picker, for when no app takes a photo through ATTACH_DATA.
 */
final class WallpaperFallback {
    private WallpaperFallback() {
    }

    /**
     * The platform chooses among wallpaper pickers, live wallpapers included, from Eclair MR1 on.
     */
    static boolean hasWallpaperChooser() {
        // ECLAIR_MR1 is API level 7.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    /**
     * The picker is there unless the device's maker ships no wallpaper support.
     */
    static boolean hasCustomPicker() {
        // Only the maker check decides; the API level is not considered.
        return !DeviceSupport.isRestrictedDevice();
    }

    static void openCustomPicker(Activity activity) {
        // Opens a chooser over ACTION_SET_WALLPAPER, so the user picks among the installed
        // pickers.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
