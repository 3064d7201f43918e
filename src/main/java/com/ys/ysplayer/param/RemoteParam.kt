/*
 * Caches the remote system configuration supplied by subclasses. The first fetch, or the first one
 * after clearSystemConfig, refreshes NAT information and then starts all preconnections.
 * Subclasses implement the other remote operations, which may throw.
 */
package com.ys.ysplayer.param

import com.ys.ysplayer.common.NatInfoHelper
import com.ys.ysplayer.error.PlayerException
import com.ys.ysplayer.param.model.PlayP2pConfigInfo
import com.ys.ysplayer.param.model.PlayP2pInfo
import com.ys.ysplayer.param.model.PlaySystemConfig
import com.ys.ysplayer.preconnect.Preconnect
import com.ys.ysplayer.utils.LogHelper

/**
 * 远程参数
 */
abstract class RemoteParam {
    /**
     * 远程配置
     */
    private var systemConfig: PlaySystemConfig? = null

    /**
     * 远程配置锁
     */
    private val systemConfigLock = Any()

    /**
     * 清除远程配置
     */
    fun clearSystemConfig() {
        // The next getSystemConfig call stores a config again and repeats the NAT refresh.
        systemConfig = null
    }

    /**
     * 远程配置
     */
    fun getSystemConfig(
        refreshNatInfo: Int = 1 // 0 不刷新
    ): PlaySystemConfig? {
        LogHelper.d("PlayerComponent", "getSystemConfig")
        // The subclass value is read and returned on every call; the cached field only records
        // whether the refresh step has run.
        val config = systemConfigImpl
        if (systemConfig == null) {
            // The outer test skips the lock once a config is stored, and the inner test lets only
            // one racing thread store it. A null config leaves the field null, so later calls
            // enter this block again.
            synchronized(systemConfigLock) {
                if (systemConfig == null) {
                    systemConfig = config
                    // 0 skips the refresh, 1 passes true, and any other value passes false.
                    if (refreshNatInfo != 0) {
                        // 刷新网络信息
                        NatInfoHelper.instance.refreshNatInfo(config, refreshNatInfo == 1) {
                            // 网络信息刷新完成后启动预连接
                            Preconnect.startAllPreconnect(2)
                        }
                    }
                }
            }
        }
        return config
    }

    /**
     * 远程配置
     */
    protected abstract val systemConfigImpl: PlaySystemConfig?

    /**
     * 更新票据
     */
    @Throws(Exception::class)
    abstract fun updateTicket(deviceSerial: String, channelNo: Int)

    /**
     * 更新 VTM
     */
    @Throws(Exception::class)
    abstract fun updateVtmInfo(deviceSerial: String, channelNo: Int)

    /**
     * 获取 token 列表
     */
    @Throws(Exception::class)
    abstract fun getTokenList(count: Int): List<String>?

    /**
     * P2P 配置信息
     */
    @get:Throws(Exception::class)
    abstract val p2pConfigInfo: PlayP2pConfigInfo?

    /**
     * 获取 P2P 信息
     */
    @Throws(Exception::class)
    abstract fun getP2pInfo(deviceSerial: String): List<PlayP2pInfo>?

    /**
     * 登录
     */
    @Throws(Exception::class)
    abstract fun login()

    /**
     * 设置视频质量
     */
    @Throws(PlayerException::class)
    abstract fun setVideoLevel(cameraId: String, videoLevel: Int)
}
