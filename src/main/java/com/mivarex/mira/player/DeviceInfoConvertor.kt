/*
 * Adapts a DeviceInfoEx into the player's DeviceParam by wrapping it in DeviceInfoParam, whose
 * members read and write through to the source on every access. Capability values come from the
 * source's named support values and its P2P support object. CAS connection info prefers stored EZ
 * stream device info over an operation code, and setting it writes back into the source and also
 * persists the stream info through DeviceRepository. Credentials and login ids set by the player
 * are pushed into the source, and login, logout and login checks are forwarded to it.
 */
package com.mivarex.mira.player

import android.text.TextUtils
import com.oblatix.jna.EZStreamSDKJNA
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.pre.model.device.EZStreamDeviceInfo
import com.videogo.util.DevPwdUtil
import com.ys.ysplayer.param.DeviceParam
import com.ys.ysplayer.param.converter.ParamConverter
import com.ys.ysplayer.param.model.PlayCasDeviceInfo
import com.ys.ysplayer.param.model.PlayDeviceType
import com.ys.ysplayer.param.model.PlayKmsInfo
import unnamed.CameraManager
import unnamed.DeviceRepository
import unnamed.DeviceVerifySettings
import unnamed.IpAddressResolver
import unnamed.Logger2

class DeviceInfoConvertor : ParamConverter<DeviceInfoEx, DeviceParam> {

    override fun convert(source: DeviceInfoEx): DeviceParam {
        return DeviceInfoParam(source as DeviceInfoEx)
    }

    /**
     * Nested rather than inner, so it holds no reference to the convertor.
     */
    class DeviceInfoParam(private val source: DeviceInfoEx) : DeviceParam() {
        override val deviceSerial: String
            get() = source.deviceSerial
        override val isLocal: Boolean
            get() = source.isLocalDevice
        override val netType: Int
            get() = source.netType
        override val deviceIp: String
            get() = source.deviceIp
        override val model: String
            get() = source.modelName
        override val deviceType: PlayDeviceType
            get() = if("VIS" == source.deviceCategory) PlayDeviceType.VIS else PlayDeviceType.OTHER
        override val deviceLocalIp: String
            get() = source.localIp
        override val cmdPort: Int
            get() = source.cmdPort
        override val localCmdPort: Int
            get() = source.localCmdPort
        override val streamPort: Int
            get() = source.streamPort
        override val localStreamPort: Int
            get() = source.localStreamPort
        override val casIp: String
            get() = source.casIp
        override val casPort: Int
            get() = source.casPort
        override val ttsIp: String?
            get() = source.ttsIp.let {
                IpAddressResolver.getIp(it).also { Logger2.log("DeviceInfo", "ttsip=$it") }
            }
        override val ttsPort: Int
            get() = source.ttsPort
        override val isEncrypt: Boolean
            get() = source.isEncrypt == 1
        override val encryptPwd: String
            get() = source.encryptPwd
        override val channelNumber: Int
            get() = source.channelNumber
        override val supportP2p: Int
            get() = source.getSupportValue("support_p2p_mode")
        override val supportP2pV3: Int
            get() = source.p2pSupport.v3
        override val supportP2pV3Sec: Int
            get() = source.p2pSupport.v3Sec
        override val supportP2pV3Playback: Int
            get() = source.p2pSupport.v3Playback
        override val directPlaybackEndFlag: Int
            get() = source.p2pSupport.directPlaybackEndFlag
        override val supportNat34Pass: Int
            get() = source.getSupportValue("support_nat_pass")
        override val supportTalk: Int
            get() = source.getSupportValue("support_talk")
        override val supportNewTalk: Int
            get() = if (source.getSupportValue("support_talk") == 3) 0 else source.getSupportValue("support_new_talk")
        override val supportDirectReverse: Int
            get() = source.p2pSupport.directR
        override val supportPtzModel: Int
            get() = source.getSupportValue("support_ptz_model")

        override val p2pKms: PlayKmsInfo?
            get() = if (!TextUtils.isEmpty(source.kmsSecretKey)) PlayKmsInfo(source.kmsSecretKey, source.kmsVersion) else null

