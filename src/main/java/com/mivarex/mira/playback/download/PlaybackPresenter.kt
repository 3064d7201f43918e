/*
 * Plays back a camera's remote recording and saves snapshots of it to cached image files.
 * startPlayback builds a RemotePlayBackManager that reports events to PlaybackHandler, and a
 * play-started message (104) sets state 3, saves a first frame and starts a 500 ms timer that
 * posts time updates (100) and an end-of-range message (106). The integer state is shared by every
 * method and by the timer thread: 1 while starting, 3 while playing and 2 after a stop, while 4 or
 * 5 make startPlayback take the resume path. prepareDownload polls the cached playback image until
 * its size settles, then copies it to the download file and reloads it through captureFrame.
 */
package com.mivarex.mira.playback.download

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Message
import com.videogo.app.BasePresenter
import com.videogo.camera.CameraInfoEx
import com.videogo.common.NetworkManager
import com.videogo.device.DeviceInfoEx
import com.videogo.piccache.EzvizImageCache
import com.videogo.remoteplayback.RemoteFileSearch
import com.videogo.util.FileUtil
import com.videogo.util.Utils
import com.ys.ysplayer.remoteplayback.RemotePlayBackHelper
import com.ys.ysplayer.remoteplayback.RemotePlayBackManager
import java.io.File
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import unnamed.ImageCacheLoader
import unnamed.LocalInfo
import unnamed.Logger2

/**
 * 回放Presenter类
 */
