/*
 * Error report event whose fields are filled when it is built. They hold the phone model and OS
 * version, the session id, a new random uuid, the number of devices with a positive channel
 * number, and the current network type with its signal strength.
 */
package com.ys.ysplayer.log.app

import android.support.annotation.Keep
import com.ys.ysplayer.common.GlobalHolder
import com.ys.ysplayer.common.NetworkHelper
import com.ys.ysplayer.log.PlayerEvent
import java.util.UUID

@Keep
class AppMonitorErrorEvent(businessType: String?, operationType: String?):PlayerEvent("app_monitor_error_report") {

    /**
     * Leaves businessType null.
     */
    constructor(operationType: String?) : this(null, operationType)

    var errorCode:Int = 0
    var errorDesc:String? = null
    var operationType:String? = operationType
    var businessType:String? = businessType
    var phoneModel:String? = android.os.Build.MODEL
    var phoneSysVer:String? = android.os.Build.VERSION.RELEASE
    var sessionId:String? = GlobalHolder.globalParam.sessionId
    var phoneNetType:Int = 0
    var phoneSimSignalStrength:Int = 0
    var phoneWifiSignalStrength:Int = 0
    /**
     * A new uuid is made for each instance; AppStreamParamEvent copies it so the two reports can
     * be linked.
     */
    var uuid = UUID.randomUUID().toString()
    var deviceCount = GlobalHolder.globalParam.getAllDevice()
        ?.filter { it.channelNumber > 0 }
        ?.size ?: 0

    init {
        // The network type is 1 on mobile and 0 otherwise. Only the matching signal strength is
        // read, and the other one stays 0.
        phoneNetType = if (NetworkHelper.instance.isMobile) 0x01 else 0x00
        if(phoneNetType == 1) {
            phoneSimSignalStrength = NetworkHelper.getMobileSignal()
        }else {
            phoneWifiSignalStrength = NetworkHelper.getWifiSignal()
        }
    }
}
