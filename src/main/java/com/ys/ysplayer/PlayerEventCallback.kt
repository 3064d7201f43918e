/*
 * Receives app lifecycle, login and device events and turns them into player side effects such as
 * clearing cached config, refreshing tokens and P2P settings, and starting or stopping
 * preconnects. init must run first; each public entry calls checkState, which throws
 * IllegalStateException on the caller's thread before any work is queued. Network work goes to
 * GlobalHolder.remoteExecutor and device work to GlobalHolder.localExecutor, so these methods
 * return before that work finishes.
 */
package com.ys.ysplayer

import com.ys.ysplayer.common.GlobalHolder
import com.ys.ysplayer.common.StreamClientManager
import com.ys.ysplayer.data.datasource.GlobalRepository
import com.ys.ysplayer.preconnect.Preconnect
import com.ys.ysplayer.utils.LogHelper
import kotlin.jvm.JvmStatic

object PlayerEventCallback {
    /**
     * Set only by init, and never reset.
     */
    internal var inited: Boolean = false

    @JvmStatic
    internal fun init() {
        inited = true
    }

    private fun checkState() {
        if (!inited) {
            throw IllegalStateException("must init by method initOnApplicationCreate")
        }
    }

    /**
     * The log line comes before checkState, so it is written even when the call then throws. The
     * in-memory clears run synchronously. The three refresh tasks are queued separately, and
     * startCachePreconnect runs at once without waiting for them.
     */
    @JvmStatic
    fun onLoginSuccess() {
        LogHelper.d("PlayerComponent", "onLoginSuccess")
        checkState()
        // 清除内存中的系统配置信息
        GlobalHolder.remoteParam.clearSystemConfig()
        // 清除内存中的P2P信息
        StreamClientManager.instance.clearP2PConfigInfo()
        // 触发反向直连流程
        GlobalHolder.remoteExecutor.execute {
            StreamClientManager.instance.stopReverseDirect()
            StreamClientManager.instance.startReverseDirect()
        }
        // 重新拉取token
        GlobalHolder.remoteExecutor.execute {
            StreamClientManager.instance.clearTokens()
            StreamClientManager.instance.fetchTokens()
        }
        // 刷新P2P配置
        GlobalHolder.remoteExecutor.execute {
            // A failed remote fetch is only logged, so onP2PConfigInfoChanged still runs after it.
            try {
                GlobalRepository.getP2pConfigInfo().remote()
            } catch (e: Exception) {
                LogHelper.w("PlayerComponent", e)
            }
            StreamClientManager.instance.onP2PConfigInfoChanged()
        }
        Preconnect.startCachePreconnect()
    }

    @JvmStatic
    fun onLoginFailed() {
        checkState()
        // 清除内存中的P2P信息
        StreamClientManager.instance.clearP2PConfigInfo()
        Preconnect.stopAllPreconnect()
    }

    @JvmStatic
    fun onLogout() {
        checkState()
        Preconnect.stopAllPreconnect()
    }

    @JvmStatic
    fun onExitApp() {
        checkState()
        Preconnect.stopAllPreconnect()
    }

    @JvmStatic
    fun onDeviceInsertOrUpdate(deviceInfos: List<Any>) {
        checkState()
        GlobalHolder.localExecutor.execute {
            deviceInfos.forEach { Preconnect.startPreconnect(it) }
        }
    }

    @JvmStatic
    fun onDeviceInsertOrUpdate(deviceInfo: Any) {
        checkState()
        GlobalHolder.localExecutor.execute {
            Preconnect.startPreconnect(deviceInfo)
        }
    }

    @JvmStatic
    fun onDeviceDelete(deviceInfos: List<Any>) {
        checkState()
        GlobalHolder.localExecutor.execute {
            deviceInfos.forEach {
                // Items that convert to null are skipped without stopping any preconnect.
                val deviceParam = GlobalHolder.convertDevice(it)
                deviceParam?.apply { Preconnect.stopPreconnect(deviceSerial) }
            }
        }
    }

    @JvmStatic
    fun onDeviceDelete(deviceInfo: Any) {
        checkState()
        GlobalHolder.localExecutor.execute {
            val deviceParam = GlobalHolder.convertDevice(deviceInfo)
            deviceParam?.apply { Preconnect.stopPreconnect(deviceSerial) }
        }
    }

    @JvmStatic
    fun onCameraInsertOrUpdate(cameraInfos: List<Any>?) {
        checkState()
        GlobalHolder.localExecutor.execute {
            GlobalHolder.convertCamera(cameraInfos)?.apply {
                // Only adjacent cameras with the same device are collapsed. For serials A, A, B,
                // A, preconnect starts for A, B and then A again. A null conversion result skips
                // the whole batch.
                var lastDeviceSerial: String? = null
                forEach { cameraParam ->
                    // 判断是否和上一个摄像头是同一个设备
                    if (cameraParam.deviceSerial != lastDeviceSerial) {
                        Preconnect.startPreconnect(GlobalHolder.globalParam.getDeviceInfo(cameraParam.deviceSerial))
                    }
                    lastDeviceSerial = cameraParam.deviceSerial
                }
            }
        }
    }

}
