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
        // The source must be a DeviceInfoEx; any other type, or null, fails the cast here.
        return DeviceInfoParam(source as DeviceInfoEx)
    }

    class DeviceInfoParam(private val source: DeviceInfoEx) : DeviceParam() {
        override val deviceSerial: String
            get() = source.z()
        override val isLocal: Boolean
            get() = source.L()
        override val netType: Int
            get() = source.d()
        override val deviceIp: String
            get() = source.I()
        override val model: String
            get() = source.i()
        override val deviceType: PlayDeviceType
            get() = if("VIS" == source.y()) PlayDeviceType.VIS else PlayDeviceType.OTHER
        override val deviceLocalIp: String
            get() = source.J()
        override val cmdPort: Int
            get() = source.n()
        override val localCmdPort: Int
            get() = source.p()
        override val streamPort: Int
            get() = source.o()
        override val localStreamPort: Int
            get() = source.U()
        override val casIp: String
            get() = source.W()
        override val casPort: Int
            get() = source.Y()
        override val ttsIp: String?
            get() = source.T.let {
                IpAddressResolver.getIp(it).also { Logger2.log("DeviceInfo", "ttsip=$it") }
            }
        override val ttsPort: Int
            get() = source.U
        /**
         * Encryption is on only when the flag equals exactly 1.
         */
        override val isEncrypt: Boolean
            get() = source.m() == 1
        override val encryptPwd: String
            get() = source.Z()
        override val channelNumber: Int
            get() = source.w()
        override val supportP2p: Int
            get() = source.u("support_p2p_mode")
        override val supportP2pV3: Int
            get() = source.ag().v3
        override val supportP2pV3Sec: Int
            get() = source.ag().v3Sec
        override val supportP2pV3Playback: Int
            get() = source.ag().v3Playback
        override val directPlaybackEndFlag: Int
            get() = source.ag().directPlaybackEndFlag
        override val supportNat34Pass: Int
            get() = source.u("support_nat_pass")
        override val supportTalk: Int
            get() = source.u("support_talk")
        /**
         * When the talk mode is 3 the new-talk flag is forced to 0 whatever the device reports.
         */
        override val supportNewTalk: Int
            get() = if (source.u("support_talk") == 3) 0 else source.u("support_new_talk")
        override val supportDirectReverse: Int
            get() = source.ag().directR
        override val supportPtzModel: Int
            get() = source.u("support_ptz_model")

        override val p2pKms: PlayKmsInfo?
            get() = if (!TextUtils.isEmpty(source.ap)) PlayKmsInfo(source.ap, source.ao) else null

        override val netDeviceInfo: NET_DVR_DEVICEINFO_V30
            get() = source.aQ

        override var casDeviceInfo: PlayCasDeviceInfo?
            get() {
                return when {
                    // A stored stream device info takes priority; the operation code, key and
                    // encryption type are used only when it is absent.
                    source.ezStreamDeviceInfo != null -> {
                        PlayCasDeviceInfo(source.ezStreamDeviceInfo!!.toEZDevInfoByReference() as EZStreamSDKJNA.EZ_DEV_INFO)
                    }

                    // An empty operation code means no CAS info, so null is returned.
                    !TextUtils.isEmpty(source.at) -> PlayCasDeviceInfo(
                        deviceSerial,
                        source.at,
                        source.au,
                        source.av
                    )

                    else -> null
                }
            }
            set(value) {
                // Clearing resets the code, key and encryption type but leaves any stored stream
                // device info in place, so the getter can still return it afterwards.
                if (value == null) {
                    source.s(null)
                    source.t(null)
                    source.av = 0
                } else {
                    source.s(value.operationCode)
                    source.t(value.key)
                    source.av = value.encryptType
                    // The stored stream info is replaced and then also written to the repository
                    // under the device's key, so both hold the same value.
                    source.ezStreamDeviceInfo = EZStreamDeviceInfo(value.toEZDevInfoByReference() as EZStreamSDKJNA.EZ_DEV_INFO)
                    DeviceRepository.setStreamDeviceInfo(
                        source.G(),
                        source.ezStreamDeviceInfo!!
                    ).local()
                }
            }

        override val isOnline: Boolean
            get() = source.t()
        override val isLan: Boolean
            get() = source.an() == 1
        override val isUpnp: Boolean
            get() = source.ao() == 1
        override val isShared: Boolean
            get() = source.B()
        /**
         * Both the login name and the password must be non-empty.
         */
        override val hasLoginNameAndPassword: Boolean
            get() = !TextUtils.isEmpty(source.aw()) && !TextUtils.isEmpty(source.ax())
        override var loginId: Int
            get() = source.aU
            set(value) { source.B(value) }
        override val lastLoginStatus: Boolean get() = source.ay()

        override var password: String
            get() = source.am()
            set(value) { source.r(value) }

        override var cloudPassword: String
            get() = source.`as`
            set(value) {source.`as` = value }

        override var localPassword: String
            get() = source.ar
            set(value) { source.ar = value }

        override var localVerifyCode: String
            get() = DeviceVerifySettings.LOCAL_DEVICE_VERIFY_CODE.get(deviceSerial) ?: ""
            set(value) = DeviceVerifySettings.LOCAL_DEVICE_VERIFY_CODE.put(deviceSerial, value)
        override fun setCloudVerifyCode(cloudVerifyCode: String) {
            DevPwdUtil.a(
                deviceSerial,
                cloudVerifyCode,
                source.u("support_modify_pwd")
            )
        }

        override fun getCameraInfos(): List<Any> =
            source.aj()?: CameraManager.getInstance().getCameraList(deviceSerial, true)

        override fun getCameraInfo(channelNo: Int): Any? {
            return CameraManager.getInstance().getCamera(deviceSerial, channelNo)
        }

        override fun login(): Int {
            return source.aA()
        }

        override fun logout() {
            source.e(false)
        }

        override fun checkLoginDevice() {
            source.aB()
        }

        override val supportCloudPlay: Boolean
            get() = super.supportCloudPlay && source.x() != DeviceModel.SCP && source.x() != DeviceModel.SCP_AXIOM

    }
}
