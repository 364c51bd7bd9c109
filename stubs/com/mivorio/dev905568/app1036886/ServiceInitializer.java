package com.mivorio.dev905568.app1036886;

import android.content.Context;

/**
 * Stand-in for the Google services set-up: there are no such services here, so there is
 * nothing to set up.
 */
final class ServiceInitializer {
    private ServiceInitializer() {
    }

    static void applyDefaults() {
    }

    static void initialize(Context context) {
    }
}
