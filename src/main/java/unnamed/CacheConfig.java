/*
 * Holds two values fixed at construction: the key, read through getKey, and the folder, a public
 * final field.
 */
package unnamed;

import java.io.File;

/**
 * What a TwoLevelCache caches: the key of the item, and the folder of its disk level (null: the
 * default picture cache folder).
 */
public class CacheConfig {
    public final File diskConfig;
    private final String key;

    public CacheConfig(String key, File diskConfig) {
        this.key = key;
        this.diskConfig = diskConfig;
    }

    public String getKey() {
        return key;
    }
}
