/*
 * Keeps decoded bitmaps in memory under string keys, bounded by their total byte size rather than
 * by how many there are. The LruCache drops the least recently used pictures once the sum of their
 * getByteCount passes an eighth of the maximum heap. get, remove and contains ignore a null key,
 * and put ignores a null key or a null bitmap.
 */
package com.videogo.piccache.core;

import android.graphics.Bitmap;
import android.util.LruCache;

import unnamed.CacheStore;

/**
 * The memory level of the picture cache: one shared store of decoded pictures by key, at most an
 * eighth of the heap.
 */
public class MemoryCacheWrapper extends CacheStore {

    /** The shared store (made by the first cache that needs it). */
    public static MemoryCacheWrapper instance;

    /**
     * Budget is maxMemory / 8 bytes, clamped to int. For example, a 256 MB heap gives 32 MB, which
     * holds four 1920x1080 ARGB_8888 pictures of 8,294,400 bytes each.
     */
    private final LruCache<String, Bitmap> pictures =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public MemoryCacheWrapper() {
    }

    /** The picture kept under the key, or null. */
    public Bitmap get(String key) {
        return key == null ? null : pictures.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            pictures.put(key, bitmap);
        }
    }

    public void remove(String key) {
        if (key != null) {
            pictures.remove(key);
        }
    }

    @Override
    public boolean contains(String key) {
        return key != null && pictures.get(key) != null;
    }
}
