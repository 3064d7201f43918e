/*
 * Wraps an EZMediaPlayer to provide recording, snapshots, sound control, hardware-decode
 * switching, display-region zoom and OSD time, while subclasses supply the device ID, the channel
 * number and the failure reporting. The stopStatus flag is set by setAbort and is never cleared
 * here; once it is set, recording, sound, refresh, token and restart paths return early or do
 * nothing. Background work runs on the shared playExecutor, and VTM lookups run on
 * GlobalHolder.remoteExecutor, with a restart posted back to playExecutor. startRecord stores the
 * file paths that stopRecord later reads and then clears, so the two must be called in that order.
 */
package com.ys.ysplayer.player

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.os.Build
import android.text.TextUtils
import android.view.SurfaceHolder

import com.oblatix.player.EZMediaPlayer
import com.oblatix.stream.InitParam
import com.ys.ysplayer.common.GlobalHolder
import com.ys.ysplayer.common.StreamClientManager
import com.ys.ysplayer.error.PlayerException
import com.ys.ysplayer.param.CameraParam
import com.ys.ysplayer.param.DeviceParam
import com.ys.ysplayer.realplay.IFECMediaPlayer
import com.ys.ysplayer.utils.LogHelper
import com.ys.ysplayer.utils.TransformUtils
import com.ys.ysplayer.utils.Utils

import java.util.Calendar
import java.util.concurrent.ExecutorService

import kotlin.jvm.JvmField

/**
 * Description:EZPlayer基础播放器
 */
internal abstract class BaseMediaPlayer(context: Context, private val playerType: Int) : IMediaPlayer {

    /**
     * Holds the application context set in init, so the player does not keep a shorter-lived
     * context alive.
     */
    @JvmField
    protected val context: Context

    @JvmField
    var cameraInfo: CameraParam? = null
    @JvmField
    protected var deviceInfo: DeviceParam? = null

    /**
     * 播放组件
     */
    @JvmField
    var ezMediaPlayer: EZMediaPlayer? = null
    @JvmField
    protected var fecMediaPlayer: IFECMediaPlayer? = null

    @JvmField
    val streamClientManager: StreamClientManager

    /**
     * streamFlow reports traffic only while this equals 2.
     */
    override var playStatus: Int = 0
    /**
     * isPlayByNetSDK is true only when this equals 7.
     */
    override var playType: Int = 0
        protected set

    /**
     * 初始化参数
     */
    @JvmField
    protected var mInitParam: InitParam? = null

    /**
     * 是否停止
     */
    @JvmField
    var stopStatus: Boolean = false

    /**
     * 是否打开声音
     */
    @JvmField
    var isSoundOpened: Boolean = false
    /**
     * Tracks whether playSound is currently in effect on ezMediaPlayer; isSoundOpened is the
     * requested state and can be true while this is false, for example during a voice talk.
     */
    @JvmField
    protected var isPlaySound: Boolean = false

    /**
     * 播放执行器
     */
    @JvmField
    protected val playExecutor: ExecutorService

    /**
     * Cached Calendar that getOSDTime and setOSDTime update in place; callers only ever receive
     * clones of it.
     */
    @JvmField
    protected var osdTime: Calendar? = null
    /**
     * Set by startRecord and kept until stopRecord reports the outcome, then reset to null.
     */
    @JvmField
    protected var recordFilePath: String? = null
    @JvmField
    protected var thumbnailPath: String? = null

    /**
     * Compared by identity in setDisplay, so passing the same surface again does not rebind it.
     */
    @JvmField
    protected var currentPlaySurface: Any? = null

    /**
     * 视频宽度
     *
     * @return int 视频宽度
     */
    override var videoWidth: Int = 0
        protected set
    /**
     * 视频高度
     *
     * @return int 视频高度
     */
    override var videoHeight: Int = 0
        protected set
    override var screenCount: Int = 0
    /**
     * Counts VTM refresh attempts; it is never reset in this class, so after three attempts every
     * later call reports failure directly.
     */
    private var refreshVtmInfoCount: Int = 0

