/*
 * Stream parameter report linked to an AppMonitorErrorEvent by sharing its uuid, operation type
 * and error code. It also copies the device model and P2P support, plus the server, device, STUN
 * and first P2P server addresses from the stream init parameters.
 */
package com.ys.ysplayer.log.app

import android.support.annotation.Keep
import com.ys.ysplayer.log.PlayerEvent
import com.ys.ysplayer.param.DeviceParam
import com.oblatix.stream.InitParam

@Keep
class AppStreamParamEvent(monitorErrorEvent: AppMonitorErrorEvent,
                          deviceInfo:DeviceParam,
                          sdkLogId:String?,
                          initParam:InitParam): PlayerEvent("app_stream_param_report") {

    var uuid = monitorErrorEvent.uuid
    var operationType = monitorErrorEvent.operationType
    /**
     * Copied when the object is built, so the error code must be set on monitorErrorEvent first;
     * later changes to it are not reflected here.
     */
    var errorCode = monitorErrorEvent.errorCode
    var serial = initParam.szDevSerial
    var channelNo = initParam.iChannelNumber
    var deviceModel:String? = deviceInfo.model
    /**
     * The value is 0 when P2P is unsupported; otherwise it is the P2P version minus one, so
     * version 3 gives 2.
     */
    var supportP2p = if(deviceInfo.supportP2p == 0) 0 else deviceInfo.getP2pVersion() - 1
    var channelCount = initParam.iChannelCount
    var tid = sdkLogId
    var vtmIp = initParam.szVtmIP
    var vtmPort = initParam.iVtmPort
    var casIp:String? = initParam.szCasServerIP
    var casPort:Int = initParam.iCasServerPort
    var streamType = initParam.iStreamType
    var disableType = initParam.iStreamInhibit

    var deviceIp = initParam.szDevIP
    var devicePort = initParam.iDevStreamPort
    var deviceCmdPort = initParam.iDevCmdPort
    var deviceLocalIp = initParam.szDevLocalIP
    var deviceLocalPort = initParam.iDevStreamLocalPort
    var localCmdPort = initParam.iDevCmdLocalPort

    var stunIp = initParam.szStunIP
    var stunPort = initParam.iStunPort
    var supportNat34 = initParam.iSupportNAT34

    var p2pServerIp:String? = null
    var p2pServerPort = 0

    init {
        // Only the first P2P server is reported. A null or empty list, or a null first entry,
        // leaves the IP null and the port 0.
        initParam.p2pServerList?.run{
            if(isNotEmpty()){
                p2pServerIp = get(0)?.szP2PServerIp
                p2pServerPort = get(0)?.iP2PServerPort ?:0
            }
        }

    }
}
