/*
 * Exposes media downloading as a routed service at /player/download, forwarding every call to the
 * MediaDownloadManager singleton.
 */
package com.ys.ysplayer.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.arouter.player.EZDownloadService
import com.videogo.filesmgt.Image
import com.ys.ysplayer.remoteplayback.MediaDownloadManager

@Route(path = "/player/download")
class EZPDownloadServiceImpl : EZDownloadService {

    override fun startDownload(image: Image) {
        // Each call builds a fresh task from the image before starting it.
        MediaDownloadManager.startDownload(MediaDownloadManager.createDownloadTask(image))
    }

    override fun getStatus(): Int {
        return MediaDownloadManager.status
    }

    override fun getTaskStatus(image: Image): Int {
        return MediaDownloadManager.getTaskStatus(image)
    }

    override fun stopDownload() {
        MediaDownloadManager.stopDownload()
    }

    /**
     * Nothing to set up here; all download state lives in MediaDownloadManager.
     */
    override fun init(context: Context) {

    }
}