    /**
     * 获取推流流量
     *
     * @return long
     */
    override val streamFlow: Long
        get() = if (ezMediaPlayer == null || playStatus != 2) {
            // Zero when there is no player or when playStatus is not 2.
            0L
        } else ezMediaPlayer!!.streamFlow

    protected abstract val channelNo: Int

    protected abstract val deviceID: String

    /**
     * 是否通过netSDK播放
     *
     */
    override val isPlayByNetSDK: Boolean
        get() = playType == 7

    init {
        this.context = context.applicationContext
        this.streamClientManager = StreamClientManager.instance
        // Sound is requested by default until setSoundOpen or closeSound changes it.
        isSoundOpened = true
        this.playExecutor = GlobalHolder.playExecutor
    }

    /**
     * 开始录像。
     *
     * @param filePath
     * 录像文件全路径名 <br></br>
     * 录像完成后，将同时录制同名的mp4格式视频文件。
     * @param thumbnailPath
     * 缩略图的保存路径
     * @throws PlayerException
     * 播放器不存在或正在录像时抛出此异常。
     */
    @Synchronized
    @Throws(PlayerException::class)
    override fun startRecord(filePath: String, thumbnailPath: String) {
        // Code 400002 is thrown before the stopStatus check, so an aborted player still throws if
        // it is already recording.
        if (ezMediaPlayer == null || ezMediaPlayer!!.isRecording) {
            throw PlayerException(400002)
        }
        if (stopStatus) {
            return
        }

        // The thumbnail is captured before recording starts; its result is ignored, so recording
        // goes ahead even if the snapshot fails.
        capture(thumbnailPath)

        // The recording goes to filePath plus ".tmp", and stopRecord converts that temp file into
        // filePath; the native result is only logged, and the paths are stored either way.
        val result = ezMediaPlayer!!.startRecordingEx(filePath + ".tmp")
        LogHelper.d("PlayerComponent", "startRecord path:$filePath result:$result")
        this.thumbnailPath = thumbnailPath
        recordFilePath = filePath
    }

    /**
     * 停止录像。
     *
     */
    @Synchronized
    override fun stopRecord() {
        // Does nothing unless a recording is in progress, so a repeated call has no effect.
        if (ezMediaPlayer != null && ezMediaPlayer!!.isRecording) {
            ezMediaPlayer!!.stopRecordingEx()
            val tempFilePath = recordFilePath + ".tmp"

            var result = true
            // An empty temp file means nothing was recorded, so the temp file, the target and the
            // thumbnail are all deleted and the outcome is false.
            if (Utils.isFileEmpty(tempFilePath)) {
                Utils.deleteFile(tempFilePath)
                Utils.deleteFile(recordFilePath)
                Utils.deleteFile(thumbnailPath)
                result = false
            } else {
                TransformUtils.transToMp4(tempFilePath, recordFilePath!!, true)
            }

            // Checked again after conversion, so a conversion that left an empty MP4 also deletes
            // all three files and reports false.
            if (Utils.isFileEmpty(recordFilePath)) {
                Utils.deleteFile(tempFilePath)
                Utils.deleteFile(recordFilePath)
                Utils.deleteFile(thumbnailPath)
                result = false
            }
            if (cameraInfo != null) {
                // cameraInfo receives the paths and the outcome before they are cleared below.
                cameraInfo!!.onRecordStop(recordFilePath!!, thumbnailPath!!, result)
            }
            thumbnailPath = null
            recordFilePath = null
        }
    }

    /**
     * 获取当前图像
     *
     * @param filePath
     * 图像的保存全路径
     * @param thumbnailPath
     * 图像缩略图的保存全路径
     */
    override fun capturePicture(filePath: String, thumbnailPath: String): Boolean {
        // Fails when the capture fails or thumbnailPath is empty; otherwise the saved full image
        // is decoded and a thumbnail is written from it.
        var result = capture(filePath) && !TextUtils.isEmpty(thumbnailPath)
        if (result) {
            result = Utils.decodeThumbnail(BitmapFactory.decodeFile(filePath), thumbnailPath)
        }
        return result
    }

