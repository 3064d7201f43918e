/*
 * SkinManager calls onUpdatingStart, then each step's success in turn. The first step that fails
 * gets its own error call, followed by onUpdatingError, and ends the run; full success ends with
 * onUpdatingComplete.
 */
package com.ys.changeskin.callback;

/**
 * Steps of updating the skin from the server: download, MD5 check, replacing the skin file, then
 * switching to it (the ISkinChangingCallback steps).
 */
public interface ISkinUpdatingCallback extends ISkinChangingCallback {
    void onUpdatingStart();

    void onDownloadSuccess();

    void onDownloadError(Exception e);

    void onMD5CheckSuccess();

    void onMD5CheckError(Exception e);

    void onFileReplaceSuccess();

    void onFileReplaceError(Exception e);

    void onUpdatingComplete();

    void onUpdatingError(Exception e);
}
