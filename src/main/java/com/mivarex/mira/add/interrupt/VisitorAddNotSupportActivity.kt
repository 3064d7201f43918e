/*
 * Shows a portrait result screen telling a visitor that a device cannot be added, built from the
 * serial, device type and spare name passed in the launching intent. onCreate picks the label and
 * wires three clickable views to onClick. onClick either stores interrupt result type 1 in the
 * shared AddDeviceData singleton and quits the add flow, asks ActivityUtilsService to start its
 * playback screen, or opens a help web page. On an OK result for request code 1, onActivityResult
 * reads pending device details from AddDeviceData, forwards them to SeriesNumSearchActivity and
 * finishes.
 */
package com.mivarex.mira.add.interrupt

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.search.SeriesNumSearchActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceModel
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TitleBar

import unnamed.AddDeviceData
import unnamed.LocalInfo
import com.mivarex.mira.R as ResourceIds

/**
 * 游客模式添加不支持的设备
 *
 */
class VisitorAddNotSupportActivity : BaseActivity(), View.OnClickListener {
    //设备序列号
    private var serialNo = ""
    //设备类型
    private var deviceType: String? = ""
    //备用显示名称
    private var spareDisplayName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is fixed before super.onCreate and layout inflation, so the screen is only
        // ever built in portrait.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_visitor_add_not_support)
        // These extra keys, including the spelling "key_device_searial", have to match whatever
        // the launching screen put into the intent.
        serialNo = intent.getStringExtra("key_device_searial")
        deviceType = intent.getStringExtra("key_device_type")
        spareDisplayName = intent.getStringExtra("key_spare_display_name")

        (findViewById<TitleBar>(ResourceIds.id.title_bar) as TitleBar).addBackButton()
        (findViewById<TitleBar>(ResourceIds.id.title_bar) as TitleBar).setTitle(ResourceIds.string.result_txt)
        // The label has three fallbacks. With a known model whose display is "Cam" and serial
        // "123456789", it reads "Cam(123456789)" and the model icon is shown. With no model but a
        // spare name, it shows that name. Otherwise it shows the scan_device_serial_no string, a
        // space and the serial.
        var deviceModel = DeviceModel.getDeviceModel(deviceType)
        if (null != deviceModel && !TextUtils.isEmpty(deviceModel.display)) {
            (findViewById<View>(ResourceIds.id.device_serial_tv) as TextView).text = deviceModel.display + "(" + serialNo + ")"
            (findViewById<View>(ResourceIds.id.deviceIcon) as ImageView).setImageResource(deviceModel.drawable2ResId)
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
                // The interrupt result type goes into the AddDeviceData singleton before
                // quitAddDevice runs, so it is already set when the add flow is torn down.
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
                // The help URL is the LocalInfo server address plus a fixed path. It is opened
                // through the "/main/common/web" route with back navigation allowed and empty
                // postData.
                var nVoiceAddress = LocalInfo.getServerAddress() + "/views/terms/devicehelp/touristUpdate.html"
                ARouter.getInstance().build("/main/common/web").withString("url", nVoiceAddress).withBoolean("cangoBack", true).withString("postData", "").navigation()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so only an OK result can move on to the search
        // screen.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 1) {
            // The returned Intent is not read. Serial, auth code, type and MAC/IP all come from
            // the shared AddDeviceData state instead.
            var deviceAuthCode = AddDeviceData.getInstance().getDeviceAuthCode()
            var nSerial = AddDeviceData.getInstance().getDeviceSerial()
            var devviceType = AddDeviceData.getInstance().deviceType
            var macIP = AddDeviceData.getInstance().macIp
            var intent = Intent(this, SeriesNumSearchActivity::class.java)
            // These extras use their own keys ("SerialNo", "very_code", "MAC_IP"), not the keys
            // this activity reads in onCreate, and "type" is fixed at 1.
            intent.putExtra("type", 1)
            intent.putExtra("SerialNo", nSerial)
            intent.putExtra("very_code", deviceAuthCode)
            intent.putExtra("MAC_IP", macIP)
            intent.putExtra("key_device_type",devviceType)
            startActivity(intent)
            // Finishing after startActivity takes this screen off the back stack, so back from the
            // search screen does not return here.
            finish()
        }
    }

    companion object
}
