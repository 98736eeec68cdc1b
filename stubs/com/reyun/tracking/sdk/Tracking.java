// Stand-in for the Tracking analytics SDK, which no registry here serves: it keeps whether it runs.
package com.reyun.tracking.sdk;

import android.content.Context;

public class Tracking {
    private static String appKey;

    public static void initWithKeyAndChannelId(Context context, String key, String channel) {
        appKey = key;
    }

    public static void exitSdk() {
        appKey = null;
    }

    public static boolean isRunning() {
        return appKey != null;
    }
}
