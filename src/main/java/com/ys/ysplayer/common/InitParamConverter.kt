/*
 * Builds the InitParam that the stream SDK is started with. It does this from a device's
 * DeviceParam, a camera's CameraParam, global login state, debug switches and cached repository
 * data, in one builder for a preconnect and one for a stream. Both builders start an inhibit
 * bitmask and then settle a P2P version, dropping to 2 when the KMS key, the SDK P2P config or the
 * cached server list is missing. They then OR in flags for disabled routes and copy session, CAS,
 * STUN and device addresses. A missing config or server cache also starts an asynchronous remote
 * refresh, so a later call may get past the fallback. convertP2PServerInfo turns the cached server
 * list into the SDK array.
 */
package com.ys.ysplayer.common

import android.annotation.SuppressLint
import android.text.TextUtils
import com.oblatix.ezvizlog.OblatixLog
import com.oblatix.jna.EZStreamSDKJNA
import com.oblatix.stream.EZP2PServerInfo
import com.oblatix.stream.InitParam
import com.ys.ysplayer.data.datasource.DeviceCameraRepository
import com.ys.ysplayer.data.datasource.GlobalRepository
import com.ys.ysplayer.debug.DebugSettings
import com.ys.ysplayer.param.CameraParam
import com.ys.ysplayer.param.DeviceParam
import com.ys.ysplayer.param.model.PlayP2pInfo
import com.ys.ysplayer.utils.LogHelper

/**
 * 内部类，用于转换InitParam
 */
