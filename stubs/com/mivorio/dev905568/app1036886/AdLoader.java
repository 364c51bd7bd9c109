package com.mivorio.dev905568.app1036886;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's loader. No ad network is reachable here, so no ad is served and
 * every ad container stays empty.
 */
final class AdLoader {
    private AdLoader() {
    }

    static void initialize() {
        // No Google services to find, so the app takes its non-GMS defaults.
        MivorioApplication.initServices(true);
    }

    static void onDashboardCreated() {
    }

    static void loadContentAd(Activity activity, LinearLayout container) {
    }

    static void load(Activity activity, LinearLayout container) {
    }

    static void loadBanner(Activity activity, LinearLayout container, AdConfig config) {
    }
}
