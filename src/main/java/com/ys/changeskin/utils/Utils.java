/*
 * Stateless static helpers; the font-scale helper changes the given Resources' configuration in
 * place.
 */
package com.ys.changeskin.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Helpers of the skin engine.
 */
public final class Utils {

    /** Package part of the app's own resource ids. */
    private static final int APP_PACKAGE_ID = 0x7f;

    private Utils() {
    }

    /**
     * The id itself when it names one of the app's resources (only those can come from a skin),
     * else 0.
     */
    public static int checkResourceId(int resId) {
        // The top byte of a resource id is its package. 0x7f010203 >>> 24 is 0x7f, so that id is
        // kept, while a framework id such as 0x01040000 gives 0x01 and so 0. The unsigned shift
        // keeps ids with the high bit set from turning negative.
        return (resId >>> 24) == APP_PACKAGE_ID ? resId : 0;
    }

    /** Keeps texts at their designed size whatever font size the system is set to. */
    public static void setFontScale(Resources resources, DisplayMetrics metrics) {
        if (resources == null) {
            return;
        }
        Configuration configuration = resources.getConfiguration();
        // Skipped when the scale is already 1, so no needless configuration update runs; a system
        // scale of 1.3 is reset to 1.
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f;
            resources.updateConfiguration(configuration, metrics);
        }
    }

    /** Sets the activity's title again from its label, so it is read from the current skin. */
    public static void setActivityTitle(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), 0);
            // labelRes is 0 when the label is a literal string or absent. Setting the title by id
            // makes the activity look the text up again through its current resources.
            if (info.labelRes != 0) {
                activity.setTitle(info.labelRes);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // No label to read: the title stays.
        }
    }
}
