/*
 * Drives the download screen's progress from a DownloadTimerAnalog. It reads the device and camera
 * from PlaybackDownloadActivity at construction, so both must already be set or the !! throws.
 */
package com.mivarex.mira.playback.download

import com.videogo.app.BasePresenter
import com.ys.ysplayer.remoteplayback.MediaDownloadManager

class DownloadPresenter(val view : DownloadContract.DownloadView) : BasePresenter(view),
    DownloadContract.Presenter {

    private val tag = "PlaybackPresenter"
    var device = PlaybackDownloadActivity.deviceInfo!!
    var camera = PlaybackDownloadActivity.cameraInfo!!
    var timer = DownloadTimerAnalog()

    init {
        timer.listener = object : DownloadTimerAnalog.ProgressListener {
            override fun onProgress(progress: Int) {
                // Once MediaDownloadManager reports no download running, resume rushes the timer
                // to 100. Later calls do nothing because the state is then RESUMED.
                if (!MediaDownloadManager.isDownloading()) {
                    timer.resume()
                }
                // hold the simulated progress at 80% until the real download has finished
                if (progress >= 80 && timer.state == DownloadTimerAnalog.DownloadState.DOWNLOADING) {
                    timer.pause()
                }
                view.onProgressUpdate(progress)
                if (timer.state == DownloadTimerAnalog.DownloadState.COMPLETED) {
                    view.onDownloadFinished()
                }
            }
        }
    }

    /**
     * The simulated ticks are stopped before the real download is stopped.
     */
    fun cancelDownload() {
        timer.stop()
        MediaDownloadManager.stopDownload()
    }
}