    /**
     * 截图
     *
     * @param filePath
     * 抓图文件保存路径
     */
    override fun capture(filePath: String): Boolean {
        if (ezMediaPlayer != null) {
            val result = ezMediaPlayer!!.capture(filePath)
            LogHelper.d("PlayerComponent", "capture path:$filePath result:$result")
            // Only a native result of 0 counts as success.
            return result == 0
        }
        return false
    }

    /**
     * 设置abort，标记状态为停止
     */
    override fun setAbort() {
        // Marks the player as stopped and passes the abort on to the FEC player if there is one.
        stopStatus = true
        if (fecMediaPlayer != null) {
            fecMediaPlayer!!.setAbort()
        }
    }

    /**
     * 设置声音开关状态
     */
    override fun setSoundOpen(open: Boolean) {
        isSoundOpened = open
    }

    /**
     * 获取声音是否打开
     */
    override val isSoundOpen: Boolean
        get() = isSoundOpened

    /**
     * While any voice talk is active (talkStates is non-empty), sound is stopped rather than
     * started and false is returned; isSoundOpened is still set to true so the request is kept.
     * For example, if a talk is active and isPlaySound is true, stopSound runs and the method
     * returns false.
     */
    override fun openSound(): Boolean {
        if (ezMediaPlayer == null || !ezMediaPlayer!!.isPlaying || stopStatus) {
            return false
        }
        // 对讲中不播放声音
        val playSound = GlobalHolder.talkStates.isEmpty()
        if (!playSound) {
            LogHelper.d("PlayerComponent", "isVoiceTalking, openSound fail")
        }
        if (ezMediaPlayer == null || !ezMediaPlayer!!.isPlaying || stopStatus) {
            return false
        }
        // isPlaySound keeps playSound and stopSound from being issued twice in a row.
        if (playSound && !isPlaySound) {
            ezMediaPlayer!!.playSound()
            isPlaySound = true
        } else if (!playSound && isPlaySound) {
            ezMediaPlayer!!.stopSound()
            isPlaySound = false
        }
        LogHelper.d("PlayerComponent", "openSound playSound:$playSound")
        isSoundOpened = true
        return playSound
    }

    override fun closeSound(): Boolean {
        // When nothing is playing, it returns false and leaves isSoundOpened unchanged.
        if (ezMediaPlayer == null || !ezMediaPlayer!!.isPlaying) {
            return false
        }
        LogHelper.d("PlayerComponent", "stopSound")
        if (isPlaySound) {
            ezMediaPlayer!!.stopSound()
            isPlaySound = false
        }
        isSoundOpened = false
        return true
    }

    override fun switchToHard(hard: Boolean): Boolean {
        // Requires an SDK above 16, a local device and the global hardDecodeFirst flag; deviceInfo
        // must already have been set through setDeviceCamera when this point is reached.
        return if (Build.VERSION.SDK_INT > 16 && !stopStatus && ezMediaPlayer != null
                && deviceInfo!!.isLocal && GlobalHolder.globalParam.hardDecodeFirst) {
            ezMediaPlayer!!.switchToHard(hard)
        } else false
    }

    override val isHard: Boolean
        get() = ezMediaPlayer?.isHard ?: false

    /**
     * The stored values are read by switchToHard, stopRecord and refreshVtmInfo.
     */
    override fun setDeviceCamera(deviceInfo: DeviceParam?, cameraInfo: CameraParam?) {
        this.deviceInfo = deviceInfo
        this.cameraInfo = cameraInfo
    }

