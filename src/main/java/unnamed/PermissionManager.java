/*
 * Holds the application context for the app's permission handling.
 */
package unnamed;

import android.content.Context;

/** The app's runtime permissions; given the application context when the app starts. */
public final class PermissionManager {

    private static Context appContext;

    private PermissionManager() {
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an activity passed here
        // is not held after it ends.
        appContext = context.getApplicationContext();
    }
}