@SuppressLint("StaticFieldLeak")
internal object InitParamConverter {
    /**
     * Shared singletons are captured once when the object initialises. The object keeps no other
     * state, so each conversion depends only on its arguments and these holders.
     */
    private val streamClientManager = StreamClientManager.instance
    private val globalParam = GlobalHolder.globalParam
    private val remoteParam = GlobalHolder.remoteParam
    /**
     * 预连接接口 转换InitParam参数
     * @param deviceInfo [DeviceParam]
     * @param cameraInfo [CameraParam]
     */
    @JvmStatic
    fun convertPreconnectInitParam(
        deviceInfo: DeviceParam,
        cameraInfo: CameraParam
    ): InitParam? {
        LogHelper.d("PlayerComponent") { "convertPreconnectInitParam begin ${deviceInfo.deviceSerial}" }
        val param = InitParam()
        // Set only when reverse direct actually comes up. The CAS-cache check below uses it to
        // decide whether login is required.
        var isReverseDirectStarted = false

        // 转换StreamInhibit
        param.iStreamInhibit = 0

        //P2P
        if (!DebugSettings.playTypeDisable[3] && deviceInfo.supportP2p == 1) {
            // Debug index 4 forces version 2 with a one-slot null server list. It skips the key,
            // SDK config and server lookups entirely.
            if (DebugSettings.playTypeDisable[4]) {
                param.iP2PVersion = 0x2
                //用于客户端获取EZP2PServerInfo，传入NULL
                param.p2pServerList = arrayOfNulls(1)
            } else {
                // A version above 2 survives only if the key, the SDK config and the cached
                // servers are all present. For example, a device reporting 3 with an empty
                // secretKey ends up at 2.
                param.iP2PVersion = deviceInfo.getP2pVersion()
                param.p2pServerList = arrayOfNulls(1)
                if (param.iP2PVersion > 2) {
                    if (deviceInfo.supportP2pV3Sec == 1) {
                        if (deviceInfo.p2pKms != null) {
                            param.usP2PKeyVer = deviceInfo.p2pKms!!.version
                            if (!TextUtils.isEmpty(deviceInfo.p2pKms!!.secretKey)) {
                                // The link key is the first 32 characters of the secret key,
                                // converted to bytes.
                                param.szP2PLinkKey = deviceInfo.p2pKms!!.secretKey!!.substring(0, 32)
                                    .toByteArray()
                            } else {
                                //秘钥为空，降级为v2
                                param.iP2PVersion = 2
                            }
                        } else {
                            param.iP2PVersion = 2
                        }
                    }
                    // This check still runs when the KMS branch has already dropped to 2. That way
                    // a failed SDK config still triggers the config refresh.
                    if (!streamClientManager.setP2PConfigInfo()) {
                        param.iP2PVersion = 2
                        if (globalParam.isLogin) {
                            //SDK没有设置成功，刷新一次P2P配置
                            GlobalRepository.getP2pConfigInfo().asyncRemote(null)
                        }
                    } else {
                        //设置成功，获取P2P服务器IP
                        val info = convertP2PServerInfo(DeviceCameraRepository.getP2pInfo(deviceInfo.deviceSerial).local())
                        // A null or empty cache comes back as null and is handled exactly like
                        // having no servers.
                        if (info == null) {
                            param.iP2PVersion = 2
                            if (globalParam.isLogin) {
                                //刷新P2P服务器信息
                                DeviceCameraRepository.getP2pInfo(deviceInfo.deviceSerial).asyncRemote(null)
                            }
                        } else {
                            param.p2pServerList = info
                        }
                    }
                }
            }
        } else {
            //P2P配置关闭
            param.iStreamInhibit = param.iStreamInhibit or 4
            // Bit 4 turns the P2P route off. Version 0 keeps the later version checks from
            // matching.
            param.iP2PVersion = 0
        }

        //设置反向直连
        if (!DebugSettings.playTypeDisable[2] && deviceInfo.supportDirectReverse == 1 && !NetworkHelper.instance.isMobile
        ) {
            // Starting reverse direct is a side effect of building the param. The state read right
            // after feeds the login check below.
            streamClientManager.startReverseDirect()
            isReverseDirectStarted = streamClientManager.isReverseDirectStarted
        } else {
            //反向直连配置关闭
            param.iStreamInhibit = param.iStreamInhibit or 8
        }

        //关闭直连
        if (DebugSettings.playTypeDisable[0]) {
            // This method uses four bits: 1 direct, 2 Vtdu, 4 P2P, 8 reverse direct. For example,
            // a device without P2P on a mobile network gives 4 or 8 = 12.
            param.iStreamInhibit = param.iStreamInhibit or 1
        }

        //关闭Vtdu
        if (DebugSettings.playTypeDisable[1]) {
            param.iStreamInhibit = param.iStreamInhibit or 2
        }

        //设置QT服务端
        val cacheInfo = deviceInfo.casDeviceInfo
        if(cacheInfo != null){
            LogHelper.d("PlayerComponent") { "cachedOperationCode ${deviceInfo.deviceSerial}" }
            // When cached CAS device info exists, it is pushed into the SDK cache and login is no
            // longer required.
            EZStreamSDKJNA.sEZStreamSDKJNA.ezstream_updateDevInfoToCache(
                deviceInfo.deviceSerial,
                cacheInfo.toEZDevInfoByReference())
        }else if(param.iP2PVersion < 3 || isReverseDirectStarted){
            //未登录时无法继续，直接返回
            if (!globalParam.isLogin) {
                // With no cached info, a version under 3 or a running reverse direct needs a
                // logged-in session. Without one, the caller gets null instead of a param.
                return null
            }
        }

        //设置clientSession
        val clientSession = globalParam.sessionId
        // An empty session id is sent as the literal text NULL.
        param.szClientSession = if(TextUtils.isEmpty(clientSession)) "NULL" else clientSession
        param.szCasServerIP = deviceInfo.casIp
        param.iCasServerPort = deviceInfo.casPort
        param.szLid = OblatixLog.getLifecycleId()

        //设置STUN服务端
        val systemConfigOpt = remoteParam.getSystemConfig()
        // When no remote system config is loaded yet, a fixed STUN address and port are used
        // instead.
        if (systemConfigOpt != null) {
            param.szStunIP = systemConfigOpt.stun1Addr
            param.iStunPort = systemConfigOpt.stun1Port
        } else {
            param.szStunIP = "203.0.113.10"
            param.iStunPort = 6002
        }
        param.szHardwareCode = globalParam.hardwareCode
        param.szDevIP = deviceInfo.deviceIp
        param.szDevLocalIP = deviceInfo.deviceLocalIp
        param.iDevCmdPort = deviceInfo.cmdPort
        param.iDevCmdLocalPort = deviceInfo.localCmdPort
        param.iStreamType = cameraInfo.streamType
        param.iChannelNumber = cameraInfo.channelNo
        param.szDevSerial = deviceInfo.deviceSerial
        param.iClnType = GlobalHolder.globalParam.appType
        param.iSupportNAT34 = deviceInfo.supportNat34Pass
        param.iChannelCount = deviceInfo.channelNumber
        param.szUserID = globalParam.userId
        param.iShared = if(deviceInfo.isShared) 1 else 0

        LogHelper.d("PlayerComponent") { "convertPreconnectInitParam finish $param ${deviceInfo.deviceSerial}" }
        return param
    }


