/*
 * Shows the last screen of adding a device, reached with the device serial in the
 * "com.videogo.EXTRA_DEVICE_ID" extra. onCreate looks the device up in DeviceManager and leaves
 * the add flow if it is unknown. For a known device it posts a channel-list refresh event and
 * rebuilds the shared CompleteProcessController.processes list, then wires the three clickable
 * views. onClick routes each view to its target: alias editing, port settings, or the
 * port-configuration help page. Pressing back also ends the add flow through the routed
 * ActivityUtilsService.
 */
package com.mivarex.mira.add.complete

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceManager
import unnamed.IntentHelper
import unnamed.LocalInfo
import com.mivarex.mira.R

class AddDeviceCompleteActivity : BaseActivity(), View.OnClickListener {
    /**
     * Null until onCreate finds the device; onClick dereferences it with !!, which relies on
     * onCreate having returned early when the lookup failed.
     */
    private var deviceInfo: DeviceInfoEx? = null
    lateinit var deviceSerial: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the activity starts in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_device_complete_activity)
        val intent = intent
        deviceSerial = IntentHelper.getStringExtra2(intent,
            "com.videogo.EXTRA_DEVICE_ID")
        deviceInfo = DeviceManager.getInstance()
            .getDeviceBySerial(this.deviceSerial)
        val completedTv = findViewById<View>(R.id.add_completed_tv) as TextView
        val addDeviceCompleteTitle = getString(R.string.add_device_adding_completed)
        completedTv.text = addDeviceCompleteTitle
        // Unknown serial: the routed service, when present, ends the add-device flow; the activity
        // finishes either way and nothing below runs.
        if (deviceInfo == null) {
            val activityUtilsService = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
            if (null != activityUtilsService) {
                activityUtilsService.quitAddDevice(this, true)
            }
            finish()
            return
        }
        // Posted only for a device that was found, so channel lists refresh to include it.
        EventBus.getDefault().post(RefreshChannelListViewEvent())
        val deviceInfoEx = deviceInfo!!
        // collect the setup steps that apply to this device
        CompleteProcessController.processes.clear()
        for (simpleSetItem in CompleteProcessController.SimpleSetItem.values()) {
            if (CompleteProcessController.isSupported(simpleSetItem, deviceInfoEx)) {
                CompleteProcessController.processes.add(simpleSetItem)
            }
        }
        if (deviceInfo != null) {
            val configurationTv = findViewById<TextView>(R.id.configuration_tv)
            configurationTv.setOnClickListener(this)
            findViewById<View>(R.id.complete_btn).setOnClickListener(this)
            findViewById<View>(R.id.explain_iv).setOnClickListener(this)
            // The configuration link shows only when the "support_hiddns_config" capability equals
            // 1; explain_iv is hidden in both branches.
            if (deviceInfo != null && deviceInfo!!.getSupportValue("support_hiddns_config") == 1) {
                findViewById<View>(R.id.configuration_tv).visibility = View.VISIBLE
                findViewById<View>(R.id.explain_iv).visibility = View.GONE
            } else {
                findViewById<View>(R.id.configuration_tv).visibility = View.GONE
                findViewById<View>(R.id.explain_iv).visibility = View.GONE
            }
        }
    }

    /**
     * Nested checks dispatch by view id. complete_btn opens alias editing, configuration_tv opens
     * port settings, and explain_iv opens the web help page. A null view or any other id returns
     * without acting.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        val completeBtnId = R.id.complete_btn
        if (id == null || id != completeBtnId) {
            val configurationTvId = R.id.configuration_tv
            if (id == null || id != configurationTvId) {
                val explainIvId = R.id.explain_iv
                if (id == null) {
                    return
                }
                if (id != explainIvId) {
                    return
                }
                val postcard = ARouter.getInstance().build("/main/common/web")
                // The help URL is the server address from LocalInfo with a fixed document path
                // appended; postData is sent empty.
                postcard.withString("url", LocalInfo
                    .getServerAddress() + "/views/terms/docs/basic/portConfigureDesc.html")
                    .withBoolean("cangoBack", true).withString("postData", "").navigation()
                return
            }
            // Opens port settings for this device with page mode 1.
            ARouter.getInstance().build("/device/portInfo/setting", "hcDeviceAdd").withString(
                "com.videogo.EXTRA_DEVICE_ID", (deviceInfo!!.getDeviceSerial())).withInt(
                "com.videogoEXTRA_PAGE_MODE", 1).navigation()
            return
        }
        val intent = Intent(this, ModifyAliasNameActivity::class.java)
        // The serial goes under "key_device_id", not the extra key this activity reads.
        intent.putExtra("key_device_id", deviceInfo?.getDeviceSerial())
        startActivity(intent)
    }

    override fun onBackPressed() {
        // super runs first, then the add flow is ended when the routed service is available.
        super.onBackPressed()
        val activityUtilsService = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
        if (null != activityUtilsService) {
            activityUtilsService.quitAddDevice(this, true)
        }
    }
}
