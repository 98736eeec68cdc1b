/*
 * Passes every SDK answer to the single script listener as a kind and a value. The kind is "init",
 * "login", "logout" or "pay", or the extension's own type name. It also holds the activity that
 * ChannelAndroid posts its work through.
 */
package com.m2.sdk;

import com.m2.m2frame.AppActivity;

/** Hands every answer to the listener that the game's script bridge sets. */
public class ChannelUtils {
    public static AppActivity actionActivity;
    /**
     * There is only one listener. Setting another replaces it, and setting null silences all
     * answers.
     */
    private static ScriptListener scriptListener;

    public interface ScriptListener {
        void onResponse(String kind, String value);
    }

    public static void setScriptListener(ScriptListener listener) {
        scriptListener = listener;
    }

    public static AppActivity getActivity() {
        return actionActivity;
    }

    public static void onInitedRespone(String value) {
        respond("init", value);
    }

    public static void onLoginRespone(String value) {
        respond("login", value);
    }

    public static void onLogoutRespone(String value) {
        respond("logout", value);
    }

    public static void onPayRespone(String value) {
        respond("pay", value);
    }

    public static void onExtenInterRespone(String type, String value) {
        respond(type, value);
    }

    private static void respond(String kind, String value) {
        // Answers given while no listener is set are dropped, not queued.
        if (scriptListener != null) {
            scriptListener.onResponse(kind, value);
        }
    }
}
