/*
 * Describes one device for the player: its addresses and ports, capability flags stored as 0/1
 * integers, credentials, and a mutable login handle and CAS info. Subclasses return raw channel
 * objects from getCameraInfo and getCameraInfos, and the public getters turn them into CameraParam
 * through GlobalHolder.convertCamera. Subclasses also implement login, checkLoginDevice and
 * logout. The two concrete helpers derive the P2P protocol version from the flags and the LAN
 * channel index from netDeviceInfo.
 */
package com.ys.ysplayer.param

import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.ys.ysplayer.common.GlobalHolder
import com.ys.ysplayer.error.PlayerException
import com.ys.ysplayer.param.model.PlayCasDeviceInfo
import com.ys.ysplayer.param.model.PlayDeviceType
import com.ys.ysplayer.param.model.PlayKmsInfo

/**
 * 设备参数
 */
abstract class DeviceParam {
    /**
     * 是否共享设备
     */
    abstract val isShared: Boolean

    /**
     * 设备序列号
     */
    abstract val deviceSerial: String

    /**
     * 设备类型
     */
    abstract val deviceType: PlayDeviceType

    /**
     * 是否为局域网设备
     */
    abstract val isLan: Boolean

    /**
     * 是否为本地设备
     */
    abstract val isLocal: Boolean

    /**
     * 网络类型
     */
    abstract val netType: Int

    /**
     * 设备在线状态
     */
    abstract val isOnline: Boolean

    /**
     * 上次登录状态
     */
    abstract val lastLoginStatus: Boolean

    /**
     * 设备型号
     */
    abstract val model: String

    /**
     * 外网 ip
     */
    abstract val deviceIp: String

    /**
     * 内网 ip
     */
    abstract val deviceLocalIp: String

    /**
     * 通道数
     */
    abstract val channelNumber: Int

    /**
     * 是否支持 upnp
     */
    abstract val isUpnp: Boolean

    /**
     * 是否加密
     */
    abstract val isEncrypt: Boolean

    /**
     * 是否支持云端播放
     */
    open val supportCloudPlay: Boolean
        get() = !isLocal && channelNumber > 0 && isOnline

    /**
     * ptz：0-不支持，1-支持
     */
    abstract val supportPtzModel: Int

    /**
     * 视频对讲能力：0-不支持，1-支持
     */
    abstract val supportTalk: Int

    /**
     * p2p功能：0-不支持，1-支持
     */
    abstract val supportP2p: Int

    /**
     * p2p服务版本v3功能：0-不支持，1-支持
     */
    abstract val supportP2pV3: Int

    /**
     * 是否兼容p2p密钥裸流模式
     */
    abstract val supportP2pV3Sec: Int

    /**
     * 回放是否走p2p V3 接口
     */
    abstract val supportP2pV3Playback: Int

    /**
     * nat34打洞：0-不支持，1-支持
     */
    abstract val supportNat34Pass: Int

    /**
     * 直连反向：0-不支持，1-支持
     */
    abstract val supportDirectReverse: Int

    /**
     * 新设备对讲能力
     */
    abstract val supportNewTalk: Int

    /**
     * cas ip
     */
    abstract val casIp: String

    /**
     * cas端口
     */
    abstract val casPort: Int

    /**
     * cmsk / tcm ip
     */
    abstract val ttsIp: String?

    /**
     * cmsk / tcm port
     */
    abstract val ttsPort: Int

    /**
     * P2P KMS 信息
     */
    abstract val p2pKms: PlayKmsInfo?

    /**
     * 直连回放结束标识
     */
    abstract val directPlaybackEndFlag: Int

    /**
     * 设备端口
     */
    abstract val streamPort: Int

    /**
     * 本地（局域网）设备端口
     */
    abstract val localStreamPort: Int

    /**
     * 本地（局域网）设备指令端口
     */
    abstract val localCmdPort: Int

    /**
     * 设备指令端口
     */
    abstract val cmdPort: Int

    /**
     * 加密密钥（校验码）
     */
    abstract val encryptPwd: String