class PlaybackPresenter(view: PlaybackContract.PlaybackView) : BasePresenter(view),
    PlaybackContract.Presenter {
    //UI回掉
    val view = view

    private val tag = "PlaybackPresenter"
    private val context: Context = LocalInfo.getInstance().context
    //标记当前playbackManger的状态
    private var state = 0
    //开始时间
    private var startTime: Long? = 0
    //结束时间
    private var stopTime: Long? = 0
    //RemotePlayBackHelper：封装启停回放业务的帮助类
    private val playbackHelper = RemotePlayBackHelper.getInstance()
    //设备信息
    private val deviceInfo: DeviceInfoEx = PlaybackDownloadActivity.deviceInfo!!
    //通道信息
    private val cameraInfo: CameraInfoEx = PlaybackDownloadActivity.cameraInfo!!
    //远程录像文件查找
    private val fileSearch: RemoteFileSearch = PlaybackDownloadActivity.remoteFileSearch!!
    /**
     * Receives the manager's events and the OSD timer's messages, so every code that handleMessage
     * matches arrives through this one handler.
     */
    private val handler = PlaybackHandler()
    //开始回放任务
    private var playbackManager: RemotePlayBackManager? = null
    //osd定时任务
    private var timer: Timer? = null
    /**
     * startOsdTimer replaces timer and timerTask together, and stopTimers cancels and clears both.
     */
    private var timerTask: TimerTask? = null


    //下载
    override fun prepareDownload() {
        EzvizImageCache.init(context)
        // The cache key plus "_playback" names the same snapshot file that captureFrame writes, so
        // polling here sees what a capture produced.
        val fileName = (ImageCacheLoader.getCacheKey(cameraInfo) + "_playback")
        val originSize = FileUtil.getFileSize(fileName)
        val now = System.currentTimeMillis()
        // now is passed as end and marks the start of the polling window, not its finish.
        pollFileSize(fileName, originSize, now)
    }

    private fun pollFileSize(fileName: String, originSize: Long, end: Long) {
        handler.postDelayed({
            val nowSize = FileUtil.getFileSize(fileName)
            Logger2.debug(tag, "当前文件大小：" + nowSize.toString())
            // A nonzero size equal to the previous read counts as settled. For example, a baseline
            // of 0 and reads of 800 and then 800 copy the file on the second read. Reads of 0, 0
            // keep polling.
            if (nowSize > 0 && nowSize == originSize) {
                EzvizImageCache.init(context)
                val playbackName = (ImageCacheLoader.getCacheKey(cameraInfo) + "_playback")
                val playbackFile = File(playbackName)
                EzvizImageCache.init(context)
                val downloadName = (ImageCacheLoader.getCacheKey(cameraInfo) + "_download")
                val localFile = File(downloadName)
                FileUtil.copyFile(playbackFile, localFile)
                // Reloads from the file without a new capture (capture = false) and shows the
                // result only when state is 0, meaning playback never started.
                captureFrame(false, (state == 0), false)
            }else{
                val now = System.currentTimeMillis()
                val timeSub = now - end
                // The delay is re-armed only while now - end is under 2000. end is the start time,
                // so reads that show the size still changing queue another 200 ms read for about
                // two seconds at most.
                if (timeSub < 2000){
                    Logger2.debug(tag, "循环调用")
                    pollFileSize(fileName, nowSize, end)
                }
            }
        }, 200)
    }

    override fun startPlayback(startTime: Long?, stopTime: Long?) {
        Logger2.info(tag, "startPlayback: startTime=$startTime   endTime=$stopTime")
        //如果 录像下载任务已启动 无法更新 直接返回
        if (state == 1 || state == 3) {
            // The guard stops a second manager from being built while one is starting (1) or
            // playing (3).
            return
        }
        //判断当前网络状态
        if (!NetworkManager.instance.getNetworkInfo().isAvailable) {
            view.onPlayStateChanged(400012)
            return
        }
        // A manager in state 4 or 5 is reused instead of rebuilt. resumePlayback acts only on
        // state 4, but onPlayStarted is reported either way.
        if (playbackManager != null && (state == 4 || state == 5)) {
            resumePlayback()
            view.onPlayStarted()
            return
        }
        // state is set before the manager exists, so a repeated call returns at the guard above.
        state = 1
        //创建回放相关操作类并添加监听
        playbackManager = RemotePlayBackManager(context, 4)
        playbackManager!!.setDeviceCamera(deviceInfo, cameraInfo)
        playbackManager!!.setHandler(handler)
        playbackManager!!.setPlaySurface(view.getTextureView().surfaceTexture)
        playbackManager!!.setRemoteFileSearch(fileSearch)
        //开始时间
        var mStartTime: Calendar? = null
        //结束时间
        var mStopTime: Calendar? = null

        // A null bound leaves its Calendar null, and that null is passed unchanged to
        // startRemotePlayBackTask.
        startTime?.let {
            mStartTime = Calendar.getInstance()
            mStartTime?.setTimeInMillis(startTime)
        }
        stopTime?.let {
            mStopTime = Calendar.getInstance()
            mStopTime?.setTimeInMillis(stopTime)
        }
        //开始
        this.startTime = startTime
        this.stopTime = stopTime
        // Start and stop are asynchronous. Success comes back later as message 104 and failure as
        // 105.
        playbackHelper.startRemotePlayBackTask(playbackManager, null, mStartTime, mStopTime)
        view.onWindowModeChanged(0)

    }

    override fun stopPlayback() {
        // State 0 (never started) and state 2 (already stopped) make a repeated stop, such as from
        // the 105 or 106 handlers, a no-op.
        if (state == 2 || state == 0) {
            Logger2.info(tag, "had already stopPlayback")
            return
        }
        stopTimers()
        // The last frame is captured and shown before stopRemotePlayBackTask runs, while the
        // manager is still playing.
        this.captureFrame(true, true, false)
        Logger2.info(tag, "stopPlayback")
        state = 2
        if (playbackManager != null) {
            playbackHelper.stopRemotePlayBackTask(playbackManager)
        }
    }


    private fun resumePlayback() {
        Logger2.info(tag, "resumePlayback")

        // Only state 4 resumes. It restarts the OSD timer and sound before the helper resumes the
        // task.
        if (state == 4) {
            state = 3
            startOsdTimer()
            if (playbackManager != null) {
                playbackManager!!.openSound()
                playbackHelper.resumeRemotePlayBackTask(playbackManager)
            }
        }
    }


    /**
     * 从正在录制取帧或从文件获取图片
     */
    fun captureFrame(capture: Boolean, showFailView: Boolean, backupToGallery: Boolean) {

        // Declared outside the try block so the outer catch can delete a partly written temp file.
        var tmpFile: File? = null
        var checkedBitmap: Bitmap? = null
        try {
            EzvizImageCache.init(context)
            val playbackName = (ImageCacheLoader.getCacheKey(cameraInfo) + "_playback")
            val playbackFile = File(playbackName)
            EzvizImageCache.init(context)
            val downloadName = (ImageCacheLoader.getCacheKey(cameraInfo) + "_download")
            val localFile = File(downloadName)

            //从正在录制取帧
            if (capture) {
                if (playbackManager != null) {
                    // The capture goes to a .tmp sibling first. The playback file is overwritten
                    // only after the capture reports success.
                    tmpFile = File(playbackFile.path + ".tmp")
                    tmpFile.delete()
                    tmpFile.createNewFile()
                    // When capture returns false, checkedBitmap stays null and the code falls
                    // through to decoding the existing playback file below.
                    if (playbackManager!!.capture(tmpFile.getPath())) {
                        try {
                            checkedBitmap = BitmapFactory.decodeFile(tmpFile.getPath())
                            FileUtil.copyFile(tmpFile, playbackFile)
                            if (backupToGallery) {
                                FileUtil.copyFile(tmpFile, localFile)
                            }

                        } catch (e: Exception) {
                            // If decoding or copying fails, the previous playback file is tried as
                            // the image instead.
                            e.printStackTrace()
                            tmpFile.delete()
                            checkedBitmap =
                                BitmapFactory.decodeFile(playbackFile.getPath())
                        }

                    }

                }
            } else {
                //从文件获取图片
                if (playbackFile.exists()) {
                    checkedBitmap = BitmapFactory.decodeFile(playbackFile.getPath())
                }
            }
            // In every path, a missing frame falls back to whatever playback file is already on
            // disk.
            if (checkedBitmap == null) {
                checkedBitmap = BitmapFactory.decodeFile(playbackFile.getPath())
            }
            // A null bitmap is passed on as well, so the view gets null when nothing could be
            // decoded.
            if (showFailView) {
                view.showSnapshot(checkedBitmap)
            }
            // A playback file that cannot be decoded is deleted, so later reads and
            // prepareDownload do not reuse it.
            if (checkedBitmap == null) {
                playbackFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (tmpFile != null) {
                tmpFile.delete()
            }
        }

    }

    private fun startOsdTimer() {
        // osd定时器
        stopTimers()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // run executes on the Timer's thread, so it reads state and playbackManager
                // without holding a lock.
                if (state == 3) {
                    var osdTime: Calendar? = null
                    if (playbackManager != null) {
                        osdTime = playbackManager!!.osdTime
                    }
                    if (null != osdTime) {
                        // Once the OSD time reaches stopTime, message 106 is sent on each tick
                        // until the handler's stop moves state off 3.
                        if (stopTime!=null&&osdTime.timeInMillis >= stopTime!!) {
                            Utils.sendMessage(handler, 106)
                        }
                    }
                    Utils.sendMessage(handler, 100)
                }
            }
        }
        if (null != timer) {
            // First tick after 500 ms, then every 500 ms.
            timer!!.schedule(timerTask, 500, 500)
        }
    }

    private fun stopTimers() {
        // Pending time updates (100) are dropped so no time reaches the view after a stop.
        handler.removeMessages(100)
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if (timerTask != null) {
            timerTask!!.cancel()
            timerTask = null
        }
    }

    /**
     * Maps event codes to state changes and view callbacks. Most branches return, and none runs
     * code after the when block.
     */
    inner class PlaybackHandler : Handler() {

        override fun handleMessage(msg: Message) {
            //只在非播放状态输出（播放状态打印太多）
            if (msg.what != 100) {
                Logger2.debug(tag, "handleMessage: " + msg.what)
            }

            when (msg.what) {
                // 停止
                121 -> {
                    // The stop snapshot is taken and shown before onPlayStopped is reported.
                    stopPlayback()
                    view.onPlayStopped()
                }
                // 播放失败
                105 -> {
                    stopPlayback()
                    view.onPlayStateChanged(msg.arg1)
                    return
                }
                // 放大
                102 -> {
                    view.onWindowModeChanged(60)
                    return
                }
                // 放大
                103 -> {
                    view.onWindowModeChanged(80)
                    return
                }
                // 恢复
                101 -> {
                    view.onWindowModeChanged(40)
                    return
                }
                // 播放开始
                104 -> {
                    // Saves the first frame to both the playback and download files without
                    // showing it, then clears the snapshot so the live surface shows.
                    captureFrame(true, false, true)
                    view.showSnapshot(null)
                    view.onPlayStarted()
                    state = 3
                    startOsdTimer()
                    return
                }

                // 播放到结束时间
                106 -> {
                    stopPlayback()
                    view.onPlayPaused()
                    return
                }
                // 通知osd显示时间
                100 -> {
                    // Handles the timer's tick. It reads the manager's current OSD time and
                    // forwards it only when that time is non-null.
                    var osdTime: Calendar? = null
                    if (playbackManager != null) {
                        osdTime = playbackManager!!.osdTime
                    }
                    if (null != osdTime) {
                        val time = osdTime.timeInMillis
                        view.onPlayTimeUpdate(time)
                    }
                    return
                }
                107 -> {
                    return
                }
            }

        }

    }


}
