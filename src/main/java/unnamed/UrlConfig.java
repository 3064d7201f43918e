/*
 * Gives the server address for a key, preferring a value from a bundled properties file over the
 * app setting. load reads the file once into the shared PROPERTIES. getUrl looks the key up on
 * each call and falls back when the value is absent or empty, so calling getUrl before load always
 * falls back.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Optional fixed addresses of a test setup, read from the asset "url_config.properties" (key
 * "url"). Without that asset, or without the key, the address is the app's server-address
 * setting (LocalInfo).
 */
public final class UrlConfig {

    public static final String URL_KEY = "url";
    private static final String ASSET = "url_config.properties";
    private static final Properties PROPERTIES = new Properties();
    private static boolean loaded;

    private UrlConfig() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        // Set before reading, so a missing context or asset is not retried on later calls.
        loaded = true;
        Context context = AppManager.getInstance().application;
        if (context == null) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(ASSET);
            try {
                PROPERTIES.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // no such asset: the setting is used
        }
    }

    public static synchronized String getUrl(String key) {
        String url = PROPERTIES.getProperty(key);
        // An empty value counts as absent: "url=" in the file still gives the server setting.
        return url != null && url.length() > 0 ? url : LocalInfo.getServerAddressWithFlags(true, true);
    }
}