    @Synchronized
    protected fun setDisplay(playSurface: Any?) {
        LogHelper.d("PlayerComponent"
        ) { this@BaseMediaPlayer.deviceID + "/" + this@BaseMediaPlayer.channelNo + " setDisplay" }
        // A SurfaceTexture is bound with setDisplayEx and a SurfaceHolder with setDisplay; any
        // other non-null object is stored but not bound.
        if (ezMediaPlayer != null && currentPlaySurface !== playSurface) {
            if (playSurface != null) {
                currentPlaySurface = playSurface
                if (playSurface is SurfaceTexture) {
                    ezMediaPlayer!!.setDisplayEx(playSurface)
                } else if (playSurface is SurfaceHolder) {
                    ezMediaPlayer!!.setDisplay(playSurface)
                }
            } else {
                currentPlaySurface = null
                // The cast gives the null argument the SurfaceHolder parameter type.
                ezMediaPlayer!!.setDisplay(null as SurfaceHolder?)
            }
            // The picture is refreshed only when a surface is attached, not after detaching.
            if (currentPlaySurface != null) {
                refreshPlay()
            }
            LogHelper.d("PlayerComponent"
            ) { this@BaseMediaPlayer.deviceID + "/" + this@BaseMediaPlayer.channelNo + " setDisplay end" }
        }
    }

    protected fun refreshPlay() {
        if (ezMediaPlayer == null || stopStatus) {
            return
        }
        playExecutor.execute(Runnable {
            // The check is repeated inside the task because an abort or a player reset can happen
            // before it runs.
            if (ezMediaPlayer == null || stopStatus) {
                return@Runnable
            }
            ezMediaPlayer!!.refreshPlay()
        })
    }

    @Throws(PlayerException::class)
    override fun setDisplayRegion(enable: Boolean, fromRectF: RectF?, toRectF: RectF?): Boolean {
        var result = false
        if (ezMediaPlayer != null && ezMediaPlayer!!.isPlaying) {
            if (!enable) {
                // Four values of -1 turn the region off and show the full frame.
                result = ezMediaPlayer!!.setDisplayRegion(-1L, -1L, -1L, -1L)
            } else {
                if (fromRectF == null || toRectF == null) {
                    // Both rectangles are required (400001), and zooming is refused while hardware
                    // decoding is active (400037).
                    throw PlayerException(400001)
                }
                if (isHard) {
                    throw PlayerException(400037)
                }
                val rectVideoWidth = ezMediaPlayer!!.videoWidth
                val rectVideoHeight = ezMediaPlayer!!.videoHeight

                // 算出原始RectF与Surface倍数差距
                val times = (fromRectF.width() * 1.0 / toRectF.width()).toFloat()
                val rectWidth = times * rectVideoWidth
                val rectHeight = times * rectVideoHeight

                val startX = (rectVideoWidth.toDouble() * Math.abs(toRectF.left - fromRectF.left) * 1.0
                        / toRectF.width()).toFloat()
                // The vertical offset is divided by the destination height, as the horizontal
                // offset is divided by the destination width.
                val startY = (rectVideoHeight.toDouble() * Math.abs(toRectF.top - fromRectF.top) * 1.0
                        / toRectF.height()).toFloat()

                val originalRect = Rect()
                originalRect.left = 0
                originalRect.top = 0
                originalRect.right = rectVideoWidth
                originalRect.bottom = rectVideoHeight

                val rect = Rect()
                rect.left = startX.toInt()
                rect.top = startY.toInt()
                rect.right = (rectWidth + startX).toInt()
                rect.bottom = (rectHeight + startY).toInt()

                // The crop is passed to judgeRect together with the full-frame rect before it is
                // sent to the player.
                Utils.judgeRect(originalRect, rect)

                result = ezMediaPlayer!!.setDisplayRegion(rect.left.toLong(), rect.top.toLong(),
                        rect.right.toLong(), rect.bottom.toLong())
            }
        }

        return result
    }

