/*
 * Collects loader options in a builder, passes thread pool, memory, disk cache and downloader
 * settings straight to Universal Image Loader's builder, and keeps the decrypt disk cache beside
 * the built configuration.
 */
package com.videogo.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.videogo.universalimageloader.core.download.BaseImageDownloader;

/**
 * Stand-in for the app's image loader fork: the loader's configuration, handed on to Universal
 * Image Loader's. The fork adds a second disk cache for decrypted pictures.
 */
public final class ImageLoaderConfiguration {

    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration libraryConfiguration;
    final DiskCache decryptDiskCache;

    private ImageLoaderConfiguration(Builder builder) {
        libraryConfiguration = builder.library.build();
        decryptDiskCache = builder.decryptDiskCache;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder library;
        private DiskCache decryptDiskCache;

        public Builder(Context context) {
            library = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        }

        public Builder threadPoolSize(int threadPoolSize) {
            library.threadPoolSize(threadPoolSize);
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            library.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public Builder diskCache(DiskCache diskCache) {
            library.diskCache(diskCache);
            return this;
        }

        public Builder decryptDiskCache(DiskCache diskCache) {
            decryptDiskCache = diskCache;
            return this;
        }

        public Builder imageDownloader(BaseImageDownloader imageDownloader) {
            library.imageDownloader(imageDownloader);
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
