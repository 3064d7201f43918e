/*
 * Abstract base with a single key lookup; CacheUtils.DiskStore implements it with files.
 */
package unnamed;

/**
 * One level of the picture cache (memory or disk), asked whether it holds a key.
 */
public abstract class CacheStore {
    public abstract boolean contains(String key);
}
