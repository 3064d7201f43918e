package com.ys.ysplayer.param

import com.ys.ysplayer.common.GlobalHolder

/**
 * 通用参数
 */
abstract class GlobalParam {
    /**
     * 是否已登录
     */
    abstract val isLogin: Boolean

    /**
     * 应用类型
     */
    abstract val appType: Int

    /**
     * 硬件码
     */
    abstract val hardwareCode: String

    /**
     * 文件目录
     */
    abstract val appFilePath: String

    /**
     * 是否优先硬解
     */
    abstract val hardDecodeFirst: Boolean

    /**
     * 区域
     */
    abstract val area: String

    /**
     * 用户ID
     */
    abstract val userId: String

    /**
     * sessionId
     */
    abstract val sessionId: String

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(deviceSerial: String): DeviceParam? = GlobalHolder.convertDevice(getDeviceInfoImpl(deviceSerial))

    /**
     * 获取设备信息
     */
    protected abstract fun getDeviceInfoImpl(deviceSerial: String): Any?

    /**
     * 获取所有设备信息
     */
    fun getAllDevice(): List<DeviceParam>? = GlobalHolder.convertDevice(getAllDeviceImpl())

    /**
     * 获取所有设备信息
     */
    protected abstract fun getAllDeviceImpl(): List<Any>

    /**
     * 获取缓存的设备信息
     */
    fun getCacheDevice(deviceSerial: String): DeviceParam? = GlobalHolder.convertDevice(getCacheDeviceImpl(deviceSerial))

    /**
     * 获取缓存的设备信息
     */
    protected abstract fun getCacheDeviceImpl(deviceSerial: String): Any?

    /**
     * 获取缓存的所有设备信息
     */
    fun getAllCacheDevice(): List<DeviceParam>? = GlobalHolder.convertDevice(getAllCacheDeviceImpl())

    /**
     * 获取缓存的所有设备信息
     */
    protected abstract fun getAllCacheDeviceImpl(): List<Any>

    /**
     * 流量统计
     */
    abstract fun onTrafficStatistics(flow: Long)
}
