/*
 * Static key helpers that delegate the main key to EzvizImageCache, so the two classes always
 * agree on it.
 */
package com.videogo.piccache.common;

import android.content.Context;

import com.videogo.camera.CameraInfoEx;
import com.videogo.piccache.EzvizImageCache;

import unnamed.ImageSource;

/**
 * Keys of the cached cover images of channels. A channel's cover is cached under
 * {@link #getImageKey} (the key EzvizImageCache uses, so a cover captured by playback is the one
 * the lists show); a cloud camera's cover may also have been cached under its other name, the
 * partner key (its thumbnail address when the main key is serial_channel, and the other way round).
 */
public final class EzvizImageCacheUtils {

    private EzvizImageCacheUtils() {
    }

    public static String getImageKey(ImageSource source) {
        return EzvizImageCache.getImageKey(source);
    }

    /** The other key under which this channel's cover may be cached; the main key when there is none. */
    public static String getPartnerImageKey(Context context, ImageSource source) {
        // For a CameraInfoEx the main key is serial_channel, so the result is its thumbnail
        // address when that is set, and the main key when it is null or empty. For example, serial
        // ABC123, channel 1 and no address gives ABC123_1.
        String key = getImageKey(source);
        if (source instanceof CameraInfoEx) {
            CameraInfoEx camera = (CameraInfoEx) source;
            String bySerial = camera.getDeviceSerial() + "_" + camera.getChannelNo();
            String url = camera.getThumbnailUrl();
            if (key.equals(bySerial)) {
                return url != null && !url.isEmpty() ? url : key;
            }
            return bySerial;
        }
        // Other sources have no second name and get their main key back.
        return key;
    }
}
