/*
 * Keeps the Application in a static field for code without a Context; it is null until
 * AppActivity.onCreate sets it.
 */
package com.m2.m2frame;

import android.app.Application;

/** The running Application, set by AppActivity. */
public class MainAppBaseData {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }
}