    /**
     * Fetches tokens on playExecutor; a failed fetch reports 260008 and skips the restart.
     */
    fun setTokens(doRestart: Boolean) {
        playExecutor.execute(Runnable {
            if (stopStatus) {
                return@Runnable
            }

            if (!streamClientManager.fetchTokens()) {
                sendPlayFailMsg(260008)
                return@Runnable
            }
            if (doRestart) {
                restart()
            }
        })
    }

    /**
     * 将当前播放停止后重新播放
     */
    @Synchronized
    fun restart() {
        // A PlayerException from start is routed to handlePlayFail rather than thrown to the
        // caller.
        if (stopStatus) {
            return
        }
        stop()
        try {
            // The old reference and isPlaySound are cleared after stop, so start works from a
            // fresh state.
            ezMediaPlayer = null
            isPlaySound = false
            start()
        } catch (e: PlayerException) {
            handlePlayFail(e.errorCode)
        }

    }

    /**
     * 更新VTM信息，地址有变化时重新播放，否则上报播放失败
     */
    protected fun refreshVtmInfo(errorCode: Int) {
        // Allows at most three refresh attempts; the fourth call, or a missing cameraInfo, reports
        // errorCode at once. The counter is incremented on the calling thread before the remote
        // lookup runs.
        if (cameraInfo == null || refreshVtmInfoCount >= 3) {
            sendPlayFailMsg(errorCode)
        } else {
            refreshVtmInfoCount++
            LogHelper.d("PlayerComponent"
            ) { this@BaseMediaPlayer.deviceID + "/" + this@BaseMediaPlayer.channelNo + " refreshVtmInfo:" + this@BaseMediaPlayer.refreshVtmInfoCount }
            GlobalHolder.remoteExecutor.execute {
                var doRestart = false
                try {
                    GlobalHolder.remoteParam.updateVtmInfo(cameraInfo!!.deviceSerial, cameraInfo!!.channelNo)
                    if (mInitParam == null) {
                        doRestart = true
                    } else if (!TextUtils.equals(cameraInfo!!.vtmIp, mInitParam!!.szVtmIP) || cameraInfo!!.vtmPort == null || cameraInfo!!.vtmPort != mInitParam!!.iVtmPort) {

                        doRestart = true
                    }
                    if (doRestart) {
                        playExecutor.execute { restart() }
                        // Returning here skips the failure report, because the restart takes over.
                        return@execute
                    }
                } catch (e: Exception) {
                    // A failed lookup is logged and then reported as a play failure with the
                    // original code.
                    LogHelper.w("PlayerComponent", e)
                }

                sendPlayFailMsg(errorCode)
            }
        }
    }

    protected abstract fun sendPlayFailMsg(errorCode: Int)

    protected abstract fun handlePlayFail(errorCode: Int)

    override fun getOSDTime(): Calendar? {
        if (ezMediaPlayer == null) {
            return null
        }
        val osd: EZMediaPlayer.EZOSDTime? = ezMediaPlayer!!.osdTime
        if (osd == null && osdTime == null) {
            return null
        }
        if (osdTime == null) {
            osdTime = Calendar.getInstance()
        }
        if (osd != null) {
            // The OSD month is 1-based, while Calendar months start at 0, so an OSD month of 3
            // becomes 2 (MARCH).
            osdTime!!.set(osd.year, osd.month - 1, osd.day, osd.hour, osd.min, osd.sec)
        }
        // The clone keeps callers from changing the cached value.
        return osdTime!!.clone() as Calendar
    }

    /**
     * A null time is ignored; a later getOSDTime overwrites the cached value whenever the player
     * provides an OSD time.
     */
    protected fun setOSDTime(time: Calendar?) {
        if (time == null) {
            return
        }
        if (osdTime == null) {
            osdTime = Calendar.getInstance()
        }
        LogHelper.d("PlayerComponent"
        ) { this@BaseMediaPlayer.deviceID + "/" + this@BaseMediaPlayer.channelNo + " setOSDTime:" + time }
        osdTime!!.timeInMillis = time.timeInMillis
    }
}
