package com.ys.ysplayer.param

/**
 * 配置参数
 */
interface ConfigParam {
    /**
     * 日志开关
     * @return true 开 / false 关
     */
    val log: Boolean
        get() = true

    /**
     * 调试弹框开关
     */
    val debugPopup: Boolean
        get() = true

    /**
     * 保存直播原始流
     */
    val saveLivePlayRawStream: Boolean
        get() = false

    /**
     * 保存回放原始流
     */
    val savePlaybackRawStream: Boolean
        get() = false
}
