/*
 * Application class. It installs MultiDex while the base context is attached. In onCreate it
 * caches the app resources and context in static fields for code without a Context, then
 * initializes AdLoader.
 */
package com.mivorio.dev905568.app1036886;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

public class MivorioApplication extends AirBopApplication {
    private static Context appContext;
    private static Resources appResources;

    public static Resources getAppResources() {
        return appResources;
    }

    /**
     * Uses the cached appContext, so calling this before onCreate has run passes null to
     * ServiceInitializer.initialize.
     */
    static void initServices(boolean useNonGmsDefaults) {
        if (useNonGmsDefaults) {
            ServiceInitializer.applyDefaults();
        } else {
            ServiceInitializer.initialize(appContext);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appResources = getResources();
        appContext = getApplicationContext();
        AdLoader.initialize();
    }
}
