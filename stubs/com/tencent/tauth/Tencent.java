// Stand-in for the QQ open SDK, which no registry here serves: login and share start QQ for a
// result, which carries "response" (JSON), or "errorCode" and "errorMessage".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login and share start QQ for a result and ignore their listeners; onActivityResultData later
 * parses that result and keeps a login's openid in a static session that logout clears.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    // The QQ session of this device: the logged-in user's openid.
    private static String openId;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        start(activity, "login", new Bundle(), REQUEST_LOGIN);
        return 0;
    }

    public void logout(Context context) {
        openId = null;
    }

    public boolean isSessionValid() {
        return openId != null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "shareToQQ", params, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "shareToQzone", params, REQUEST_QZONE_SHARE);
    }

    private void start(Activity activity, String action, Bundle params, int requestCode) {
        Intent intent = new Intent(QQ_PACKAGE + "." + action).setPackage(QQ_PACKAGE)
                .putExtras(params).putExtra("appId", appId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Any result other than OK, or missing data, counts as a cancel.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("response")) {
            try {
                JSONObject response = new JSONObject(data.getStringExtra("response"));
                if (requestCode == REQUEST_LOGIN) {
                    openId = response.optString("openid");
                }
                listener.onComplete(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, e.getMessage()));
            }
        } else {
            listener.onError(new UiError(data.getIntExtra("errorCode", -1), data.getStringExtra("errorMessage")));
        }
        return true;
    }
}
