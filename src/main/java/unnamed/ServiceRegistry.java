/*
 * Static gateway over the ARouter singleton; it holds no state and cannot be instantiated.
 */
package unnamed;

import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Finds the app's services by their interface and opens the app's pages by link, both through
 * the router.
 */
public final class ServiceRegistry {

    private ServiceRegistry() {
    }

    /** The registered implementation of a service interface, or null when there is none. */
    public static <T> T getService(Class<T> service) {
        return ARouter.getInstance().navigation(service);
    }

    /** Opens the page a link (scheme://host/group/page) names. */
    public static void dispatchUri(Uri uri) {
        // A null link is ignored rather than passed to the router.
        if (uri != null) {
            ARouter.getInstance().build(uri).navigation();
        }
    }
}
