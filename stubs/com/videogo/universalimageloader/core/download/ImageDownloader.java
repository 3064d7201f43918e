/*
 * Declares the options-based stream call and the uri schemes; a scheme matches a uri by its
 * lower-cased prefix, UNKNOWN is the fallback, and crop refuses a uri of another scheme.
 */
package com.videogo.universalimageloader.core.download;

import com.videogo.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Stand-in for the app's image loader fork: gets an image's stream by its uri. The fork adds
 * the decrypt:// scheme for an encrypted picture file on disk.
 */
public interface ImageDownloader {

    InputStream getStream(String imageUri, DisplayImageOptions options) throws IOException;

    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"),
        DRAWABLE("drawable"), DECRYPT("decrypt"), UNKNOWN("");

        private final String uriPrefix;

        Scheme(String scheme) {
            uriPrefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme scheme : values()) {
                    if (scheme != UNKNOWN && scheme.belongsTo(uri)) {
                        return scheme;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        public String wrap(String path) {
            return uriPrefix + path;
        }

        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(uri + " does not have scheme " + this);
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
