/*
 * Gives the game's script static entry points. Each request is posted to the UI thread through the
 * activity that ChannelUtils holds, and then calls the channel that AppActivity.onCreate
 * registered. Both must be set before any request, or the call fails on a null field. The platform
 * id, ad id and server URL are plain static values that other code sets.
 */
package com.m2.sdk;

import com.m2.m2frame.ChannelBase;

/** The static calls of the game's script; each reaches the running channel on the UI thread. */
public class ChannelAndroid {
    public static int adId;
    public static String backServerUrl = "";
    private static int platform;
    /**
     * The posted lambdas read this field when they run, not when they are posted, so they call
     * whichever channel is set at that moment.
     */
    private static ChannelBase channel;

    public static void setChannel(ChannelBase channelBase) {
        channel = channelBase;
    }

    public static void setPlatform(int platformId) {
        platform = platformId;
    }

    public static int getCurrentPlatform() {
        return platform;
    }

    public static void init(String extconfig) {
        runOnUiThread(() -> channel.init(extconfig));
    }

    public static void login(String ext) {
        runOnUiThread(() -> channel.login(ext));
    }

    public static void logout(String ext) {
        runOnUiThread(() -> channel.logout(ext));
    }

    public static void pay(String ext) {
        runOnUiThread(() -> channel.pay(ext));
    }

    public static void userCenter() {
        runOnUiThread(() -> channel.userCenter());
    }

    public static void extenInter(String type, String ext) {
        runOnUiThread(() -> channel.extenInter(type, ext));
    }

    /**
     * A null or empty msg shows the channel's default loading text.
     */
    public static void showLoading(String msg) {
        runOnUiThread(() -> channel.showNativeLoading(msg));
    }

    public static void hideLoading() {
        runOnUiThread(() -> channel.hideNativeLoading());
    }

    private static void runOnUiThread(Runnable action) {
        // Activity.runOnUiThread runs the action at once when the caller is already on the UI
        // thread, and otherwise queues it. This is why calls made on the main thread in the tests
        // answer synchronously.
        ChannelUtils.getActivity().runOnUiThread(action);
    }
}
