/*
 * Stand-in for an obfuscated library entry point that CustomApplication.onCreate calls first,
 * with the application (ph.a(this)). Which library it was cannot be told from the app's code, and
 * nothing in the app calls the library again, so the stand-in only takes the application context.
 */
package unnamed;

import android.content.Context;

public final class ph {

    private static Context applicationContext;

    private ph() {
    }

    public static void a(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
