// Stand-in for the AppLog analytics SDK, which no registry here serves: it keeps its config and
// user id, sends nothing, and hands the OAID observer an id for this device once init has run.
package com.bytedance.applog;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class AppLog {
    private static InitConfig initConfig;
    private static String oaid;
    private static String userUniqueId;

    public static void setEnableLog(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
        initConfig = config;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        oaid = UUID.nameUUIDFromBytes((context.getPackageName() + androidId).getBytes()).toString();
    }

    public static void setOaidObserver(IOaidObserver observer) {
        if (oaid != null) {
            observer.onOaidLoaded(new IOaidObserver.Oaid(oaid));
        }
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }
}
