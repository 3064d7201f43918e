package com.ys.ysplayer.player

import android.graphics.RectF
import com.ys.ysplayer.error.PlayerException
import com.ys.ysplayer.param.CameraParam
import com.ys.ysplayer.param.DeviceParam
import java.util.Calendar

interface IMediaPlayer {
    /**
     * 播放视频
     */
    @Throws(PlayerException::class)
    fun start()

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 开始录制
     *
     * @param filePath      录制文件保存地址
     * @param thumbnailPath 截图地址
     */
    @Throws(PlayerException::class)
    fun startRecord(filePath: String, thumbnailPath: String)

    /**
     * 停止录制
     */
    fun stopRecord()

    /**
     * 开启指定的播放模式
     *
     * @param hard 是否硬解播放
     * @return 是否成功
     */
    fun switchToHard(hard: Boolean): Boolean

    /**
     * 抓图（保存到指定位置）
     *
     * @param filePath      图片绝对路径
     * @param thumbnailPath 缩略图路径
     * @return 是否成功
     */
    fun capturePicture(filePath: String, thumbnailPath: String): Boolean

    /**
     * 抓图（保存到对应路径的文件夹）
     *
     * @param filePath 图片所在的文件夹
     * @return 是否成功
     */
    fun capture(filePath: String): Boolean


    /**
     * 打开声音
     *
     * @return 是否成功
     */
    fun openSound(): Boolean

    /**
     * 关闭声音
     *
     * @return 是否成功
     */
    fun closeSound(): Boolean

    /**
     * 视频流量大小（字节）
     *
     * @return 视频流量大小（byte）
     */
    val streamFlow: Long

    /**
     * 播放窗口数量
     *
     * @param count 窗口数量
     */
    var screenCount: Int

    /**
     * 播放类型（近距直连或p2p）
     * 1. 直连
     * 2. p2p
     * 3. 国标的一机一档
     * 具体可参考[com.ys.ysplayer.common.constants.Locate]
     *
     * @return 0-直连播放 1-p2p播放 2-国标一机一档  其他-未知
     */
    val playType: Int

    /**
     * 获取解码器类型（软硬解）
     *
     * @return 是否是硬解码
     */
    val isHard: Boolean


    /**
     * 获取当前项目的视频宽度
     *
     * @return 宽度
     */
    val videoWidth: Int

    /**
     * 获取当前视频的高度
     *
     * @return 高度
     */
    val videoHeight: Int

    /**
     * 获取播放状态，详见[com.ys.ysplayer.common.constants.PlayerStatus]
     *
     * @return 播放状态
     */
    val playStatus: Int

    /**
     * 设置视频显示区域，在视频拉伸时用
     *
     * @param enable   是否强制设置
     * @param original 显示区域
     * @param current  窗口大小
     */
    @Throws(PlayerException::class)
    fun setDisplayRegion(enable: Boolean, original: RectF?, current: RectF?): Boolean

    /**
     * 停止所有操作
     */
    fun setAbort()

    /**
     * 获取前端时间戳
     */
    fun getOSDTime(): Calendar?

    /**
     * 是否为平台库
     */
    val isPlayByNetSDK: Boolean

    /**
     * 是否打开音频
     */
    val isSoundOpen: Boolean

    fun setSoundOpen(open: Boolean)

    /**
     * 获取视频宽高的字符串信息
     */
    val videoSizeString: String
        get() = "w:$videoWidth h:$videoHeight"

    /**
     * Both arguments are nullable, so implementations must accept a null device or camera.
     */
    fun setDeviceCamera(deviceInfo: DeviceParam?, cameraInfo: CameraParam?)
}
