/*
 * A process-wide picture cache of channel covers, made once by init; getInstance and with are the
 * same call. The constructor keeps the application context, makes sure the shared
 * MemoryCacheWrapper exists and creates the default disk store. load wraps a source in an
 * ImageRequest, which does the reading and showing. Callers mark and query keys whose load failed
 * through setLoadFailed and isLoadFailed.
 */
package com.videogo.piccache;

import android.content.Context;

import com.videogo.camera.CameraInfoEx;
import com.videogo.piccache.core.MemoryCacheWrapper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.CacheUtils;
import unnamed.CameraInfo2;
import unnamed.ImageRequest;
import unnamed.ImageSource;

/**
 * The picture cache of channel covers: a picture is kept in memory (MemoryCacheWrapper) and on
 * disk (CacheUtils' default store, where the live view saves a captured frame under the channel's
 * key); a cover not cached yet is fetched from the channel's picture address through the image
 * loader. Requests are made with load(source) and shown with into(view).
 */
public class EzvizImageCache {

    /**
     * Written only inside the synchronized init.
     */
    private static EzvizImageCache instance;

    private final Context context;
    /** Keys whose last load failed (no picture anywhere), until a picture arrives. */
    private final Set<String> failedKeys = Collections.synchronizedSet(new HashSet<String>());

    private EzvizImageCache(Context context) {
        // The application context is kept so the singleton does not hold on to a screen; a context
        // whose getApplicationContext returns null is kept as given.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Created only when missing, so a wrapper set up elsewhere, together with its cached
        // pictures, is kept.
        if (MemoryCacheWrapper.instance == null) {
            MemoryCacheWrapper.instance = new MemoryCacheWrapper();
        }
        CacheUtils.createDefaultStore();
    }

    /** Makes the cache (once). */
    public static synchronized EzvizImageCache init(Context context) {
        if (instance == null) {
            instance = new EzvizImageCache(context);
        }
        return instance;
    }

    public static EzvizImageCache getInstance(Context context) {
        return init(context);
    }

    public static EzvizImageCache with(Context context) {
        return init(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Key of a channel's picture: serial and channel number for a cloud camera, the picture
     * address a channel names for itself otherwise (a local channel's "serial-number-type"), or
     * the channel number and state.
     */
    public static String getImageKey(ImageSource source) {
        if (source == null) {
            return "";
        }
        if (source instanceof CameraInfoEx) {
            CameraInfoEx camera = (CameraInfoEx) source;
            // Trace: serial ABC123 with channel 1 gives ABC123_1, whatever the thumbnail address
            // is.
            return camera.getDeviceSerial() + "_" + camera.getChannelNo();
        }
        if (source instanceof CameraInfo2) {
            String url = ((CameraInfo2) source).getThumbnailUrl();
            if (url != null && !url.isEmpty()) {
                return url;
            }
        }
        // Fallback key: channel 3 in state 1 gives 3_1, so two such sources with the same index
        // and state share one key.
        return source.getChannelIndex() + "_" + source.getChannelStatus();
    }

    /** A request for the channel's cover. */
    public ImageRequest load(ImageSource source) {
        return new ImageRequest(this, source);
    }

    /** A request to read the channel's picture now (ImageRequest.strategy(strategy).getBitmap()). */
    public ImageRequest loadImage(ImageSource source) {
        return load(source);
    }

    public boolean isLoadFailed(String key) {
        return failedKeys.contains(key);
    }

    public void setLoadFailed(String key, boolean failed) {
        if (failed) {
            // The set is synchronized, so marks and checks from different threads need no extra
            // lock.
            failedKeys.add(key);
        } else {
            failedKeys.remove(key);
        }
    }
}
