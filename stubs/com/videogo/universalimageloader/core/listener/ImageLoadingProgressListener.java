package com.videogo.universalimageloader.core.listener;

import android.view.View;

/** Stand-in for the app's image loader fork: download progress of one image. */
public interface ImageLoadingProgressListener {

    void onProgressUpdate(String imageUri, View view, int current, int total);
}
