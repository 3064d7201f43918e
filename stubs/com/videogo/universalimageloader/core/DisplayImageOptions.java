package com.videogo.universalimageloader.core;

/**
 * Stand-in for the app's image loader fork: display options, handed on to Universal Image
 * Loader's options. The fork adds pictures that need decrypting (needDecrypt, an image for a
 * failed decryption) and POST requests whose body follows the url (method, postData). The
 * library's options carry these options as the downloader's extra, so the downloader sees them.
 */
public final class DisplayImageOptions {

    private final boolean needDecrypt;
    private final int imageOnDecryptFail;
    private final boolean method;
    private final Object extraForDownloader;
    private String postData;
    com.nostra13.universalimageloader.core.DisplayImageOptions libraryOptions;

    private DisplayImageOptions(Builder builder) {
        needDecrypt = builder.needDecrypt;
        imageOnDecryptFail = builder.imageOnDecryptFail;
        method = builder.method;
        extraForDownloader = builder.extraForDownloader;
    }

    public boolean isNeedDecrypt() {
        return needDecrypt;
    }

    public int getImageOnDecryptFail() {
        return imageOnDecryptFail;
    }

    /** True for a POST request. */
    public boolean getMethod() {
        return method;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public Object getExtraForDownloader() {
        return extraForDownloader;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder library =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        private boolean needDecrypt;
        private int imageOnDecryptFail;
        private boolean method;
        private Object extraForDownloader;

        public Builder cacheInMemory(boolean cacheInMemory) {
            library.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            library.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public Builder considerExifParams(boolean considerExifParams) {
            library.considerExifParams(considerExifParams);
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            library.showImageForEmptyUri(imageRes);
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            library.showImageOnFail(imageRes);
            return this;
        }

        public Builder showImageOnDecryptFail(int imageRes) {
            imageOnDecryptFail = imageRes;
            return this;
        }

        public Builder needDecrypt(boolean needDecrypt) {
            this.needDecrypt = needDecrypt;
            return this;
        }

        public Builder method(boolean post) {
            method = post;
            return this;
        }

        public Builder extraForDownloader(Object extra) {
            extraForDownloader = extra;
            return this;
        }

        public DisplayImageOptions build() {
            DisplayImageOptions options = new DisplayImageOptions(this);
            options.libraryOptions = library.extraForDownloader(options).build();
            return options;
        }
    }
}
