/*
 * Probes the device's NAT type through the native STUN client, stores good results per network id,
 * and passes the type on to StreamClientManager. One shared instance holds the cached local IP and
 * the last inputs that probed successfully. refreshNatInfo runs the probe on the caller's thread
 * or on the remote executor, and refreshNatInternal is synchronized so only one probe runs at a
 * time. onNetworkChanged clears the cached local IP so the next probe reads it again.
 */
package com.ys.ysplayer.common

import android.text.TextUtils
import com.oblatix.ezvizlog.OblatixLog
import com.hik.stunclient.StunClient
import com.ys.ysplayer.data.datasource.GlobalRepository
import com.ys.ysplayer.log.app.GetNatTypeEvent
import com.ys.ysplayer.param.model.PlaySystemConfig
import com.ys.ysplayer.utils.LogHelper

class NatInfoHelper private constructor() {

    private val remoteExecutor = GlobalHolder.remoteExecutor

    private var localIpAddress: String? = null

    /**
     * Reads the local address once and reuses it until onNetworkChanged resets localIpAddress to
     * null.
     */
    @get:Synchronized
    private val localIP: String?
        get() {
            if (localIpAddress == null) {
                localIpAddress = NetworkHelper.getLocalIpAddress()
            }
            return localIpAddress
        }

    /**
     * 获取 NAT IP
     */
    var natIp: String = ""
        /**
         * The value is written and logged only when it changes, so repeated probes with the same
         * result log nothing.
         */
        private set(value) {
            if (field != value) {
                LogHelper.d(TAG, "stunGetNATIP $field > $value")
                field = value
            }
        }

    private var lastSystemConfig: PlaySystemConfig? = null

    private var lastLocalIp: String? = null

    private var stunClient: StunClient? = null

    /**
     * If the native library fails to link, stunClient stays null and refreshNatInfo returns
     * without probing.
     */
    init {
        try {
            stunClient = StunClient.getInstance()
            stunClient!!.init()
        } catch (e: UnsatisfiedLinkError) {
            LogHelper.w(TAG, e)
        }
    }

    fun onNetworkChanged() {
        localIpAddress = null
    }

    fun refreshNatInfo(
        systemConfig: PlaySystemConfig?,
        async: Boolean,
        callback: ((natType: Int) -> Unit)?
    ) {
        systemConfig ?: return
        stunClient ?: return
        if (async) {
            remoteExecutor.execute {
                refreshNatInternal(systemConfig, callback)
            }
        } else {
            refreshNatInternal(systemConfig, callback)
        }
    }

    @Synchronized
    private fun refreshNatInternal(
        systemConfig: PlaySystemConfig,
        callback: ((natType: Int) -> Unit)?
    ) {
        LogHelper.d(TAG, "refreshNatInternal")

        val localIP = localIP
        LogHelper.d(TAG) {
            "stunGetNATType cond: localIP=$localIP lastLocalIp=$lastLocalIp systemConfig=$systemConfig lastSystemConfig=$lastSystemConfig"
        }

        if (TextUtils.isEmpty(localIP)
            || TextUtils.isEmpty(systemConfig.stun1Addr)
            || TextUtils.isEmpty(systemConfig.stun2Addr)
        ) {
            return
        }

        // The probe is skipped when the local IP and both STUN addresses and ports match the last
        // successful run.
        if (lastSystemConfig != null
            && TextUtils.equals(localIP, lastLocalIp)
            && TextUtils.equals(systemConfig.stun1Addr, lastSystemConfig!!.stun1Addr)
            && TextUtils.equals(systemConfig.stun2Addr, lastSystemConfig!!.stun2Addr)
            && systemConfig.stun1Port == lastSystemConfig!!.stun1Port
            && systemConfig.stun2Port == lastSystemConfig!!.stun2Port
        ) {
            return
        }
        try {
            var natType = stunClient!!.getNATType(
                localIP,
                systemConfig.stun1Addr,
                systemConfig.stun1Port.toShort(),
                systemConfig.stun2Addr,
                systemConfig.stun2Port.toShort()
            )
            LogHelper.d(TAG, "stunGetNATType natType:$natType")

            val networkInfo = NetworkHelper.instance.current
            OblatixLog.log(
                GetNatTypeEvent(
                    if (networkInfo.isMobile) 2 else 1,
                    natType,
                    systemConfig.stun1Addr,
                    systemConfig.stun2Addr,
                    systemConfig.stun1Port,
                    systemConfig.stun2Port
                )
            )

            // A negative result counts as a failed probe and is clamped to 0. For example, -1
            // gives probeSucceeded false and natType 0, which falls to the cache lookup below.
            val probeSucceeded = natType >= 0
            if (natType < 0) {
                natType = 0
            }
            val wifiId = networkInfo.id
            // Only types 1 to 5 are saved for this network id. Any other value is replaced by the
            // stored type if one exists, and is kept as it is otherwise.
            if (natType in 1..5) {
                GlobalRepository.saveNatType(wifiId, natType).local()
            } else {
                val typeFromCache: Int? = GlobalRepository.getNatType(wifiId).local()
                if (typeFromCache != null) {
                    natType = typeFromCache
                }
            }

            // The callback fires only when setNatType returns true.
            if (StreamClientManager.instance.setNatType(natType) && callback != null) {
                callback(natType)
            }

            // Recorded only after getNATType returns a non-negative type without throwing, so a
            // failed probe is retried on the next call with the same inputs.
            if (probeSucceeded) {
                lastSystemConfig = systemConfig
                lastLocalIp = localIP
            }
            LogHelper.d(TAG) {
                "stunGetNATType cache: lastLocalIp=$lastLocalIp lastSystemConfig=$lastSystemConfig"
            }

            // The NAT IP is read from the client after the probe, and an empty result keeps the
            // previous natIp.
            val ip = stunClient!!.natip
            if (!TextUtils.isEmpty(ip)) {
                natIp = ip
            }
        } catch (e: Throwable) {
            LogHelper.w(TAG, e)
        }
    }

    companion object {

        private const val TAG = "PlayerComponent"

        /**
         * Created on first access; Kotlin's default lazy initialization is synchronized, so one
         * instance is shared across threads.
         */
        @JvmStatic
        val instance: NatInfoHelper by lazy {
            NatInfoHelper()
        }
    }
}
