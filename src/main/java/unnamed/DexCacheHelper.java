/*
 * Makes sure the private "dex" folder exists: Context.getDir creates it when missing, and the
 * returned File is discarded.
 */
package unnamed;

import android.content.Context;

/** The app's private folder for optimised code (dex) caches, made when the app starts. */
public final class DexCacheHelper {

    private DexCacheHelper() {
    }

    public static void createCacheDir() {
        LocalInfo.getInstance().context.getDir("dex", Context.MODE_PRIVATE);
    }
}
