/*
 * Builds disk stores that answer whether a key's file exists in a folder. The default folder is
 * worked out once and kept in defaultDir. buildKey and DiskStore.contains both name files through
 * fileName, so the path buildKey gives is exactly the file the default store checks.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import okio.ByteString;

/**
 * The disk level of the picture cache: a folder where each cached item is a file named after its
 * key (the key's MD5, so any text can be a key).
 */
public final class CacheUtils {

    /** Folder of the default store, under the app's cache folder. */
    private static final String DEFAULT_FOLDER = "image_cache";

    private static File defaultDir;

    private CacheUtils() {
    }

    /** The default store (made on first use, with its folder). */
    public static synchronized CacheStore createDefaultStore() {
        if (defaultDir == null) {
            Context context = LocalInfo.getInstance() == null ? null : LocalInfo.getInstance().context;
            // Without LocalInfo or its context, the folder goes under the JVM temp folder instead
            // of the app cache.
            File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
            defaultDir = new File(base, DEFAULT_FOLDER);
        }
        return createStore(defaultDir);
    }

    /** A store in the given folder (made if needed). */
    public static CacheStore createStore(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new DiskStore(dir);
    }

    /** Path of the file that holds the key's item in the default store. */
    public static String buildKey(String key) {
        if (defaultDir == null) {
            // buildKey can run before any store was made; this sets defaultDir, and makes the
            // folder, first.
            createDefaultStore();
        }
        return new File(defaultDir, fileName(key)).getPath();
    }

    static String fileName(String key) {
        // Gives 32 lowercase hex characters; a null key is hashed as empty text, so it shares a
        // file with the empty key.
        return ByteString.encodeUtf8(key == null ? "" : key).md5().hex();
    }

    private static final class DiskStore extends CacheStore {
        private final File dir;

        DiskStore(File dir) {
            this.dir = dir;
        }

        @Override
        public boolean contains(String key) {
            return new File(dir, fileName(key)).isFile();
        }
    }
}
