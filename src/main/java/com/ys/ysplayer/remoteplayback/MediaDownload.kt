/*
 * Downloads a recorded time range from a device camera into a local MP4 file, and reports progress
 * and results as Handler messages. The caller passes a DownloadTaskParams to setDownloadParam and
 * a Handler to setHandler, then calls start. For a new task, start prepares the target paths, then
 * on playExecutor builds an EZDownloader that writes into a temporary file. From then on the
 * downloader's callback drives the work: when it finishes, the temporary stream is converted to
 * MP4 and the camera is notified; errors pass through handlePlayFail, which may retry once after
 * refreshing tokens or a ticket. start, stop and the finish path synchronize on this object, and a
 * non-null ezDownloader marks an active download.
 */
package com.ys.ysplayer.remoteplayback

import android.content.Context
import android.os.Handler
import android.os.Message
import com.oblatix.downloader.EZDownloader
import com.oblatix.downloader.EZDownloader.OnMsgCallBack
import com.oblatix.player.EZMediaPlayer.MediaError
import com.oblatix.player.EZMediaPlayer.MediaInfo
import com.videogo.util.DatabaseUtil
import com.videogo.util.FileUtil
import com.ys.ysplayer.common.GlobalHolder
import com.ys.ysplayer.common.InitParamConverter
import com.ys.ysplayer.common.NetworkHelper
import com.ys.ysplayer.common.StreamClientManager
import com.ys.ysplayer.error.PlayerException
import com.ys.ysplayer.param.CameraParam
import com.ys.ysplayer.param.DeviceParam
import com.ys.ysplayer.player.BaseMediaPlayer
import com.ys.ysplayer.utils.LogHelper
import com.ys.ysplayer.utils.TransformUtils
import com.ys.ysplayer.utils.Utils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.MediaScanHelper

/**
 * Passes 2 to the base player, the same value later handed to InitParamConverter when the stream
 * parameters are built.
 */
internal class MediaDownload(context: Context) : BaseMediaPlayer(context, 2) {

    // 录像下载参数
    private var downloadParam: DownloadTaskParams? = null
    private var ezDownloader: EZDownloader? = null
    private var mHandler: Handler? = null
    private val mStreamClientManager: StreamClientManager
    private var mOnMsgCallBack: OnMsgCallBack? = null
    /**
     * Set after the first ticket refresh for 380422, so a repeat of that error is reported instead
     * of retried; mSetTokened does the same for 245411 and 260007.
     */
    private var mSetTicketed = false
    private var mSetTokened = false
    /**
     * Set on the first restart for the first error group in handlePlayFail, so that restart
     * happens once per instance.
     */
    private var mIsIPChan = false

    override val deviceID: String
        get() {
            if (deviceInfo != null) return deviceInfo!!.deviceSerial
            return ""
        }
    override val channelNo: Int
        get() = if (cameraInfo == null) 0 else cameraInfo!!.channelNo

    /**
     * The same object is handed back on later start calls, so isCreate, createTime and the paths
     * that initParams fills in persist between them.
     */
    class DownloadTaskParams {
        /**
         * isCreate 为 true 代表任务未开始。
         */
        var isCreate = true
        var startTime: Long? = null
        var stopTime: Long? = null
        var createTime: Long = 0
        /**
         * Also sets the temporary path by appending .tmp, e.g. /x/rec.mp4 gives /x/rec.mp4.tmp;
         * EZDownloader writes there and the MP4 conversion reads from there.
         */
        var dstFilePath: String? = null
            set(value) {
                field = value
                this.dstFilePathTmp = "$dstFilePath.tmp"
            }
        var dstFilePathTmp: String? = null
            private set
        var thumbnailsPath: String? = null
        var thumbnailsPathByPlay: String? = null
        var deviceInfo: DeviceParam? = null
        var cameraInfo: CameraParam? = null

