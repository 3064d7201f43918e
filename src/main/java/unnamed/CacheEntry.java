package unnamed;

/** One item of the picture cache, found by its key. */
public interface CacheEntry {
    /** The item's key. */
    String getKey();

    /** True when the item is stored (the cache holds a non-empty copy). */
    boolean isValid();
}
