/*
 * Answers the player library's network-backed requests: stream tokens, P2P configuration, P2P
 * server addresses, VTM and ticket refreshes, video level changes, login and STUN settings. Three
 * API services are created per instance from the same domain factory. Each request blocks on
 * execute() and copies the response into the player's model types, returning null when the
 * response is null. Exceptions pass to the caller, except in setVideoLevel, which rethrows SDK
 * errors as PlayerException.
 */
package com.mivarex.mira.player

import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.pre.http.api.ConfigApi
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.bean.config.P2PConfigInfoResp
import com.videogo.pre.http.bean.device.P2PInfoResp
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import com.ys.ysplayer.error.PlayerException
import com.ys.ysplayer.param.RemoteParam
import com.ys.ysplayer.param.model.PlayP2pConfigInfo
import com.ys.ysplayer.param.model.PlayP2pInfo
import com.ys.ysplayer.param.model.PlayP2pSecret
import com.ys.ysplayer.param.model.PlaySystemConfig

import java.util.ArrayList

import unnamed.ApiRequestSender
import unnamed.AppManager
import unnamed.CameraRepository
import unnamed.LocalInfo
import unnamed.LoginRequest

class RemoteParamImpl : RemoteParam() {
    /**
     * Created at construction; userApi, configApi and deviceApi all share the same domain factory.
     */
    private val userApi: UserApi = RetrofitFactory.getDomainRetrofitType1().create<UserApi>(
        UserApi::class.java
    )
    private val configApi: ConfigApi = RetrofitFactory.getDomainRetrofitType1().create<ConfigApi>(
        ConfigApi::class.java
    )
    private val deviceApi: DeviceApi = RetrofitFactory.getDomainRetrofitType1().create<DeviceApi>(
        DeviceApi::class.java
    )

    @Throws(Exception::class)
    override fun getTokenList(count: Int): List<String>? {
        // The request carries the device hardware code and the requested count; only the tokens
        // field of the response is returned.
        return userApi.getTokenList(LocalInfo.getInstance().getHardwareCode(), count).execute().tokens
    }

    @get:Throws(Exception::class)
    override val p2pConfigInfo: PlayP2pConfigInfo? get() {
        // The secret is copied only when the response has one; otherwise the returned config
        // carries expire time and ticket without a secret.
        val configInfoResp: P2PConfigInfoResp? = configApi.getP2PConfigInfo().execute()
        if (configInfoResp != null) {
            val configInfo = PlayP2pConfigInfo()
            configInfo.setExpireTime(configInfoResp.expireTime)
            configInfo.setTicket(configInfoResp.ticket)
            if (configInfoResp.secret != null) {
                val secret = PlayP2pSecret()
                secret.setData(configInfoResp.secret.getData())
                secret.setExpireTime(configInfoResp.secret.getExpireTime())
                secret.setSaltIndex(configInfoResp.secret.getSaltIndex())
                secret.setVersion(configInfoResp.secret.getVersion())
                configInfo.setSecret(secret)
            }
            return configInfo
        }

        return null
    }

    @Throws(Exception::class)
    override fun getP2pInfo(deviceSerial: String): List<PlayP2pInfo>? {
        val p2pInfoResp: P2PInfoResp? =
            deviceApi.getP2PInfo(deviceSerial).execute()
        if (p2pInfoResp != null) {
            val p2pInfos: MutableList<PlayP2pInfo> = ArrayList<PlayP2pInfo>()
            // The response map is keyed by serial and only the requested serial's entries are
            // used. A missing key yields an empty list, whereas null means no response at all.
            val p2PInfos = p2pInfoResp.p2pInfos[deviceSerial]
            if (p2PInfos != null) {
                for (p2pInfoResp2 in p2PInfos) {
                    val p2pInfo = PlayP2pInfo()
                    p2pInfo.setIp(p2pInfoResp2.getIp())
                    p2pInfo.setPort(p2pInfoResp2.getPort())
                    p2pInfos.add(p2pInfo)
                }
            }
            return p2pInfos
        }

        return null
    }

    @Throws(Exception::class)
    override fun updateVtmInfo(deviceSerial: String, channelNo: Int) {
        // Forces a remote load of VTM info; the result is discarded.
        CameraRepository.loadVtmInfo(deviceSerial, channelNo).remote()
    }

    @Throws(Exception::class)
    override fun updateTicket(deviceSerial: String, channelNo: Int) {
        // Ignores channelNo and refreshes the whole device by serial.
        CameraMgtCtrl.refreshDevice(deviceSerial)
    }

    @Throws(PlayerException::class)
    override fun setVideoLevel(cameraId: String, videoLevel: Int) {
        try {
            // The second and third arguments are fixed at null and 0; only the camera id and level
            // vary per call.
            ApiRequestSender.getInstance().setVideoLevel(cameraId, null, 0, videoLevel)
        } catch (e: VideoGoNetSDKException) {
            // Keeps the SDK error code so the player sees the same code.
            throw PlayerException(e.errorCode)
        }
    }

    @Throws(Exception::class)
    override fun login() {
        LoginRequest.login().remote()
    }

    /**
     * Copies both STUN address and port pairs; null when AppManager has no server info.
     */
    override val systemConfigImpl: PlaySystemConfig? get() {
        val serverInfo = AppManager.getInstance().getServerInfo()
        if (serverInfo != null) {
            val systemConfig = PlaySystemConfig()
            systemConfig.setStun1Addr(serverInfo.getStun1Addr())
            systemConfig.setStun1Port(serverInfo.getStun1Port())
            systemConfig.setStun2Addr(serverInfo.getStun2Addr())
            systemConfig.setStun2Port(serverInfo.getStun2Port())
            return systemConfig
        }

        return null
    }
}
