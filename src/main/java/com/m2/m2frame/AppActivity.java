/*
 * Starts the game and owns its one channel. onCreate first stores itself, the Application and the
 * app name in static fields, then creates MainChannelBase, registers it with ChannelAndroid, and
 * calls its activityCreate. After that, each Android lifecycle, intent, result, permission and
 * back-key callback calls super and then hands the same arguments to the channel, so mChannel must
 * already be set by onCreate. The channel can call showTips back to offer the player a way to
 * quit.
 */
package com.m2.m2frame;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.m2.sdk.ChannelAndroid;
import com.m2.sdk.ChannelUtils;

/** The launcher: creates the channel and hands it every lifecycle call. */
public class AppActivity extends Activity {
    public static AppActivity richApp;
    private ChannelBase mChannel;

    public static AppActivity getActivity() {
        return richApp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These statics are set before the channel is built, so its constructor and activityCreate
        // can already reach this activity and the Application through getActivity,
        // ChannelUtils.getActivity and MainAppBaseData.
        richApp = this;
        MainAppBaseData.setApplication(getApplication());
        DynamicResource.app_name = getString(R.string.app_name);
        ChannelUtils.actionActivity = this;
        mChannel = new MainChannelBase();
        // Each onCreate registers a new channel, so a recreated activity gives ChannelAndroid's
        // static calls a fresh channel with none of the old one's state.
        ChannelAndroid.setChannel(mChannel);
        mChannel.activityCreate(savedInstanceState);
        // The request is made only while the permission is missing, with request code 1. The
        // answer arrives in onRequestPermissionsResult, which passes it to the channel. The tests
        // expect analytics to start either at create, when already granted, or at this answer.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mChannel.activityOnStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mChannel.activityOnReStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mChannel.activityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mChannel.activityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mChannel.activityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mChannel.activityDestory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mChannel.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mChannel.saveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mChannel.activityConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mChannel.activityWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mChannel.activityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mChannel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so it never reaches the default handling that would finish the
        // activity. The tests expect the exit tips before init and a keyBack answer to the script
        // after init.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mChannel.keybackActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The exit confirmation dialog. */
    public void showTips() {
        new AlertDialog.Builder(this).setTitle(DynamicResource.app_name).setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    // platformExit runs while the activity is still alive, and finish runs after
                    // it. The negative button's null listener only closes the dialog.
                    mChannel.platformExit();
                    finish();
                })
                .setNegativeButton("取消", null).show();
    }
}
