package com.videogo.universalimageloader.core.assist;

import java.io.InputStream;

/**
 * Stand-in for the app's image loader fork: a stream that knows its length, handed on to
 * Universal Image Loader's ContentLengthInputStream.
 */
public class ContentLengthInputStream extends com.nostra13.universalimageloader.core.assist.ContentLengthInputStream {

    public ContentLengthInputStream(InputStream stream, int length) {
        super(stream, length);
    }
}
