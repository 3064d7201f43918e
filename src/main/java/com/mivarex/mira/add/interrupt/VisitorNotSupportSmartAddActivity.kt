/*
 * Shows the visitor not-supported layout during the smart network-config add flow, with the same
 * label fallbacks and the same three click actions as the plain add case. Leaving is handled
 * differently: the title-bar back button (through BackListener) and the system back key both open
 * a confirm dialog. In that dialog, the wait button only dismisses it through DismissListener. The
 * exit button dismisses it, asks ActivityStack to finish SmartAddCameraActivity instances, and
 * then finishes this screen. An OK result for request code 1 is passed back to the caller before
 * finishing.
 */
package com.mivarex.mira.add.interrupt

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceModel
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TitleBar

import unnamed.ActivityStack
import unnamed.AddDeviceData
import unnamed.LocalInfo
import com.mivarex.mira.R as ResourceIds

/**
 * 介绍:游客模式不支持智能配网添加设备的提示页
 *
 */
class VisitorNotSupportSmartAddActivity : BaseActivity(), View.OnClickListener {
    //设备序列号
    private var serialNo = ""
    //设备类型
    private var deviceType: String? = ""
    //备用显示名称
    private var spareDisplayName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_visitor_add_not_support)
        serialNo = intent.getStringExtra("key_device_searial")
        deviceType = intent.getStringExtra("key_device_type")
        spareDisplayName = intent.getStringExtra("key_spare_display_name")

        (findViewById<TitleBar>(ResourceIds.id.title_bar) as TitleBar).addBackButton(BackListener(this))
        (findViewById<TitleBar>(ResourceIds.id.title_bar) as TitleBar).setTitle(ResourceIds.string.auto_wifi_title_add_device)
        // The label uses the model display plus the serial in parentheses if the model is known,
        // then the spare name, then the generic serial prompt.
        val deviceModl = DeviceModel.getDeviceModel(deviceType)
        if (null != deviceModl && !TextUtils.isEmpty(deviceModl.display)) {
            (findViewById<View>(ResourceIds.id.device_serial_tv) as TextView).text = deviceModl.display + "(" + serialNo + ")"
            (findViewById<View>(ResourceIds.id.deviceIcon) as ImageView).setImageResource(deviceModl.drawable2ResId)
        } else if (!TextUtils.isEmpty(spareDisplayName)){
            (findViewById<View>(ResourceIds.id.device_serial_tv) as TextView).text = spareDisplayName
        } else {
            (findViewById<View>(ResourceIds.id.device_serial_tv) as TextView).text = getString(ResourceIds.string.scan_device_serial_no) + " " + serialNo
        }
        findViewById<Button>(ResourceIds.id.quit_add_btn).setOnClickListener(this)
        findViewById<Button>(ResourceIds.id.become_official_user_btn).setOnClickListener(this)
        findViewById<BottomLineTextView>(ResourceIds.id.become_official_user_hint).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            ResourceIds.id.quit_add_btn -> {
                // Stores interrupt result type 1 in AddDeviceData before quitting through
                // ActivityUtilsService, as in the plain add screen.
                AddDeviceData.getInstance().setInterruptResultType(1)
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).quitAddDevice(this, true)
            }
            //转为正式用户
            ResourceIds.id.become_official_user_btn -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).startPlayBackActivity(this)
            }
            //转为正式用户提示
            ResourceIds.id.become_official_user_hint -> {
                LocalInfo.getInstance()
                var nVoiceAddress = LocalInfo.getServerAddress() + "/views/terms/devicehelp/touristUpdate.html"
                ARouter.getInstance().build("/main/common/web").withString("url", nVoiceAddress).withBoolean("cangoBack", true).withString("postData", "").navigation()
            }
        }
    }

    /**
     * Holds a reference to the activity only to call its private showConnectingDialog when the
     * title-bar back button is tapped.
     */
    private class BackListener(private val activity: VisitorNotSupportSmartAddActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            activity.showConnectingDialog()
        }

    }

    companion object

    /**
     * A new dialog is built and shown on each call. The negative button's anonymous listener
     * captures this activity so it can finish it.
     */
    private fun showConnectingDialog() {
        AlertDialog.Builder(this)
                .setMessage(ResourceIds.string.auto_wifi_dialog_connecting_msg)
                .setPositiveButton(ResourceIds.string.wait, DismissListener)
                .setNegativeButton(ResourceIds.string.update_exit, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        // Finishing the SmartAddCameraActivity instances first means the screen
                        // under this one is closed too, instead of reappearing when this screen
                        // finishes.
                        ActivityStack.getInstance().finishActivitiesOf(SmartAddCameraActivity::class.java)
                        finish()
                    }
                }).create().show()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 1) {
            // Unlike the plain add screen, an OK result is not handled here. It is only passed
            // back with setResult so the caller's onActivityResult sees RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * super.onBackPressed is not called, so the back key alone never closes this screen. Only the
     * dialog's exit button, the quit button or an OK result close it.
     */
    override fun onBackPressed() {
        showConnectingDialog()
    }

    /**
     * A stateless object, so one instance serves as the wait-button listener for every dialog
     * shown.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
