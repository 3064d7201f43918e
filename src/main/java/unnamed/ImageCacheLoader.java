package unnamed;

import android.content.Context;

import com.videogo.piccache.common.EzvizImageCacheUtils;

/**
 * Image disk cache loader.
 */
public final class ImageCacheLoader {
    protected Context context;

    public ImageCacheLoader(Context context) {
        this.context = context;
    }

    private CacheEntry newCacheItem(final String key)
    {
        return new FileCacheEntry(key, context);
    }

    /**
     * Load cached image from disk.
     */
    public final CacheEntry loadImage(ImageSource imageSource) {
        CacheEntry cacheItem = newCacheItem(EzvizImageCacheUtils.getImageKey(imageSource));
        if (cacheItem.isValid()) {
            return newCacheItem(EzvizImageCacheUtils.getImageKey(imageSource));
        } else {
            String partnerKey = EzvizImageCacheUtils.getPartnerImageKey(context, imageSource);
            cacheItem = newCacheItem(
                    partnerKey);
            return cacheItem;
        }
    }

    /**
     * Gets the key for accessing a disk stored bitmap.
     */
    public static String getCacheKey(ImageSource src) {
        CacheUtils.createDefaultStore();
        return CacheUtils.buildKey(EzvizImageCacheUtils.getImageKey(src));
    }
}
