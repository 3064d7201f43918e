/*
 * Records one device's preconnect state: its DeviceParam, the converted InitParam, a status code,
 * the creation time in milliseconds and a snapshot of the device's connection fields. The status
 * starts at STATUS_CONNECT and logs every assignment as an old to new transition. DeviceInfo
 * copies the fields once when it is constructed. Its compare method tests a newer DeviceParam
 * against that snapshot and returns false as soon as any address, port, NAT or P2P flag, channel
 * count or shared flag differs.
 */
package com.ys.ysplayer.preconnect

import android.text.TextUtils
import com.oblatix.stream.InitParam
import com.ys.ysplayer.param.DeviceParam
import com.ys.ysplayer.utils.LogHelper

/**
 * 预连接信息
 * device 初始化数据
 * initParam 初始化转换数据
 */
class PreconnectInfo(
    val device: DeviceParam,
    val initParam: InitParam
) {

    //状态
    var status = STATUS_CONNECT
        set(value) {
            // The old value is kept only for the log line; for example, a change from connecting
            // to success logs "0->1".
            val lastStatus = field
            field = value
            LogHelper.d("PlayerComponent") { "status changed ${deviceInfo.deviceSerial} $lastStatus->$field" }
        }

    //时间戳
    val time = System.currentTimeMillis()

    //设备信息
    var deviceInfo = DeviceInfo(device)

    /**
     * Field values are read once here, so reassigning properties on the DeviceParam later does not
     * change this snapshot.
     */
    class DeviceInfo(private val deviceInfo: DeviceParam) {
        var deviceSerial = deviceInfo.deviceSerial
        var deviceIP = deviceInfo.deviceIp
        var localDeviceIp = deviceInfo.deviceLocalIp
        var cmdPort = deviceInfo.cmdPort
        var localCmdPort = deviceInfo.localCmdPort
        var supportNat34 = deviceInfo.supportNat34Pass
        var supportP2p = deviceInfo.supportP2p
        var supportChannelNum = deviceInfo.channelNumber
        var isShared = deviceInfo.isShared

        fun compare(deviceInfo: DeviceParam): Boolean {
            LogHelper.d("PlayerComponent") {
                "compare current=${this.deviceInfo.toDeviceParamString()} new=${deviceInfo.toDeviceParamString()}"
            }
            // The serial is not compared; TextUtils.equals counts two null IPs as equal.
            return TextUtils.equals(deviceIP, deviceInfo.deviceIp) && TextUtils.equals(
                localDeviceIp,
                deviceInfo.deviceLocalIp
            ) && cmdPort == deviceInfo.cmdPort && localCmdPort == deviceInfo.localCmdPort && supportNat34 == deviceInfo.supportNat34Pass && supportP2p == deviceInfo.supportP2p && supportChannelNum == deviceInfo.channelNumber && isShared == deviceInfo.isShared
        }
    }

    /**
     * Values stored in status: 0 for connecting, 1 for success, 2 for failure.
     */
    companion object {
        //预连接中
        const val STATUS_CONNECT: Int = 0

        //预链接成功
        const val STATUS_SUCCESS: Int = 1

        //预连接失败
        const val STATUS_FAILURE: Int = 2
    }
}

/**
 * This formatter is used only inside compare's debug log.
 */
private fun DeviceParam.toDeviceParamString(): String {
    return "deviceSerial=${deviceSerial} deviceIp=$$deviceIp deviceLocalIp=$$deviceLocalIp cmdPort=${cmdPort} " +
            " localCmdPort=${localCmdPort} supportNat34Pass=${supportNat34Pass} supportP2p=${supportP2p} " +
            "channelNumber=${channelNumber}  isShared=${isShared}"
}
