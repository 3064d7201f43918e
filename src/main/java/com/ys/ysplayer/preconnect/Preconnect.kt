/*
 * Starts and stops device preconnection by converting device models to DeviceParam through
 * GlobalHolder and passing each one to the PreconnectCore singleton. The bulk operations for
 * cached devices, for all devices and for stopping all devices queue their loops on
 * GlobalHolder.localExecutor and return at once. The single-device and list overloads run on the
 * caller's thread. All of these paths end in either PreconnectCore.startPreconnect or
 * stopPreconnect for one device.
 */
package com.ys.ysplayer.preconnect

import com.ys.ysplayer.common.GlobalHolder

object Preconnect {

    /**
     * The core instance is fetched on first access, so merely loading this object does not create
     * it.
     */
    private val preconnectCore by lazy { PreconnectCore.instance }

    /**
     * 获取本地所有缓存设备进行预连接
     */
    @JvmStatic
    @Synchronized
    fun startCachePreconnect() {
        // The loop runs on the executor, so @Synchronized guards only the queuing of the task, not
        // the device iteration; cached devices always use RETRY_CONNECT_OR_FAILURE.
        GlobalHolder.localExecutor.execute {
            GlobalHolder.globalParam.getAllCacheDevice()?.forEach {
                startPreconnect(it, PreconnectConst.RETRY_CONNECT_OR_FAILURE)
            }
        }
    }

    /**
     * 获取所有设备进行预连接
     *
     * @param retryMode 预连接策略  默认为 PreconnectConst.RETRY_CHANGE
     */
    @JvmStatic
    @JvmOverloads
    fun startAllPreconnect(retryMode: Int = PreconnectConst.RETRY_CHANGE) {
        GlobalHolder.localExecutor.execute {
            GlobalHolder.globalParam.getAllDevice()?.forEach {
                startPreconnect(it, retryMode)
            }
        }
    }

    /**
     * deviceInfos 设备数据模型 使用实体类或者 DeviceParam 均可
     * retryMode 预连接策略  默认为 PreconnectConst.RETRY_CHANGE
     */
    @JvmStatic
    @JvmOverloads
    fun startPreconnect(deviceInfos: List<Any>?, retryMode: Int = PreconnectConst.RETRY_CHANGE) {
        // A null or empty list, or a null result from convertDevice, starts nothing.
        if (!deviceInfos.isNullOrEmpty()) {
            GlobalHolder.convertDevice(deviceInfos)?.forEach {
                startPreconnect(it, retryMode)
            }
        }
    }

    /**
     * deviceInfo 设备数据模型 使用实体类或者 DeviceParam 均可
     * retryMode 预连接策略  默认为 PreconnectConst.RETRY_CHANGE
     */
    @JvmStatic
    @JvmOverloads
    fun startPreconnect(deviceInfo: Any?, retryMode: Int = PreconnectConst.RETRY_CHANGE) {
        if (deviceInfo != null) {
            // If convertDevice yields null, the early return skips the device without error.
            preconnectCore.startPreconnect(GlobalHolder.convertDevice(deviceInfo) ?: return, retryMode)
        }
    }

    /**
     * 停止全部设备预连接任务
     */
    @JvmStatic
    fun stopAllPreconnect() {
        GlobalHolder.localExecutor.execute {
            GlobalHolder.globalParam.getAllDevice()?.forEach {
                // Stopping is keyed by serial alone, so each device from getAllDevice is stopped
                // whatever retry mode started it.
                stopPreconnect(it.deviceSerial)
            }
        }
    }

    /**
     * 停止指定设备预连接任务
     * deviceSerial 设备序列号
     */
    @JvmStatic
    fun stopPreconnect(deviceSerial: String) {
        preconnectCore.stopPreconnect(deviceSerial)
    }

}
