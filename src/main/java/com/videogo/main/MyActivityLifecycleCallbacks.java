/*
 * Mirrors the activity lifecycle into the shared ActivityStack singleton. Each created activity is
 * appended to its list, a resumed one becomes currentActivity, and a destroyed one is removed and,
 * if it was current, clears currentActivity. It must be registered with the Application before the
 * first activity is created, or earlier activities never enter the list.
 */
package com.videogo.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.ActivityStack;

/** Keeps the app's ActivityStack: every open activity, in the order opened, and the one in front. */
public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStack.getInstance().currentActivity = activity;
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
        ActivityStack stack = ActivityStack.getInstance();
        stack.activityStack.remove(activity);
        if (stack.currentActivity == activity) {
            stack.currentActivity = null;
        }
    }
}