        override val netDeviceInfo: NET_DVR_DEVICEINFO_V30
            get() = source.netSdkDeviceInfo

        override var casDeviceInfo: PlayCasDeviceInfo?
            get() {
                // Stored EZ stream info wins; failing that, a non-empty operation code yields info
                // built from serial, code, key and encryption type; otherwise null.
                return when {
                    source.ezStreamDeviceInfo != null -> {
                        PlayCasDeviceInfo(source.ezStreamDeviceInfo!!.toEZDevInfoByReference() as EZStreamSDKJNA.EZ_DEV_INFO)
                    }

                    !TextUtils.isEmpty(source.operationCode) -> PlayCasDeviceInfo(
                        deviceSerial,
                        source.operationCode,
                        source.encryptKey,
                        source.encryptType
                    )

                    else -> null
                }
            }
            set(value) {
                // Clearing resets the code, key and type but leaves ezStreamDeviceInfo as it was,
                // so the getter keeps returning info built from it if it was set.
                if (value == null) {
                    source.setOperationCode(null)
                    source.setEncryptKey(null)
                    source.encryptType = 0
                } else {
                    source.setOperationCode(value.operationCode)
                    source.setEncryptKey(value.key)
                    source.encryptType = value.encryptType
                    // The stream info is rebuilt from the new value and persisted under the device
                    // key, so the getter's first branch picks it up afterwards.
                    source.ezStreamDeviceInfo = EZStreamDeviceInfo(value.toEZDevInfoByReference() as EZStreamSDKJNA.EZ_DEV_INFO)
                    DeviceRepository.setStreamDeviceInfo(
                        source.deviceKey,
                        source.ezStreamDeviceInfo!!
                    ).local()
                }
            }

        override val isOnline: Boolean
            get() = source.isOnline
        /**
         * Only a status of 1 counts; the same rule applies to isUpnp below.
         */
        override val isLan: Boolean
            get() = source.localNetworkStatus == 1
        override val isUpnp: Boolean
            get() = source.externalNetworkStatus == 1
        override val isShared: Boolean
            get() = source.isShared
        override val hasLoginNameAndPassword: Boolean
            get() = !TextUtils.isEmpty(source.loginUserName) && !TextUtils.isEmpty(source.loginPassword)
        override var loginId: Int
            get() = source.sdkLoginId
            set(value) { source.setLoginId(value) }
        override val lastLoginStatus: Boolean get() = source.lastLoginStatus

        override var password: String
            get() = source.password
            set(value) { source.setPassword(value) }

        override var cloudPassword: String
            get() = source.cloudPassword
            set(value) {source.cloudPassword = value }

        override var localPassword: String
            get() = source.localPassword
            set(value) { source.localPassword = value }

        override var localVerifyCode: String
            get() = DeviceVerifySettings.LOCAL_DEVICE_VERIFY_CODE.get(deviceSerial) ?: ""
            set(value) = DeviceVerifySettings.LOCAL_DEVICE_VERIFY_CODE.put(deviceSerial, value)
        override fun setCloudVerifyCode(cloudVerifyCode: String) {
            // The device's modify-password support value is passed along with the code, keyed by
            // serial.
            DevPwdUtil.savePassword(
                deviceSerial,
                cloudVerifyCode,
                source.getSupportValue("support_modify_pwd")
            )
        }

        override fun getCameraInfos(): List<Any> =
            source.cameraInfoList?: CameraManager.getInstance().getCameraList(deviceSerial, true)

        override fun getCameraInfo(channelNo: Int): Any? {
            // Always resolved through CameraManager, never from the source's list.
            return CameraManager.getInstance().getCamera(deviceSerial, channelNo)
        }

        override fun login(): Int {
            return source.loginForPlayer()
        }

        override fun logout() {
            source.disconnect(false)
        }

        override fun checkLoginDevice() {
            source.ensureLoggedIn()
        }

        override val supportCloudPlay: Boolean
            get() = super.supportCloudPlay && source.deviceModel != DeviceModel.SCP && source.deviceModel != DeviceModel.SCP_AXIOM

    }
}
