/*
 * Shows the screen that confirms a network repair succeeded. On creation it posts a
 * DeviceSettingInfoRefreshEvent and clears the shared AddDeviceData instance. The complete button
 * and the title bar's back button both go through onBackPressed. When the screen is not part of
 * adding a device, onBackPressed simply closes it. Otherwise it looks up the device by serial and
 * does one of three things: quits adding if the device is not known, opens the visitor success
 * route, or opens the edit-device screen.
 */
package com.mivarex.mira.add.netconnect.repair.activity

import unnamed.ConfigKeys
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.eventbus.DeviceSettingInfoRefreshEvent
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.AddDeviceData
import unnamed.DeviceManager
import unnamed.PreferenceKeys
import com.mivarex.mira.R as ResourceIds
import unnamed.getStringExtraOrDefault

class NetRepairSuccessActivity : BaseActivity() {
    /**
     * An empty serial is kept when the extra is missing, and onBackPressed then looks up "" in
     * DeviceManager.
     */
    private var deviceSerialNo = ""
    private var isInAddingProcess = true


    override fun onCreate(savedInstanceState: Bundle?) {
        //强制竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_net_repair_success)
        deviceSerialNo = intent.getStringExtraOrDefault(DEVICE_SERIAL_NO, "")
        // A missing extra counts as true, so the screen then routes onward as if a device were
        // being added.
        isInAddingProcess = intent.getBooleanExtra(IS_IN_ADDING_PROCESS, true)
        findViewById<TitleBar>(ResourceIds.id.title_bar).setTitle(ResourceIds.string.add_net_repair)
        findViewById<TitleBar>(ResourceIds.id.title_bar).setBackListener(View.OnClickListener { onBackPressed() })
        findViewById<Button>(ResourceIds.id.complete_btn).setOnClickListener { onBackPressed() }
        EventBus.getDefault().post(DeviceSettingInfoRefreshEvent())
        AddDeviceData.getInstance()
        // Drops the shared AddDeviceData instance now that the repair has succeeded.
        AddDeviceData.instance = null
    }

    override fun onBackPressed() {
        if (!isInAddingProcess) {
            finish()
            return
        }
        // This is null when DeviceManager has no device with this serial. In that case adding is
        // abandoned instead of opening a device screen.
        val ex = DeviceManager.getInstance().getDeviceBySerial(deviceSerialNo)
        if (ex == null) {
            // The route result is cast to a nullable service. If it is null, quitAddDevice is
            // skipped but the screen still finishes.
            val activityUtils = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
            activityUtils?.quitAddDevice(this,true)
            finish()
            return
        }
        if (ConfigKeys.loginMode.get() == 2) {
            //游客模式
            EventBus.getDefault().post(RefreshChannelListViewEvent())
            // Passes the device's user count and ID to the visitor success route.
            ARouter.getInstance().build("/device/add/wifi/visitor/success", "hcDeviceAdd")
                    .withInt("deviceUserCount", ex.userCount)
                    .withString("com.videogo.EXTRA_DEVICE_ID", ex.deviceId).navigation()


        } else {
            // Any other login mode opens the edit-device screen for the found device.
            ARouter.getInstance().navigation(ActivityUtilsService::class.java).startEditDeviceActivity(this, ex, true)

        }
        // Closes this screen after either route has been started.
        finish()


    }

    companion object {
        /**
         * These extra keys are read in onCreate by the caller that opens this screen.
         */
        const val DEVICE_SERIAL_NO = "key_device_serial_no"
        const val IS_IN_ADDING_PROCESS = "key_is_in_adding_process"
    }
}
