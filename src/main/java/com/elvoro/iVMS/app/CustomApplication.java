/*
 * Keeps a static handle to the Application object so that code without a context can reach it.
 * getInstance and getApplication return null before the platform constructs it, and getAppContext
 * fails then.
 */
package com.elvoro.iVMS.app;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: keeps the running instance so that code without a context
 * (presenters, error managers) can reach the application.
 */
public class CustomApplication extends Application {

    private static CustomApplication application;

    public CustomApplication() {
        // Set in the constructor, so it is in place before onCreate. Any later instance replaces
        // it.
        application = this;
    }

    public static CustomApplication getInstance() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application.getApplicationContext();
    }
}
