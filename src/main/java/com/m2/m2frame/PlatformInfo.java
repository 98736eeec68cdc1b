/*
 * Reads app settings from the manifest's meta-data as strings, and holds a static OAID that starts
 * empty.
 */
package com.m2.m2frame;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The app's settings, read from the manifest's meta-data, and the device's anonymous id. */
public class PlatformInfo {
    public static String oaid = "";

    /**
     * Needs the Application that MainAppBaseData holds, so it works only after
     * AppActivity.onCreate. A missing key, missing meta-data or unknown package gives def. A
     * non-string value comes back as its toString text; for example, a number parsed from the
     * manifest as the integer 1 gives "1".
     */
    public static String getInfoWithKey(String key, String def) {
        Application app = MainAppBaseData.getApplication();
        try {
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? def : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }
}
