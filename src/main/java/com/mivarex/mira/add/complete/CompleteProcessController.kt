/*
 * Drives the follow-up screens after a device is added: the shared ordered list processes decides
 * which step follows the one just finished, startProcess launches that step's screen, and
 * isSupported tells whether a step applies to a device. The list must be filled in order before
 * startProcess is called; once no step follows, the add flow is quit through the routed utility
 * service.
 */
package com.mivarex.mira.add.complete

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.devices.doorbell.ys.ChimeTypeSelectActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.reactnative.PIRSettingReactService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import unnamed.DeviceModelDetector
import java.util.LinkedList

object CompleteProcessController{
    /**
     * Its order alone fixes which step follows which; it is a plain LinkedList with no locking.
     */
    val processes = LinkedList<SimpleSetItem>()

    @JvmStatic
    @JvmOverloads
    fun startProcess(previous: SimpleSetItem, activity: Activity, device: DeviceInfoEx, isFromScan: Int = 1): Boolean {
        val next = getNextProcess(previous)

        // The chime screen also needs page-from 1, so it is launched here instead of by the
        // generic branch below.
        if(next== SimpleSetItem.CHIME_SET){
            val intent = Intent(activity, ChimeTypeSelectActivity::class.java)
            intent.putExtra("key_page_from", 1)
            intent.putExtra("key_device_id", device.deviceID)
            activity.startActivity(intent)
            return true
        }

        // This item is handled fully here, so its activityClazz never launches anything; without
        // PIR support flag 1, the add flow is quit and this screen is closed.
        if (next == SimpleSetItem.OBLATIX_PIRSETTING) {
            if (device.getSupportValue("support_pir_setting") == 1) {
                (ARouter.getInstance()
                    .build("/reactnative/pir/setting")
                    .navigation() as PIRSettingReactService?)?.startRnModulePIRSetting(
                    activity,
                    device.deviceID,
                    1,
                    "DoorRingAreaSetting",
                    isFromScan
                )
            }else{
                (ARouter.getInstance()
                    .build("/common/activity/service")
                    .navigation() as ActivityUtilsService?)
                    ?.quitAddDevice(activity, true)
                activity.finish()
            }
            return true
        }

        // A null next, meaning the end of the list, fails this check and quits the flow.
        if (next?.activityClazz != null) {
            val intent = Intent(activity, next.activityClazz)
            intent.putExtra(
                when(next){
                    SimpleSetItem.MODIFY_DEVICE,
                    SimpleSetItem.OPEN_AUDIO,
                    SimpleSetItem.CHIME_SET->
                        "key_device_id"
                    else->"com.videogo.EXTRA_DEVICE_ID"
                },
                device.deviceID
            )
            activity.startActivity(intent)
            return true
        } else {
            val utilActivity = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
            utilActivity?.quitAddDevice(activity, true)
        }
        return false

    }

    @JvmStatic
    fun getNextProcess(current: SimpleSetItem?): SimpleSetItem? {
        // With [MODIFY_DEVICE, OPEN_AUDIO, CHIME_SET], OPEN_AUDIO gives CHIME_SET, while CHIME_SET
        // or an item not in the list gives null.
        val iterator = processes.iterator()
        while(iterator.hasNext()){
            val next = iterator.next()
            if(next == current) {
                 return if(iterator.hasNext()){
                    iterator.next()
                }else{
                    null
                }
            }
        }
        return null
    }

    @JvmStatic
    fun isSupported(item: SimpleSetItem, deviceInfoEx: DeviceInfoEx?) = if (deviceInfoEx == null) {
        false
    } else when (item) {
        SimpleSetItem.MODIFY_DEVICE -> true
        SimpleSetItem.OPEN_AUDIO -> {
            deviceInfoEx.getSupportValue("support_audio_onoff") == 1
                    && when(DeviceModelDetector.detectDeviceModel(deviceInfoEx)){
                        DeviceModel.IPC->true
                        DeviceModel.EZVIZDOORBELL->true
                        else->false
                    }
        }
        SimpleSetItem.CHIME_SET->{
            DeviceModelDetector.detectDeviceModel(deviceInfoEx) == DeviceModel.EZVIZDOORBELL}
        SimpleSetItem.OBLATIX_PIRSETTING->{
            DeviceModelDetector.detectDeviceModel(deviceInfoEx) == DeviceModel.EZVIZDOORBELL
        }
        else -> false
    }


    enum class SimpleSetItem(activityClazz: Class<out Activity>) {
        MODIFY_DEVICE(ModifyAliasNameActivity::class.java),
        OPEN_AUDIO(AudioOpenActivity::class.java),
        CHIME_SET(ChimeTypeSelectActivity::class.java),
        OBLATIX_PIRSETTING(BaseActivity ::class.java);

        /**
         * Set from the constructor argument in init for every constant.
         */
        lateinit var activityClazz: Class<out Activity>

        init {
            this.activityClazz = activityClazz
        }
    }
}
