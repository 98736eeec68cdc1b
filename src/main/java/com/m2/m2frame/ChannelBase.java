/*
 * Defines a channel as two groups of abstract calls. Script requests such as init, login, pay and
 * extenInter reach it through ChannelAndroid, on the UI thread. Lifecycle hooks come from
 * AppActivity in its matching callbacks. The loading dialog methods are protected, so outside code
 * reaches them only through showNativeLoading and hideNativeLoading.
 */
package com.m2.m2frame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** What a channel does for the game's script and for AppActivity's lifecycle. */
public abstract class ChannelBase {
    public abstract void init(String extconfig);
    public abstract void login(String ext);
    public abstract void userCenter();
    public abstract void logout(String ext);
    public abstract void pay(String ext);
    public abstract void extenInter(String type, String ext);
    protected abstract void showLoading();
    protected abstract void showLoading(String msg);
    protected abstract void hideLoading();
    public abstract boolean checkNetwork();
    public abstract void keybackActivity();
    public abstract void activityCreate(Bundle savedInstanceState);
    public abstract void activityOnReStart();
    public abstract void activityOnStart();
    public abstract void activityResume();
    public abstract void activityPause();
    public abstract void activityStop();
    public abstract void activityDestory();
    public abstract void onNewIntent(Intent intent);
    public abstract void platformExit();
    public abstract void saveInstanceState(Bundle outState);
    public abstract void activityConfigurationChanged(Configuration newConfig);
    public abstract void activityWindowFocusChanged(boolean hasFocus);
    public abstract boolean activityExist();
    /**
     * AppActivity ignores the returned boolean.
     */
    public abstract boolean activityResult(int requestCode, int resultCode, Intent data);
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /** The native loading dialog, with the default text when msg is empty. */
    public void showNativeLoading(String msg) {
        // Null and "" both choose the default text. Whitespace-only text counts as a given message
        // and is shown as is.
        if (msg == null || msg.isEmpty()) {
            showLoading();
        } else {
            showLoading(msg);
        }
    }

    public void hideNativeLoading() {
        hideLoading();
    }
}
