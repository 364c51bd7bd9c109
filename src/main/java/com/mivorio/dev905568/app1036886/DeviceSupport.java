package com.mivorio.dev905568.app1036886;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Device checks and the intent that recommends the app.
 */
final class DeviceSupport {
    private DeviceSupport() {
    }

    /**
     * True on devices whose maker ships no wallpaper support, such as Amazon's.
     */
    static boolean isRestrictedDevice() {
        // Compared ignoring case, so any capitalisation of the maker's name matches.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A chooser for a text giving the app's name and store link.
     */
    static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The format string receives the app name first and the store link second.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), context.getString(R.string.store_url)));
        // The SEND intent travels inside the chooser's EXTRA_INTENT; the chooser title comes from
        // share_using.
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
