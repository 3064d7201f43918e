/*
 * Loads a channel's cover picture into an ImageView, trying memory first, then a file on disk,
 * then the channel's thumbnail address. getBitmap does the two cache reads, and into() uses it
 * before falling back to the network image loader. Both record success or failure for the key in
 * the shared cache, and isLoadFailed reads that record. Size, placeholder, error and strategy are
 * read when into() runs, so set them before calling it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.videogo.piccache.EzvizImageCache;
import com.videogo.piccache.base.Strategy;
import com.videogo.piccache.core.MemoryCacheWrapper;

import java.io.File;

/**
 * One request of the picture cache (EzvizImageCache) for a channel's cover: the picture in
 * memory, else the one saved on disk under the channel's key, else the channel's picture address
 * through the image loader. The placeholder shows until a picture is found, the error picture when
 * none is; a failed key is remembered (isLoadFailed) until a picture arrives.
 */
public class ImageRequest {

    private final EzvizImageCache cache;
    private final ImageSource source;
    private final String key;
    private int width;
    private int height;
    private int placeholder;
    private int error;
    private Strategy strategy = Strategy.MEMORY;

    public ImageRequest(EzvizImageCache cache, ImageSource source) {
        this.cache = cache;
        this.source = source;
        // The key is computed once here. Every cache read, write and failure flag of this request
        // uses it.
        this.key = EzvizImageCache.getImageKey(source);
    }

    public String getKey() {
        return key;
    }

    public ImageRequest resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageRequest size(int width, int height) {
        return resize(width, height);
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(int resId) {
        placeholder = resId;
    }

    public int getPlaceholderRes() {
        return placeholder;
    }

    public void setPlaceholderRes(int resId) {
        placeholder = resId;
    }

    public int getPlaceholderResId() {
        return placeholder;
    }

    public void setPlaceholderResId(int resId) {
        placeholder = resId;
    }

    public int getErrorId() {
        return error;
    }

    public void setErrorId(int resId) {
        error = resId;
    }

    public int getErrorRes() {
        return error;
    }

    public void setErrorRes(int resId) {
        error = resId;
    }

    public int getErrorResId() {
        return error;
    }

    public void setErrorResId(int resId) {
        error = resId;
    }

    /** The last load of this picture found nothing. */
    public boolean isLoadFailed() {
        return cache.isLoadFailed(key);
    }

    /** Where getBitmap() reads first: DISK reads the saved file again (a fresh capture), MEMORY the kept picture. */
    public ImageRequest strategy(Strategy strategy) {
        this.strategy = strategy;
        return this;
    }

    /** Reads the picture now, or null when none is cached. */
    public Bitmap getBitmap() {
        MemoryCacheWrapper memory = MemoryCacheWrapper.instance;
        // With MEMORY the kept picture wins. With DISK this read is skipped, so the file is
        // decoded again and replaces the memory copy.
        if (strategy == Strategy.MEMORY && memory != null) {
            Bitmap bitmap = memory.get(key);
            if (bitmap != null) {
                return bitmap;
            }
        }
        Bitmap bitmap = readDisk();
        if (bitmap != null) {
            if (memory != null) {
                memory.put(key, bitmap);
            }
            // A disk hit clears the failure flag, so a key marked failed earlier recovers once a
            // file appears.
            cache.setLoadFailed(key, false);
        } else if (memory != null) {
            // When the disk has nothing, the memory copy is the fallback. This matters for DISK,
            // whose memory read was skipped above.
            bitmap = memory.get(key);
        }
        return bitmap;
    }

    private Bitmap readDisk() {
        File file = new File(CacheUtils.buildKey(key));
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The file is scaled only when both a width and a height were set; otherwise it is decoded
        // at full size. The first decode reads only the dimensions.
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            // The sample doubles while halving once more still meets the requested size. A
            // 1600x1200 file asked for 400x300 goes to 2, then 4, and stops because 200x150 is too
            // small, so it decodes at 400x300. Unreadable bounds give -1 dimensions, and the
            // sample stays 1.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            // New options drop inJustDecodeBounds so the second decode returns pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * Marks the key failed. If no error picture was set, the view keeps what it shows, normally
     * the placeholder.
     */
    private void showError(ImageView view) {
        cache.setLoadFailed(key, true);
        if (error != 0) {
            view.setImageResource(error);
        }
    }

    /** Shows the picture in the view: cached at once, otherwise fetched from the channel's address. */
    public void into(final ImageView view) {
        if (view == null) {
            return;
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        // Only a CameraInfo2 source has an address. Any other source, an address that is not http
        // or https, or an image loader that was not set up ends in the error picture with no
        // network call.
        String url = source instanceof CameraInfo2 ? ((CameraInfo2) source).getThumbnailUrl() : null;
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))
                || !ImageLoader.getInstance().isInited()) {
            showError(view);
            return;
        }
        // The loader puts the picture into the view itself. The listener only copies it into the
        // memory cache under this key and clears the failure flag, so a later getBitmap finds it
        // there.
        ImageLoader.getInstance().displayImage(url, view, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                if (loadedImage != null && MemoryCacheWrapper.instance != null) {
                    MemoryCacheWrapper.instance.put(key, loadedImage);
                }
                cache.setLoadFailed(key, false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                showError(view);
            }
        });
    }
}
