/*
 * Static helpers that cannot be instantiated; getVersionName reads the running app's own package
 * info.
 */
package com.oblatix.ezvizlog;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Helpers of the log library.
 */
public class Utils {

    private Utils() {
    }

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package with no version name also gives an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // Any failure, such as the package not being found, gives an empty string instead of
            // an exception.
            return "";
        }
    }
}
