/*
 * Runs one playback download at a time through a single MediaDownload instance and reports its
 * progress as PlaybackDownloadEvent posts on EventBus. Callers build a DownloadTaskParams with one
 * of the createDownloadTask overloads, pass it to startDownload, and later poll getStatus or
 * getTaskStatus. The download thread reports back by sending messages to DownloadHandler on the
 * main looper. The object-wide status field and the last accepted downloadTaskParams are shared by
 * all these methods: status is 1 while running, 0 after stopDownload, 2 after message 126, and 3
 * after messages 127, 112 or 400001.
 */
package com.ys.ysplayer.remoteplayback

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.PlaybackDownloadEvent
import com.videogo.filesmgt.Image
import com.videogo.piccache.EzvizImageCache
import com.videogo.util.FileUtil
import com.ys.ysplayer.common.GlobalHolder
import com.ys.ysplayer.error.PlayerException
import com.ys.ysplayer.utils.LogHelper
import org.greenrobot.eventbus.EventBus
import unnamed.CameraManager
import unnamed.DeviceManager
import unnamed.ImageCacheLoader
import unnamed.LocalInfo
import unnamed.Logger2

internal object MediaDownloadManager {
    private const val TAG = "MediaDownloadManager"
    var status = 0
    private val mediaDownload:MediaDownload
    private var mHandler: Handler? = null
    /**
     * Holds the last params that passed the checks in startDownload; stopDownload does not clear
     * it, so status lookups keep matching the previous task after it ends.
     */
    private var downloadTaskParams: MediaDownload.DownloadTaskParams? = null

    init {
        val localInfo = LocalInfo.getInstance()
        mediaDownload = MediaDownload(localInfo.context)
        mHandler = DownloadHandler()
        mediaDownload.setHandler(mHandler!!)//主要是下载线程完成回调
    }

