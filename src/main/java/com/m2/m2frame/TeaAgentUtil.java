/*
 * Starts the AppLog analytics library once, using an app name and id read from PlatformInfo.
 * onCreate reads the settings and initializes right away when READ_PHONE_STATE is granted or the
 * API level is below 23. Otherwise onRequestPermissionsResult tries again later. init does nothing
 * when the app name is empty or setup has already run. After setup, the device OAID is copied into
 * PlatformInfo.oaid whenever the library reports it.
 */
package com.m2.m2frame;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.m2.sdk.ChannelAndroid;

public class TeaAgentUtil {
    private static final String TAG = "TeaAgentUtil";
    private static TeaAgentUtil mTeaAgentUtil;
    private String sTeaAgentAppName = "";
    private String sTeaAgentAppId = "";
    /**
     * Guards init so AppLog.init and the OAID observer are set up at most once.
     */
    private boolean teaAgentHasInit = false;

    private TeaAgentUtil() {

    }

    public static TeaAgentUtil getInstance() {
        if (mTeaAgentUtil == null) {
            mTeaAgentUtil = new TeaAgentUtil();
        }
        return mTeaAgentUtil;
    }

    public void onCreate(AppActivity activity) {
        Log.e(TAG, "onCreate");
        sTeaAgentAppName = PlatformInfo.getInfoWithKey("TEA_AGENT_APP_NAME", "");
        sTeaAgentAppId = PlatformInfo.getInfoWithKey("TEA_AGENT_APP_ID", "");

        Log.e(TAG, "TEA_AGENT_APP_NAME = " + sTeaAgentAppName);
        Log.e(TAG, "TEA_AGENT_APP_ID = " + sTeaAgentAppId);

        // From Android 6.0 on, this permission is checked at runtime, so setup waits until it has
        // been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppActivity.getActivity().checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                init(activity);
            }
        }
        else {
            init(activity);
        }
    }

    public void init(AppActivity activity) {
        Log.e(TAG, "init");

        // An empty app name turns the whole integration off, even if an app id is set.
        if (sTeaAgentAppName.length() > 0 && teaAgentHasInit == false) {
            Log.e(TAG, "TeaAgent.init");

            // The channel passed to AppLog joins the current platform and ChannelAndroid.adId with
            // an underscore.
            final InitConfig config = new InitConfig(sTeaAgentAppId, ChannelAndroid.getCurrentPlatform() + "_" + ChannelAndroid.adId);

            config.setUriConfig(0);
            AppLog.setEnableLog(false);
            config.setEnablePlay(true);
            AppLog.init(activity, config);

            // The OAID arrives asynchronously, and a null result leaves PlatformInfo.oaid
            // unchanged.
            AppLog.setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(Oaid oaid) {
                    if (oaid != null) {
                        PlatformInfo.oaid = oaid.id;
                    }
                }
            });

            teaAgentHasInit = true;
        }
    }

    public void setUserUniqueId(String userUniqueId) {
        Log.e(TAG, "setUserUniqueId =" + userUniqueId);
        // Uses the same app-name check as init, so with an empty name no user id is sent.
        if (sTeaAgentAppName.length() > 0) {
            AppLog.setUserUniqueID(userUniqueId);
        }
    }

    public void onRequestPermissionsResult(AppActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Calls init whatever the grant results are; init's own checks decide whether anything
        // happens.
        init(activity);
    }

    public void onResume(AppActivity activity) {
        Log.e(TAG, "onResume");
        Log.e(TAG, "TEA_AGENT_APP_NAME = " + sTeaAgentAppName);
    }

    public void onPause(AppActivity activity) {
        Log.e(TAG, "onPause");
        Log.e(TAG, "TEA_AGENT_APP_NAME = " + sTeaAgentAppName);
    }
}
