/*
 * Starts the Tracking SDK once with an app key from PlatformInfo, using the same permission rule
 * as the other analytics helper. It initializes right away below API 23 or when READ_PHONE_STATE
 * is granted, otherwise on the permission result. onDestroy shuts the SDK down only when a key was
 * loaded.
 */
package com.m2.m2frame;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.reyun.tracking.sdk.Tracking;

public class TrackingIOUtil {
    private static final String TAG = "TrackingIOUtil";
    private static TrackingIOUtil mTrackingIOUtil;
    private String sTrackingIOAppKey = "";

    private boolean trackingHasInit = false;

    private TrackingIOUtil() {

    }

    public static TrackingIOUtil getInstance() {
        if (mTrackingIOUtil == null) {
            mTrackingIOUtil = new TrackingIOUtil();
        }
        return mTrackingIOUtil;
    }

    public void onCreate(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppActivity.getActivity().checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                init(application);
            }
        }
        else {
            init(application);
        }
    }

    public void init(Application application) {
        sTrackingIOAppKey = PlatformInfo.getInfoWithKey("TRACKING_IO_APP_KEY", "");

        // The key is read again on every call, and the flag keeps a second call from starting the
        // SDK again.
        if (sTrackingIOAppKey.length() > 0 && trackingHasInit == false) {
            Tracking.initWithKeyAndChannelId(application, sTrackingIOAppKey, "_default_");
            trackingHasInit = true;
        }
    }


    public void onRequestPermissionsResult(Application application, int requestCode, String[] permissions, int[] grantResults) {
        init(application);
    }


    /**
     * sTrackingIOAppKey is set only by init, so if init never ran the key is empty and exitSdk is
     * skipped.
     */
    public void onDestroy(Application application) {
        if (sTrackingIOAppKey.length() > 0) {
            Tracking.exitSdk();
        }
    }
}