        fun getLog() = "isCreate:$isCreate, createTime:$createTime, thumbnailsPathByPlay:${
        thumbnailsPathByPlay}, deviceSerial:${cameraInfo?.deviceSerial
        }, cameraId:${cameraInfo?.cameraId}, startTime:${startTime
        }, stopTime:$stopTime, thumbnailsPath:$thumbnailsPath "


    }

    init {
        mStreamClientManager = StreamClientManager.instance
        initDownloadCallback()
    }

    /**
     * 录像下载回调
     */
    private fun initDownloadCallback() {
        mOnMsgCallBack = object : OnMsgCallBack {

            // stop runs first, so any error tears the downloader down; if stopStatus is set, the
            // error is dropped without deleting files or sending a message.
            override fun onError(mediaError: MediaError, detailErrorCode: Int) {
                stop()
                if (stopStatus) {
                    return
                }
                onDownloadError()
                LogHelper.d(TAG, "$deviceID/$channelNo onError error:$mediaError, detailErrorCode:$detailErrorCode")
                // Timeout and out-of-memory map to fixed codes, a secret-key error goes out as
                // message 112, and every other error goes through handlePlayFail with the
                // converted SDK code.
                when (mediaError) {
                    MediaError.MEDIA_ERROR_TIMEOUT -> sendPlayFailMsg(260015)
                    MediaError.MEDIA_ERROR_OUTOF_MEMORY -> sendPlayFailMsg(269999)
                    MediaError.MEDIA_ERROR_SECRET_KEY -> {
                        sendMessage(112, PlayerException.convertSdkError(detailErrorCode))
                    }
                    MediaError.MEDIA_ERROR_UNKNOWN -> {
                        handlePlayFail(PlayerException.convertSdkError(detailErrorCode))
                    }
                    else -> handlePlayFail(PlayerException.convertSdkError(detailErrorCode))
                }
            }

            override fun onInfo(info: MediaInfo) {

                if (stopStatus) {
                    return
                }

                LogHelper.d(TAG, "$deviceID/$channelNo onInfo info:$info")
                when (info) {
                    // Reaching the end of the range means the temporary file is complete; a token
                    // request is answered with setTokens(false).
                    MediaInfo.MEDIA_INFO_PLAYING_FINISH -> onDownloadSuccess()
                    MediaInfo.MEDIA_INFO_NEED_TOKENS -> setTokens(false)
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Removes only the temporary file; the MP4 and thumbnail files created by initParams stay.
     */
    private fun onDownloadError() {
        Utils.deleteFile(downloadParam!!.dstFilePathTmp)
    }

    /**
     * Synchronized with the start and stop tasks; the null check turns a second finish call into a
     * no-op.
     */
    @Synchronized
    private fun onDownloadSuccess() {
        if (ezDownloader == null) return

        ezDownloader!!.run {
            stopDownload()
            destroy()
            ezDownloader = null
            // An empty temporary file counts as a failure and removes both files; otherwise the
            // stream is converted into the final MP4 with the device password.
            var success = if (Utils.isFileEmpty(downloadParam!!.dstFilePathTmp)) {
                Utils.deleteFile(downloadParam!!.dstFilePathTmp)
                Utils.deleteFile(downloadParam!!.dstFilePath)
                false
            } else {
                // ps转MP4
                TransformUtils.transToMp4(downloadParam!!.dstFilePathTmp!!, downloadParam!!.dstFilePath!!,
                        deviceInfo!!.password, true)
                true
            }

            // Checks the converted file too, so a conversion that wrote nothing is also a failure.
            if (Utils.isFileEmpty(downloadParam!!.dstFilePath)) {
                Utils.deleteFile(downloadParam!!.dstFilePath)
                success = false
            }
            // On success the file goes to the media scanner and the camera; on failure the
            // temporary file and the image record are removed, and message 127 carries 250255.
            if (success) {
                sendMessage(126)
                val mediaScanHelper = MediaScanHelper(context)
                mediaScanHelper.scanFile(downloadParam!!.dstFilePath, "video/mp4")
                cameraInfo?.onDownloadSuccess(downloadParam!!.dstFilePath!!, downloadParam!!.thumbnailsPath!!,
                        true)
            } else {
                Utils.deleteFile(downloadParam!!.dstFilePathTmp)
                DatabaseUtil.deleteImage(context, downloadParam!!.dstFilePath)
                sendMessage(127, 250255)
            }
        }
    }

    /**
     * Must come before start, which throws 400001 without it.
     */
    fun setDownloadParam(downloadParam: DownloadTaskParams) {
        this.downloadParam = downloadParam
        super.setDeviceCamera(downloadParam.deviceInfo, downloadParam.cameraInfo)
    }

    @Throws(PlayerException::class)
    override fun start() {
        // Throws 400001 while a downloader exists or no task is set, and 400012 without network;
        // later outcomes arrive only as messages.
        if (ezDownloader != null || downloadParam == null) {
            throw PlayerException(400001)
        }
        if (stopStatus) {
            return
        }
        if (!NetworkHelper.instance.isAvailable) {
            throw PlayerException(400012)
        }

        initParams()
        // initParams reports (400001) a new task whose paths it could not make.
        if (downloadParam!!.isCreate && (downloadParam!!.dstFilePath == null || downloadParam!!.thumbnailsPath == null)) {
            return
        }
        // stopStatus is checked again inside the lock, because a stop may have been requested
        // while this task waited.
        playExecutor!!.execute {
            synchronized(this@MediaDownload) {
                LogHelper.d(TAG) { "$deviceID/$channelNo download start time:${System.currentTimeMillis()}" }
                sendMessage(102, 0)
                createInitParam()
                if (stopStatus || ezDownloader == null) {
                    return@execute
                }
                setPlayerCallback()
                LogHelper.d(TAG, "startTime:${downloadParam!!.startTime}, stopTime:${downloadParam!!.stopTime}")
                if (stopStatus) {
                    return@execute
                }
                // Set before startDownload so that a stop arriving now gets past its first check.
                playStatus = 1
                val result = ezDownloader!!.startDownload()
                LogHelper.d(TAG, "DownloadTaskParams == > ${downloadParam?.getLog()}")
                if (cameraInfo != null) {
                    // isCreate is cleared after the first start, so a restart of the same task
                    // skips both initParams and this notification.
                    if (downloadParam!!.isCreate) {
                        cameraInfo!!.onDownloadStartSuccess(downloadParam!!.dstFilePath!!,
                                downloadParam!!.thumbnailsPath!!, downloadParam!!.createTime, downloadParam!!.startTime!!,
                                downloadParam!!.stopTime!!)
                        downloadParam?.isCreate = false
                    }
                }
                // A non-zero SDK result is offset by 260000, e.g. 12 is reported as 260012 in
                // message 127.
                if (result != 0) {
                    sendMessage(127, result + 260000)
                }
                LogHelper.d(TAG, "$deviceID/$channelNo startPlay done")
            }
        }
    }

    private fun initParams() {
        if (!downloadParam!!.isCreate) {
            return
        }
        // Filled only once, so every later start of the task reuses the same createTime.
        if (downloadParam != null && downloadParam!!.createTime == 0L) {
            downloadParam!!.createTime = System.currentTimeMillis()
        }
        // If the final file already exists, the stored paths are kept; otherwise new names come
        // from the camera's path pair, with .mp4 and .jpeg appended.
        if (!FileUtil.isFileExists(downloadParam?.dstFilePath)) {
            // 构造要下载的文件路径
            val filePath = downloadParam!!.cameraInfo!!.getDownloadFilePath(
                    downloadParam!!.createTime)
            val basePath = filePath[0]
            val mThumbnailBasePath = filePath[1]
            // When either base is missing, the paths stay unset and start returns after this call.
            if (basePath == null || mThumbnailBasePath == null) {
                mHandler?.sendEmptyMessage(400001)
                return
            }
            val mRecordFilePath = "$basePath.mp4"
            val mThumbnailPath = "$mThumbnailBasePath.jpeg"

            downloadParam?.dstFilePath = mRecordFilePath
            downloadParam?.thumbnailsPath = mThumbnailPath
            val pictureFile = File(mRecordFilePath)
            var ret = true
            if (!pictureFile.exists()) {
                // 创建视频文件
                try {
                    pictureFile.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                    ret = false
                }

            }

            val thumbnailFile = File(mThumbnailPath)
            val mLocalThumbnailPath: String
            if (downloadParam?.thumbnailsPathByPlay != null) {
                mLocalThumbnailPath = downloadParam?.thumbnailsPathByPlay ?: ""
            } else {
                mLocalThumbnailPath = ""
            }
            val localThumbnailFile = File(mLocalThumbnailPath)
            if (localThumbnailFile.exists()) { // 如果预览的时候本地图片已经存在，则直接把图片复制到要保存的地方
                localThumbnailFile.copyTo(thumbnailFile, overwrite = true)
            } else if (!thumbnailFile.exists()) { // 如果是封面文件没有图片，则创建
                try {
                    thumbnailFile.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                    ret = false
                }
            }

            // If creating either file failed, both are deleted and 400042 goes to the handler.
            if (!ret) {
                if (!pictureFile.delete()) {
                    LogHelper.e(TAG, "pictureFile.delete fail")
                }
                if (!thumbnailFile.delete()) {
                    LogHelper.e(TAG, "thumbnailFile.delete fail")
                }
                mHandler?.sendEmptyMessage(400042)
            }
        }
    }


    /**
     * playStatus is cleared at once; the downloader is stopped and destroyed later on
     * playExecutor, and a repeated stop does nothing.
     */
    override fun stop() {
        if (playStatus == 0) {
            return
        }
        playStatus = 0
        if (ezDownloader == null || stopStatus) {
            return
        }
        playExecutor!!.execute {
            synchronized(this@MediaDownload) {
                if (ezDownloader == null || stopStatus) {
                    return@execute
                }
                clearPlayerCallback()
                ezDownloader!!.stopDownload()
                LogHelper.d(TAG, "$deviceID/$channelNo stopDownload")
                ezDownloader!!.destroy()
                ezDownloader = null
                LogHelper.d(TAG, "$deviceID/$channelNo stopDownload destroy")
            }
        }
    }

    override fun handlePlayFail(errorCode: Int) {
        stop()
        LogHelper.d(TAG, "$deviceID/$channelNo handlePlayFail:$errorCode")

        when (errorCode) {
            // Applies only while mIsIPChan is false and ezMediaPlayer is set; otherwise the error
            // falls through and is reported.
            240029, 245402, 245454, 330004, 380355, 380356, 380357 -> if (!mIsIPChan && ezMediaPlayer != null && !stopStatus) {
                mIsIPChan = true
                playExecutor!!.execute { restart() }
                return
            }
            241006, 241007, 241008, 241009, 245530 -> {
                // 刷新vtm地址
                refreshVtmInfo(errorCode)
                return
            }
            245411, 260007 -> if (!mSetTokened) {
                // 赋token
                setTokens(true)
                mSetTokened = true
                return
            }
            // Unlike 245411 and 260007, this code sets tokens every time and still falls through
            // to the failure message.
            260008 -> {
                // 赋token
                setTokens(true)
            }
            260021 -> {
                sendMessage(112, errorCode)
                stop()
                return
            }
            380422 -> if (!mSetTicketed) {
                setTicket()
                mSetTicketed = true
                return
            }
        }

        sendPlayFailMsg(errorCode)
    }

    override fun sendPlayFailMsg(errorCode: Int) {
        LogHelper.d(TAG, "$deviceID/$channelNo")
        sendMessage(127, errorCode)
        LogHelper.d(TAG, "$deviceID/$channelNo sendDownloadFailMsg:$errorCode")
    }

    /**
     * Any exception from updateTicket or restart is reported as 380422.
     */
    private fun setTicket() { // 更新ticket后重试
        playExecutor!!.execute {
            if (stopStatus) {
                return@execute
            }
            try {
                GlobalHolder.remoteParam.updateTicket(
                        cameraInfo!!.deviceSerial, cameraInfo!!.channelNo)
                if (stopStatus) {
                    return@execute
                }
                restart()
            } catch (e: Exception) {
                e.printStackTrace()
                sendPlayFailMsg(380422)
            }
        }
    }

    internal fun setPlayerCallback() {
        ezDownloader!!.setMsgCallback(mOnMsgCallBack)
    }

    private fun clearPlayerCallback() {
    }

    internal fun createInitParam() {
        LogHelper.d(TAG, ("$deviceID/$channelNo " + "createEZDownloader " + if (deviceInfo != null) ", LastLoginStatus:${deviceInfo!!.lastLoginStatus}" else ""))
        mInitParam = null
        mInitParam = InitParamConverter.convertStreamInitParam(deviceInfo!!, cameraInfo!!,
                2)
        // The pattern gives a four-digit year, month, day, a literal T, hours, minutes, seconds
        // and a literal Z, in the formatter's default time zone.
        mInitParam!!.szStartTime = formatDateToString(Date(downloadParam!!.startTime!!),
                "yyyyMMdd'T'HHmmss'Z'")
        mInitParam!!.szStopTime = formatDateToString(Date(downloadParam!!.stopTime!!),
                "yyyyMMdd'T'HHmmss'Z'")
        // Runs inside the synchronized start task; the downloader writes to the temporary path,
        // never to dstFilePath.
        ezDownloader = EZDownloader(mStreamClientManager.ezStreamClientManager, mInitParam, downloadParam!!.dstFilePathTmp)
    }

    private fun formatDateToString(date: Date, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.ENGLISH).format(date)
    }

    fun setHandler(handler: Handler) {
        this.mHandler = handler
    }

    /**
     * Messages sent before setHandler are logged and dropped.
     */
    fun sendMessage(what: Int, arg1: Int = 0) {
        if (mHandler == null) {
            LogHelper.e(TAG, "sendMessage mHandler is null:" + what)
            return
        }
        val message: Message = mHandler!!.obtainMessage()
        message.what = what
        message.arg1 = arg1
        mHandler!!.sendMessage(message)
    }

    companion object {
        private val TAG = "MediaDownload"
    }
}
