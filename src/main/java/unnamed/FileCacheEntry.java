/*
 * A picture-cache entry backed by one file in the default disk store. The file's path is derived
 * from the key through CacheUtils, and the entry counts as valid only while that file exists and
 * holds at least one byte.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/** A picture cache item kept as a file of the default disk store (CacheUtils). */
public class FileCacheEntry implements CacheEntry {

    private final String key;
    private final File file;

    public FileCacheEntry(String key, Context context) {
        this.key = key;
        // The store is created before the path is built, so the file's parent folder exists when
        // it is later written.
        CacheUtils.createDefaultStore();
        this.file = new File(CacheUtils.buildKey(key));
    }

    @Override
    public String getKey() {
        return key;
    }

    /** The file that holds the item. */
    public File getFile() {
        return file;
    }

    @Override
    public boolean isValid() {
        // A missing file, a directory or an empty file all count as invalid.
        return file.isFile() && file.length() > 0;
    }
}