    /**
     * Because it is bound to the main looper, events are posted on the main thread whichever
     * thread sent the message; msg.what carries the error code and msg.arg1 the sub-code.
     */
    class DownloadHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            Logger2.log(TAG, "ErrorCode: " + msg.what + ", ErrorCodeSub: " + msg.arg1)
            val playbackEvent: PlaybackDownloadEvent
            // Device serial and channel are attached only when the current task has camera info,
            // so subscribers can match the event to a camera.
            playbackEvent = if (downloadTaskParams?.cameraInfo != null) {
                PlaybackDownloadEvent(
                    msg.what,
                    msg.arg1,
                    downloadTaskParams!!.cameraInfo!!.deviceSerial,
                    downloadTaskParams!!.cameraInfo!!.channelNo
                )
            } else {
                PlaybackDownloadEvent(msg.what, msg.arg1)
            }
            when (msg.what) {
                // Only 126 marks the event finished; a code not listed here leaves status
                // unchanged but is still posted.
                126 -> {
                    status = 2
                    playbackEvent.finished = true
                }
                // These codes stop the downloader even when startDownload has already stopped it,
                // and set status to 3.
                127, 112, 400001 -> {
                    mediaDownload.stop()
                    status = 3
                }
            }
            EventBus.getDefault().post(playbackEvent)
        }
    }

    fun startDownload(downloadParams: MediaDownload.DownloadTaskParams) {
        // A call while status is 1 stops the running download instead of queuing the new one, then
        // posts 400001 through the handler, which sets status to 3; downloadTaskParams keeps the
        // previous task.
        if (isDownloading() || downloadParams.cameraInfo == null || downloadParams.deviceInfo == null) {
            //正在下载或下载参数有误
            stopDownload()
            mHandler?.sendEmptyMessage(400001)
            return
        }
        downloadTaskParams = downloadParams
        mediaDownload.setDownloadParam(downloadParams)
        if (downloadParams.cameraInfo == null) {
            stopDownload()
            mHandler?.sendEmptyMessage(400001)
            return
        }
        Logger2.log(
            TAG,
            "startTime:" + downloadParams.startTime + "   stopTime:" + downloadTaskParams?.stopTime
        )
        // Set before start so that isDownloading already reports true when start returns; the
        // catch below resets it through stopDownload.
        status = 1
        try {
            mediaDownload.start()
        } catch (e: PlayerException) {
            // On a PlayerException the partial output and thumbnail files are removed, and the
            // exception's error code is posted as a handler message, so subscribers receive it the
            // same way as a downloader error.
            if (FileUtil.isFileExist(downloadParams.dstFilePath)) {
                FileUtil.deleteFile(downloadParams.dstFilePath)
                LogHelper.e("MediaDownloadManager", "pictureFile.delete fail")
            }
            if (FileUtil.isFileExist(downloadParams.thumbnailsPath)) {
                FileUtil.deleteFile(downloadParams.thumbnailsPath)
                LogHelper.e("MediaDownloadManager", "thumbnailFile.delete fail")
            }
            stopDownload()
            mHandler?.sendEmptyMessage(e.errorCode)
        }
    }

    /**
     * Resets status to 0 without clearing downloadTaskParams.
     */
    fun stopDownload() {
        mediaDownload.stop()
        status = 0
    }

    /**
     * Builds params for a new recording between the two times; file paths are left unset here, and
     * thumbnailsPathByPlay is the camera's cache key plus the _download suffix.
     */
    fun createDownloadTask(
        startTime: Long,
        stopTime: Long,
        deviceInfo: DeviceInfoEx,
        cameraInfo: CameraInfoEx
    ): MediaDownload.DownloadTaskParams {
        val downloadTaskParams = MediaDownload.DownloadTaskParams()
        val localInfo = LocalInfo.getInstance()
        EzvizImageCache.init(localInfo.context)
        downloadTaskParams.thumbnailsPathByPlay = ImageCacheLoader.getCacheKey(cameraInfo) + "_download"
        downloadTaskParams.startTime = startTime
        downloadTaskParams.stopTime = stopTime
        downloadTaskParams.deviceInfo = GlobalHolder.convertDevice(deviceInfo)
        downloadTaskParams.cameraInfo = GlobalHolder.convertCamera(cameraInfo)
        return downloadTaskParams
    }

    /**
     * Rebuilds params from an already saved Image with isCreate false, reusing its file and
     * thumbnail paths and looking up device and camera by the image's serial and channel.
     */
    fun createDownloadTask(image: Image): MediaDownload.DownloadTaskParams {
        val downloadTaskParams = MediaDownload.DownloadTaskParams()
        downloadTaskParams.isCreate = false
        downloadTaskParams.startTime = image.startTime
        downloadTaskParams.stopTime = image.stopTime
        downloadTaskParams.createTime = image.createTime
        downloadTaskParams.dstFilePath = image.filePath
        downloadTaskParams.thumbnailsPath = image.thumbnailPath
        val deviceManager = DeviceManager.getInstance()
        val device = deviceManager.getDeviceBySerial(image.deviceSerial)
        val cameraManager = CameraManager.getInstance()
        val camera = cameraManager.getCameraBySerialAndChannel(image.deviceSerial, image.channelNo)
        downloadTaskParams.deviceInfo = GlobalHolder.convertDevice(device)
        downloadTaskParams.cameraInfo = GlobalHolder.convertCamera(camera)
        return downloadTaskParams
    }

    fun isDownloading(): Boolean {
        return status == 1
    }

    /**
     * Returns the shared status only when the current task's serial and camera id equal the
     * arguments, otherwise 3; with no task both sides are null, so two null arguments match and
     * return status.
     */
    fun getStatus(deviceId: String?, cameraId: String?): Int {
        return if (downloadTaskParams?.cameraInfo?.deviceSerial == deviceId
            && downloadTaskParams?.cameraInfo?.cameraId == cameraId
        ) {
            status
        } else 3
    }

    /**
     * Matches on serial, channel and destination path; the explicit cameraInfo null check keeps an
     * image with a null serial from matching when there is no current task.
     */
    fun getTaskStatus(image: Image): Int {
        return if (downloadTaskParams?.cameraInfo?.deviceSerial == image.deviceSerial
            && downloadTaskParams?.cameraInfo != null && downloadTaskParams?.cameraInfo?.channelNo == image.channelNo
            && image.filePath == downloadTaskParams?.dstFilePath
        ) {
            status
        } else 3
    }
}