    /**
     * 码流 转换InitParam参数
     * @param deviceInfo [DeviceParam]
     * @param cameraInfo [CameraParam]
     * @param streamSource
     */
    @JvmStatic
    fun convertStreamInitParam(
        deviceInfo: DeviceParam,
        cameraInfo: CameraParam,
        streamSource: Int
    ): InitParam{
        LogHelper.d("PlayerComponent") { "convertStreamInitParam begin ${deviceInfo.deviceSerial}" }
        val param = InitParam()

        // 转换StreamInhibit
        if (deviceInfo.isLocal) {
            // A local device gets 31, which is bits 1, 2, 4, 8 and 16. It skips all P2P and
            // reverse-direct handling.
            param.iStreamInhibit = 31
            LogHelper.d("PlayerComponent") { "${deviceInfo.deviceSerial} convertStreamInitParam local" }
        } else if(cameraInfo.isForceStreamTypeVtdu){
            //客户端控制的禁能开关
            param.iStreamInhibit = 15
            LogHelper.d("PlayerComponent") { "${deviceInfo.deviceSerial} convertStreamInitParam isForceStreamTypeVtdu" }
        } else if (streamSource == 0 || streamSource == 2) {
            //回放默认关闭反向直连
            param.iStreamInhibit =
                if (streamSource == 2) 8 else 0

            //处理P2P
            if (!DebugSettings.playTypeDisable[3] && deviceInfo.supportP2p == 1) {
                // Only live (source 0) and playback (source 2) reach here. Playback starts with
                // bit 8 already set, and live starts with no bits.
                if (DebugSettings.playTypeDisable[4]) {
                    param.iP2PVersion = 0x2
                    //用于客户端获取EZP2PServerInfo，传入NULL
                    param.p2pServerList = arrayOfNulls(1)
                } else {
                    // This follows the same fallback chain as the preconnect, except for the
                    // playback gate just below.
                    param.iP2PVersion = deviceInfo.getP2pVersion()
                    param.p2pServerList = arrayOfNulls(1)
                    if (param.iP2PVersion > 2) {
                        // For playback on a device without v3 playback support, only bit 4 is set.
                        // The version stays as reported, unless debug index 5 is on.
                        if (streamSource == 2
                            && deviceInfo.supportP2pV3Playback != 1
                            && !DebugSettings.playTypeDisable[5]
                        ) {
                            //回放 && 不支持Kms秘钥回放 && 秘钥回放没有关闭
                            param.iStreamInhibit =
                                param.iStreamInhibit or 4
                        } else {
                            //非回放 || 支持Kms秘钥回放 || 秘钥回放关闭测试
                            if (deviceInfo.supportP2pV3Sec == 1 || DebugSettings.playTypeDisable[5]) {
                                // Debug index 5 lets the key path run even when the device does
                                // not report v3 security.
                                if (deviceInfo.p2pKms != null) {
                                    param.usP2PKeyVer = deviceInfo.p2pKms!!.version
                                    if (!TextUtils.isEmpty(deviceInfo.p2pKms!!.secretKey)) {
                                        param.szP2PLinkKey = deviceInfo.p2pKms!!.secretKey!!.substring(0, 32).toByteArray()
                                    }else{
                                        //秘钥为空，降级为v2
                                        param.iP2PVersion = 2
                                    }
                                } else {
                                    param.iP2PVersion = 2
                                }
                            }
                            if (!streamClientManager.setP2PConfigInfo()) {
                                param.iP2PVersion = 2
                                if (globalParam.isLogin) {
                                    //SDK没有设置成功，刷新一次P2P配置
                                    GlobalRepository.getP2pConfigInfo().asyncRemote(null)
                                }
                            } else {
                                //设置成功，获取P2P服务器IP
                                val info = convertP2PServerInfo(DeviceCameraRepository.getP2pInfo(deviceInfo.deviceSerial).local())
                                if (info == null) {
                                    param.iP2PVersion = 2
                                    if (globalParam.isLogin) {
                                        //刷新缓存，方便后续使用P2P
                                        DeviceCameraRepository.getP2pInfo(deviceInfo.deviceSerial).asyncRemote(null)
                                    }
                                } else {
                                    param.p2pServerList = info
                                }
                            }
                        }
                    }
                }
            } else {
                param.iStreamInhibit = param.iStreamInhibit or 4
                param.iP2PVersion = 0
            }

            //不支持P2P的回放，关闭P2P
            if (streamSource == 2 && param.iP2PVersion == 0x2) {
                // Playback over version 2 is switched off. For example, playback starting at 8
                // whose version fell back to 2 ends at 8 or 4 = 12.
                param.iStreamInhibit = param.iStreamInhibit or 4
            }

            //回放端标识
            if (streamSource == 2) {
                // The playback end flag is copied only for playback streams.
                param.iSupportPlayBackEndFlag = deviceInfo.directPlaybackEndFlag
            }

            //处理反向直连 独立处理
            if (!DebugSettings.playTypeDisable[2] && deviceInfo.supportDirectReverse == 1 && !NetworkHelper.instance.isMobile) {
                // Unlike the preconnect, this branch does not read back whether reverse direct
                // started.
                streamClientManager.startReverseDirect()
            } else {
                param.iStreamInhibit = param.iStreamInhibit or 8
            }


            //关闭直连
            if (DebugSettings.playTypeDisable[0]) {
                param.iStreamInhibit = param.iStreamInhibit or 1
            }

            //关闭Vtdu
            if (DebugSettings.playTypeDisable[1]) {
                param.iStreamInhibit = param.iStreamInhibit or 2
            }
        } else {
            // Any other stream source gets no inhibit bits and no P2P version from this method.
            param.iStreamInhibit = 0
        }

        //设置QT服务端
        val clientSession = globalParam.sessionId
        param.szClientSession = if(TextUtils.isEmpty(clientSession)) "NULL" else clientSession
        param.szCasServerIP = deviceInfo.casIp
        param.iCasServerPort = deviceInfo.casPort
        param.szLid = OblatixLog.getLifecycleId()

        //设置STUN服务端
        if (!deviceInfo.isLocal) {
            // A local device gets no STUN server.
            val systemConfigOpt = remoteParam.getSystemConfig()
            if (systemConfigOpt != null) {
                param.szStunIP = systemConfigOpt.stun1Addr
                param.iStunPort = systemConfigOpt.stun1Port
            } else {
                param.szStunIP = "203.0.113.10"
                param.iStunPort = 6002
            }
        }

        //设置代理服务端
        param.iNeedProxy = 0
        param.iProxyType = 0

        param.szHardwareCode = globalParam.hardwareCode
        param.szDevIP = deviceInfo.deviceIp
        param.szDevLocalIP = deviceInfo.deviceLocalIp
        param.iDevCmdPort = deviceInfo.cmdPort
        param.iDevCmdLocalPort = deviceInfo.localCmdPort
        // Only live streams use the camera's stream type. Every other source requests type 1.
        param.iStreamType = if (streamSource == 0) cameraInfo.streamType else 1
        param.iChannelNumber = cameraInfo.channelNo
        param.szDevSerial = deviceInfo.deviceSerial
        param.szChnlSerial = cameraInfo.deviceSerial
        param.iClnType = GlobalHolder.globalParam.appType
        param.iSupportNAT34 = deviceInfo.supportNat34Pass
        param.iChannelCount = deviceInfo.channelNumber
        param.szUserID = globalParam.userId
        param.iStreamSource = streamSource
        param.iDevStreamPort = deviceInfo.streamPort
        param.iDevStreamLocalPort = deviceInfo.localStreamPort
        param.iVoiceChannelNumber = cameraInfo.voiceChannelNo
        param.szTtsIP = deviceInfo.ttsIp
        param.iTtsPort = deviceInfo.ttsPort
        param.szPermanetkey = deviceInfo.encryptPwd ?: "12345"
        param.szTicketToken = cameraInfo.ticket
        param.support_new_talk = false
        param.iCheckInterval = 5
        // A null VTM port becomes 0 and a null VTM IP becomes an empty string.
        param.iVtmPort = cameraInfo.vtmPort ?: 0
        param.szVtmIP = cameraInfo.vtmIp ?: ""
        param.szExtensionParas = cameraInfo.streamBizUrl

        //设置网络类型
        param.iInternetType = 0
        // The value stays 0 when the network is unavailable or of any other type. Type 0 maps to 2
        // and type 1 maps to 1.
        NetworkHelper.instance.current.also { netInfo ->
            if (netInfo.isAvailable) {
                if (netInfo.type == 0) {
                    param.iInternetType = 2
                } else if(netInfo.type == 1) {
                    param.iInternetType = 1
                }
            }
        }

        //是否分享设备
        param.iShared = if(cameraInfo.isShared) 1 else 0

        //Vtdu优选IP获取
        val vtduInfo = DeviceCameraRepository.getVtduInfo(deviceInfo.deviceSerial).local()
        LogHelper.d("PlayerComponent") { "vtdu cache get > ${deviceInfo.deviceSerial}=$vtduInfo" }
        // The cached preferred Vtdu address is passed on only when present. No remote refresh is
        // started for it.
        if (vtduInfo != null) {
            param.szVtduIpCache = vtduInfo.ip
            param.iVtduPortCache = vtduInfo.port
        }

        LogHelper.d("PlayerComponent") { "convertStreamInitParam finish $param ${deviceInfo.deviceSerial}" }
        return param
    }


    /**
     * 转换P2P服务端数据
     * @param p2pInfos [List<PlayP2pInfo>]
     */
    @JvmStatic
    private fun convertP2PServerInfo(p2pInfos: List<PlayP2pInfo>?): Array<EZP2PServerInfo?>? {
        // Null and empty input both return null, so the callers fall back to version 2.
        if (p2pInfos == null || p2pInfos.isEmpty()) {
            LogHelper.d("PlayerComponent", "convertP2PServerInfo empty")
            return null
        }
        val p2pInfosSize = p2pInfos.size
        // The output array has the same size and order as the input list, with each slot filled.
        val ezP2pServerInfoArray = arrayOfNulls<EZP2PServerInfo>(p2pInfosSize)
        for (i in 0 until p2pInfosSize) {
            val p2pInfo = p2pInfos[i]
            val p2pServerInfo = EZP2PServerInfo()
            p2pServerInfo.szP2PServerIp = p2pInfo.ip
            p2pServerInfo.iP2PServerPort = p2pInfo.port
            ezP2pServerInfoArray[i] = p2pServerInfo
        }
        return ezP2pServerInfoArray
    }
}
