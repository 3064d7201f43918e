/*
 * Works out whether the code runs in the app's main process or in another one, by comparing the
 * process name with the package name. The answer is cached in a volatile static field after the
 * first successful lookup.
 */
package com.videogo.constant;

import android.app.Application;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.videogo.util.Utils;

import unnamed.AppManager;

/**
 * The app's processes: the main one (named like the package) and the others (":push" and the
 * like), which reach shared state through content providers.
 */
public enum AppProcess {
    MAIN,
    OTHER;

    private static volatile AppProcess current;

    public static AppProcess getCurrentProcess() {
        // The field is read once into a local. Two threads making the first call at the same time
        // both compute the answer and write the same value.
        AppProcess known = current;
        if (known != null) {
            return known;
        }
        // The MAIN answer given while there is no application is not cached, so a later call made
        // after setup looks again.
        Application application = AppManager.getInstance().application;
        if (application == null) {
            // Before the application is set up there is no other process to talk to.
            return MAIN;
        }
        String processName = null;
        // Application.getProcessName() exists from API 28 on. Older systems, and an empty answer,
        // fall back to a lookup by this process's pid.
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            processName = Utils.getProcessName(Process.myPid());
        }
        // For package "a.b", the process "a.b:push" is OTHER, while "a.b" itself or an unreadable
        // name is MAIN.
        String packageName = application.getPackageName();
        // Only a process named "<package>:<name>" is another app process; the package's own name,
        // or a name that cannot be read, is the main one.
        known = processName != null && processName.startsWith(packageName + ":") ? OTHER : MAIN;
        current = known;
        return known;
    }
}
