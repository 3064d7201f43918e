package com.videogo.universalimageloader.core.download;

import android.content.Context;

import com.videogo.universalimageloader.core.DisplayImageOptions;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the app's image loader fork: fetches images over http(s), files and content,
 * handed on to Universal Image Loader's downloader. The fork adds POST requests (the body is
 * in the options' postData) and encrypted pictures: a picture that needs decrypting is read
 * from its disk-cache file through getStreamForDecryptFile.
 */
public class BaseImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader
        implements ImageDownloader {

    public BaseImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    public InputStream getStream(String imageUri, DisplayImageOptions options) throws IOException {
        if (ImageDownloader.Scheme.ofUri(imageUri) == ImageDownloader.Scheme.DECRYPT) {
            return getStreamForDecryptFile(imageUri, options);
        }
        if (options != null && options.isNeedDecrypt() && ImageDownloader.Scheme.ofUri(imageUri) == ImageDownloader.Scheme.FILE) {
            return getStreamForDecryptFile(ImageDownloader.Scheme.DECRYPT.wrap(ImageDownloader.Scheme.FILE.crop(imageUri)), options);
        }
        return super.getStream(imageUri, options);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        if (extra instanceof DisplayImageOptions) {
            return getStream(imageUri, (DisplayImageOptions) extra);
        }
        return super.getStream(imageUri, extra);
    }

    /** The picture file behind a decrypt:// uri, as it is; subclasses decrypt it. */
    public InputStream getStreamForDecryptFile(String imageUri, DisplayImageOptions options) throws IOException {
        return new FileInputStream(ImageDownloader.Scheme.DECRYPT.crop(imageUri));
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        return createConnection(url, extra instanceof DisplayImageOptions ? (DisplayImageOptions) extra : null);
    }

    protected HttpURLConnection createConnection(String url, DisplayImageOptions options) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        if (options != null && options.getMethod() && options.getPostData() != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(options.getPostData().getBytes("UTF-8"));
            out.close();
        }
        return connection;
    }
}