    /**
     * 是否已登录了用户名和密码
     */
    abstract val hasLoginNameAndPassword: Boolean

    /**
     * 设备登录句柄
     */
    abstract var loginId: Int

    /**
     * 海康设备登录信息
     */
    abstract val netDeviceInfo: NET_DVR_DEVICEINFO_V30?

    /**
     * CAS 设备信息
     */
    abstract var casDeviceInfo: PlayCasDeviceInfo?

    /**
     * 云端密码
     */
    abstract var cloudPassword: String

    /**
     * 局域网接入码
     */
    abstract var localVerifyCode: String

    /**
     * 密码
     */
    abstract var password: String

    /**
     * 局域网密码
     */
    abstract var localPassword: String

    /**
     * 获取指定通道信息
     */
    protected abstract fun getCameraInfo(channelNo: Int): Any?

    /**
     * 获取所有通道信息
     */
    protected abstract fun getCameraInfos(): List<Any>

    /**
     * 获取所有通道信息
     */
    fun getPlayCameraInfos(): List<CameraParam>? = GlobalHolder.convertCamera(getCameraInfos())

    /**
     * 获取指定通道信息
     */
    fun getPlayCameraInfo(channelNo: Int): CameraParam? = GlobalHolder.convertCamera(getCameraInfo(channelNo))

    /**
     * 获取 P2P 版本
     * @return 2 p2p v2.0，3 p2p v3.0
     */
    fun getP2pVersion(): Int {
        // Only the value 1 counts as support, and either v3 flag is enough: supportP2pV3 = 0 with
        // supportP2pV3Sec = 1 still gives 3.
        return if (supportP2pV3 == 1 || supportP2pV3Sec == 1) {
            3
        } else {
            // Every other combination falls back to version 2, including unexpected values such as
            // 2 in both flags.
            2
        }
    }

    /**
     * 登录设备
     */
    @Throws(PlayerException::class)
    abstract fun login(): Int

    /**
     * 检查设备是否登录
     */
    abstract fun checkLoginDevice()

    /**
     * 登出设备
     */
    abstract fun logout()

    /**
     * 设置云端验证码
     */
    abstract fun setCloudVerifyCode(cloudVerifyCode: String)

    /**
     * 获取局域网通道号
     *
     * @param channelNo 设备通道号
     * @param isIPChan 是否是IP通道
     */
    fun getLanChannelNo(channelNo: Int, isIPChan: Boolean): Int {
        // Negative channel numbers return 1 at once, without consulting netDeviceInfo.
        if (channelNo < 0) {
            return 1
        }
        // Channel numbers are taken as 1-based positions across two ranges: IP channels first when
        // isIPChan is true, analog channels first otherwise, and each range is offset from its own
        // start channel. With byIPChanNum = 4, byStartDChan = 33, byChanNum = 2 and byStartChan =
        // 1, IP-first channel 2 gives 33 + 2 - 1 = 34 and channel 5 gives 1 + 5 - 4 - 1 = 1, while
        // analog-first channel 3 gives 33 + 3 - 2 - 1 = 33.
        netDeviceInfo?.let { device ->
            if (isIPChan) {
                // 是IP通道
                if (channelNo <= device.byIPChanNum) {
                    // 第一段IP通道
                    return device.byStartDChan + channelNo - 1
                } else if (channelNo <= device.byChanNum + device.byIPChanNum) {
                    // 模拟通道
                    return device.byStartChan + channelNo - device.byIPChanNum - 1
                }
            } else {
                // 模拟通道
                if (channelNo <= device.byChanNum) {
                    // 第一段模拟通道
                    return device.byStartChan + channelNo - 1
                } else if (channelNo <= device.byIPChanNum + device.byChanNum) {
                    // 第二段IP通道
                    return device.byStartDChan + channelNo - device.byChanNum - 1
                }
            }
        }
        // Reached when netDeviceInfo is null or channelNo exceeds byChanNum + byIPChanNum; the
        // number is then returned unchanged.
        return channelNo
    }
}
