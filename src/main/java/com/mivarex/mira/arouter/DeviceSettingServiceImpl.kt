/*
 * Routes requests to open device settings to the right screen. The DeviceInfo2 overload accepts
 * only LocalDevice: it switches RegModeManager to IP/domain mode and gives the device to
 * AddDeiceHomeActivity through a static setter before starting it. The DeviceInfoEx overload picks
 * a screen from isHikConnectDevice, the stored login mode, sharing and the account type. The
 * serial-based methods start fixed activities with the serial as an extra, two of them after
 * logging an event.
 */
package com.mivarex.mira.arouter

import android.content.Context
import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblatix.ezvizlog.OblatixLog
import com.elvoro.iVMS.base.constant.DeviceConstant
import com.elvoro.iVMS.entity.LocalDevice
import com.mivarex.mira.devicelist.AreaDrawingActivity
import com.mivarex.mira.devicemgt.DetectionSensitivityActivity
import com.mivarex.mira.devicemgt.ShareDeviceSettingActivity
import com.mivarex.mira.devicemgt.add.AddDeiceHomeActivity
import com.mivarex.mira.devicemgt.guest.GuestSettingActivity
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity
import com.videogo.arouter.DeviceSettingService
import com.videogo.device.DeviceInfoEx

import unnamed.AccountTypeHelper
import unnamed.DeviceInfo2
import unnamed.LogEvent
import unnamed.PreferenceKeys
import unnamed.RegModeManager

@Route(path = "/devicesetting/service")
class DeviceSettingServiceImpl : DeviceSettingService {
    override fun init(context: Context) {}

    override fun openSettings(context: Context, device: DeviceInfo2) {
        // Any other DeviceInfo2 subtype throws IllegalArgumentException; the device travels by
        // static setter, not in the Intent, and is set before the activity starts.
        if (device is LocalDevice) {
            RegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.modeValue)
            AddDeiceHomeActivity.setLocalDevice(device as LocalDevice?)
            context.startActivity(Intent(context, AddDeiceHomeActivity::class.java)
                    .putExtra("device_action_key", 1)
                    .putExtra("is_from_live_view", true))
        } else {
            throw IllegalArgumentException("device is not LocalDevice")
        }

    }

    override fun openSettings(context: Context, device: DeviceInfoEx) {
        // For isHikConnectDevice devices with LOGIN_MODE unset or not 2, shared ones go to
        // ShareDeviceSettingActivity and the rest to the router path. Example: a non-shared device
        // with LOGIN_MODE null goes to /hikConnectModule/device/setting with key_device_id.
        if (device.isHikConnectDevice()) {
            val loginMode = PreferenceKeys.LOGIN_MODE.value
            if (loginMode == null || loginMode != 2) {
                if (device.isShared()) {//判断是不是分享设备
                    context.startActivity(Intent(context, ShareDeviceSettingActivity::class.java)
                            .putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceSerial()))
                    return
                }
                ARouter.getInstance().build("/hikConnectModule/device/setting").withString("key_device_id", device.getDeviceSerial()).navigation()
                return
            }
        }
        // 访客的入口
        if (device.isHikConnectDevice()) {
            val loginMode = PreferenceKeys.LOGIN_MODE.value
            if (loginMode != null && loginMode == 2) {
                context.startActivity(Intent(context, GuestSettingActivity::class.java)
                        .putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceSerial()))
                return
            }
        }
        // Only devices without isHikConnectDevice get here; a private account picks the share or
        // full settings screen, and any other account gets GuestSettingActivity.
        if (AccountTypeHelper.isPrivateAccount) {
            if (device.isShared()) {//判断是不是分享设备
                context.startActivity(Intent(context, ShareDeviceSettingActivity::class.java)
                        .putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceSerial()))
                return
            }
            context.startActivity(Intent(context, DeviceSettingActivity::class.java)
                    .putExtra("key_device_id", device.getDeviceSerial()))
            return
        }
        context.startActivity(Intent(context, GuestSettingActivity::class.java)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceSerial()))
    }

    override fun openSettingsBySerial(context: Context, serial: String) {
        try {
            val intent = Intent(context, DeviceSettingActivity::class.java)
            // With CLEAR_TOP alone, an existing DeviceSettingActivity in the task has the
            // activities above it closed and is recreated with this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("key_device_id", serial)
            context.startActivity(intent)
        } catch (e: Exception) {
        }

    }

    override fun openNetworkSettings(context: Context, serial: String) {
        val intent = Intent(context, DeviceSettingActivity::class.java)
        // Adding SINGLE_TOP lets an existing instance receive the intent in onNewIntent instead of
        // being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("key_device_id", serial)
        context.startActivity(intent)
    }

    override fun openStorageSettings(context: Context, serial: String) {
        OblatixLog.log(LogEvent(140002))
        // These extras use the EXTRA_DEVICE_ID key, while DeviceSettingActivity intents use
        // key_device_id.
        val storageIntent = Intent(context, AreaDrawingActivity::class.java)
        storageIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", serial)
        context.startActivity(storageIntent)
    }

    override fun openAdvancedSettings(context: Context, serial: String) {
        OblatixLog.log(LogEvent(140003))
        val advancedIntent = Intent(context, DetectionSensitivityActivity::class.java)
        advancedIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", serial)
        context.startActivity(advancedIntent)
    }

}
