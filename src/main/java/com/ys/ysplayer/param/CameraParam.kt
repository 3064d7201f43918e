package com.ys.ysplayer.param

import com.ys.ysplayer.param.model.PlayConvertStreamParam

/**
 * 通道参数
 */
abstract class CameraParam {
    /**
     * 设备序列号
     */
    abstract val deviceSerial: String

    /**
     * 通道 ID
     */
    abstract val cameraId: String

    /**
     * 通道号
     */
    abstract val channelNo: Int

    /**
     * 通道名称
     */
    abstract val cameraName: String

    /**
     * 语音对讲通道号
     */
    abstract val voiceChannelNo: Int

    /**
     * 是否共享
     */
    abstract val isShared: Boolean

    /**
     * 是否显示
     */
    abstract val isShow: Boolean

    /**
     * 视频质量
     */
    abstract var videoLevel: Int

    /**
     * 取流类型
     */
    abstract val streamType: Int

    /**
     * VTDU IP
     */
    abstract val vtmIp: String?

    /**
     * VTDU 端口
     */
    abstract val vtmPort: Int?

    /**
     * 强制使用VTDU取流
     */
    abstract val isForceStreamTypeVtdu: Boolean

    /**
     * 票据信息
     */
    abstract val ticket: String

    /**
     * 码流业务地址
     */
    abstract val streamBizUrl: String

    /**
     * 获取转流参数
     */
    abstract fun getConvertStreamParam(): PlayConvertStreamParam?

    /**
     * 录制文件地址
     */
    abstract fun getRecordFilePath(startTime: Long): Array<String?>

    /**
     * 录制起始
     */
    abstract fun onRecordStartSuccess(filePath: String, thumbnailPath: String, time: Long)


    /**
     * 录制停止
     */
    abstract fun onRecordStop(filePath: String, thumbnailPath: String, success: Boolean)

    /**
     * 下载文件地址
     */
    abstract fun getDownloadFilePath(startTime: Long): Array<String?>

    /**
     * 下载起始
     */
    abstract fun onDownloadStartSuccess(filePath: String, thumbnailPath: String, time: Long, startTimeMillis: Long, endTimeMillis: Long)

    /**
     * 下载成功
     */
    abstract fun onDownloadSuccess(filePath: String, thumbnailPath: String, success: Boolean)

    /**
     * 截图文件地址
     */
    abstract fun getCaptureFilePath(time: Long): Array<String?>

    /**
     * 截图成功
     */
    abstract fun onCaptureSuccess(filePath: String, thumbnailPath: String, time: Long)

    /**
     * 是否支持云回放
     */
    open val supportCloudPlay: Boolean
        get() = isShow && !isForceStreamTypeVtdu
}
