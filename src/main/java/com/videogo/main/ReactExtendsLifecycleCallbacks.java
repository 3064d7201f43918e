/*
 * Implements every activity lifecycle callback as a no-op, so registering it with the Application
 * changes nothing for any screen.
 */
package com.videogo.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle callbacks for the React Native screens; the React host follows its own activities,
 * so the other screens need nothing here.
 */
public class ReactExtendsLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The interface declares these seven methods abstract, so each one needs a body even when it
     * is empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
