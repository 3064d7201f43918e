package com.videogo.universalimageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Stand-in for the app's image loader fork: loads, caches and shows images, handed on to
 * Universal Image Loader. The fork adds encrypted pictures: a picture that cannot be decrypted
 * fails with DECRYPT_CODE_ERROR and shows the options' image for a failed decryption.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

    private static volatile ImageLoader instance;
    private DiskCache decryptDiskCache;

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public synchronized void init(ImageLoaderConfiguration configuration) {
        decryptDiskCache = configuration.decryptDiskCache;
        init(configuration.libraryConfiguration);
    }

    public void clearDecryptDiskCache() {
        if (decryptDiskCache != null) {
            decryptDiskCache.clear();
        }
    }

    public Bitmap loadImageSync(String uri, DisplayImageOptions options) {
        return loadImageSync(uri, options.libraryOptions);
    }

    public void displayImage(String uri, ImageView imageView, final DisplayImageOptions options,
            final ImageLoadingListener listener, final ImageLoadingProgressListener progressListener) {
        displayImage(uri, imageView, options.libraryOptions,
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        listener.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        FailReason.FailType type = FailReason.FailType.valueOf(failReason.getType().name());
                        // an encrypted picture that the device keys do not open reaches the decoder as no stream
                        if (options.isNeedDecrypt() && type == FailReason.FailType.DECODING_ERROR) {
                            type = FailReason.FailType.DECRYPT_CODE_ERROR;
                            if (options.getImageOnDecryptFail() != 0 && view instanceof ImageView) {
                                ((ImageView) view).setImageResource(options.getImageOnDecryptFail());
                            }
                        }
                        listener.onLoadingFailed(imageUri, view, new FailReason(type, failReason.getCause()));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        listener.onLoadingCancelled(imageUri, view);
                    }
                }, progressListener == null ? null
                        : new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        progressListener.onProgressUpdate(imageUri, view, current, total);
                    }
                });
    }
}
