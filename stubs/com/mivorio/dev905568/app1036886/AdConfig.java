package com.mivorio.dev905568.app1036886;

/**
 * Stand-in for the ad service's placement settings: a placement carries no settings here.
 */
final class AdConfig {
    static final class Placement {
        static final AdConfig bannerAdConfig = new AdConfig();
    }
}
