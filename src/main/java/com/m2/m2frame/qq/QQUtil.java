/*
 * Drives the QQ SDK for login, logout and sharing. All three request kinds share one listener and
 * the mLogin flag, and each request sets the flag before it starts. QQ's result reaches
 * onActivityResult, which passes it to the SDK with that listener. The listener then calls answer,
 * which reads the flag to decide between a login answer and a share answer. For this reason only
 * one request should be pending at a time, because starting another changes where the next answer
 * goes.
 */
package com.m2.m2frame.qq;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.m2.m2frame.AppActivity;
import com.m2.m2frame.PlatformInfo;
import com.m2.sdk.ChannelUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/** QQ login, logout and share. QQ answers through AppActivity.onActivityResult. */
public class QQUtil {
    private static QQUtil mQQUtil;
    private Tencent mTencent;
    // Whether QQ's next answer is for a login; else it is for a share.
    private boolean mLogin;

    /**
     * onComplete passes the response's text on. Error and cancel both pass null, which answer
     * turns into a failure.
     */
    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            answer(response.toString());
        }

        @Override
        public void onError(UiError error) {
            answer(null);
        }

        @Override
        public void onCancel() {
            answer(null);
        }
    };

    public static QQUtil getInstance() {
        if (mQQUtil == null) {
            mQQUtil = new QQUtil();
        }
        return mQQUtil;
    }

    public void onCreate(Application application) {
        // If QQ_APP_ID is missing from the manifest, the app id is the empty string.
        mTencent = Tencent.createInstance(PlatformInfo.getInfoWithKey("QQ_APP_ID", ""), application);
    }

    public void login() {
        mLogin = true;
        mTencent.login(AppActivity.getActivity(), "all", listener);
    }

    public void logout() {
        // This clears QQ's session but gives the script no answer of its own.
        mTencent.logout(AppActivity.getActivity());
    }

    public void shareToQQ(String ext) {
        mLogin = false;
        mTencent.shareToQQ(AppActivity.getActivity(), shareParams(ext), listener);
    }

    public void shareToQZone(String ext) {
        mLogin = false;
        mTencent.shareToQzone(AppActivity.getActivity(), shareParams(ext), listener);
    }

    /**
     * ext's description becomes QQ's summary and url becomes targetUrl, and missing keys give
     * empty strings. If ext fails to parse, the bundle stays empty and is still sent.
     */
    private Bundle shareParams(String ext) {
        Bundle params = new Bundle();
        try {
            JSONObject json = new JSONObject(ext);
            params.putString("title", json.optString("title"));
            params.putString("summary", json.optString("description"));
            params.putString("targetUrl", json.optString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unless this is called with the activity's result, QQ's answer never reaches the
        // listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /** A login answers QQ's JSON, or "" when it failed; a share answers "true" or "false". */
    private void answer(String response) {
        if (mLogin) {
            ChannelUtils.onLoginRespone(response == null ? "" : response);
        } else {
            // Any non-null response counts as a shared message, even an empty JSON object.
            ChannelUtils.onExtenInterRespone("share", String.valueOf(response != null));
        }
    }
}
