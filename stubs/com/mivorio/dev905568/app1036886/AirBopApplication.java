package com.mivorio.dev905568.app1036886;

import android.app.Application;

/**
 * Stand-in for the push-messaging library's Application base; no push service is reachable here.
 */
public class AirBopApplication extends Application {
}
