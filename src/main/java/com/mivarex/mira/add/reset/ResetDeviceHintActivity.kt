/*
 * Shows the "initialize device" intro for the device being added, taking its serial, image, intro
 * text and type from the AddDeviceData singleton. On confirmation, startNextActivity routes to the
 * network-configuration flow that matches the singleton's netConfigType. Wireless IPCs must tick a
 * "device started" checkbox before the confirm button is enabled; other types can confirm at once.
 * When the singleton asks to skip the intro, onCreate goes straight to the next step and finishes.
 * The service protocol page is preloaded into a WebView as well.
 */
package com.mivarex.mira.add.reset

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mivarex.mira.add.choose.WirelessDeviceConfigTypeChooseActivity
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo
import com.mivarex.mira.add.wificonfig.qrcode.WiFiQRGenerateActivity
import com.mivarex.mira.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.mivarex.ys.pub.ap.AP_TYPE
import com.mivarex.ys.pub.ap.FIXED_IP
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import com.videogo.util.WebViewPreLoadHelper
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TitleBar
import unnamed.AddDeviceData
import unnamed.ApConfigHelper
import unnamed.ProtocolUrlProvider
import com.mivarex.mira.R

class ResetDeviceHintActivity : BaseActivity(), View.OnClickListener {
    /**
     * This holds the string resource id of the type-specific intro text. A value of 0 means the
     * type has none, and the layout's own text is kept.
     */
    private var introduceRes: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_init_device)
        //添加静态设备类型初始化首页介绍文案
        introduceRes = AddDeviceData.getInstance().addDeviceType.initTroduce

        // preload the protocol page into a WebView
        WebViewPreLoadHelper.getInstance().createWebView(this, ProtocolUrlProvider.getServiceUrl())

        // finish only marks the activity to close, so the rest of onCreate still runs after the
        // next screen has been started.
        if (AddDeviceData.getInstance()
                .isSkipIntro
        ) {
            startNextActivity()
            finish()
        }
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.init_device)
        findViewById<TextView>(R.id.device_serial_tv).text = AddDeviceData.getInstance().deviceId

        if (isPad) {
            // On tablets the device image wraps its content and is centred, and the container is
            // laid out again to pick this up.
            val param = findViewById<ImageView>(R.id.add_device_iv).layoutParams as LinearLayout.LayoutParams
            param.width = LinearLayout.LayoutParams.WRAP_CONTENT
            param.height = LinearLayout.LayoutParams.WRAP_CONTENT
            param.gravity = Gravity.CENTER_HORIZONTAL
            findViewById<LinearLayout>(R.id.container_layout).requestLayout()
        }
        findViewById<ImageView>(R.id.add_device_iv).setImageResource(AddDeviceData.getInstance()
            .addDeviceType.bigDeviceImage)

        // This check avoids passing 0 to setText, which is not a valid resource id.
        if (introduceRes != 0) {
            findViewById<TextView>(R.id.init_device_introduce_tv).setText(introduceRes)
        }

        findViewById<TextView>(R.id.hint_tv).visibility = View.VISIBLE
        findViewById<BottomLineTextView>(R.id.reset_tv).visibility = View.VISIBLE

        // For wireless IPCs the serial is hidden and confirmation is blocked until the user
        // confirms the device has started; the listener below keeps the button in step with the
        // checkbox.
        if (AddDeviceData.getInstance().addDeviceType === AddDeviceType.WIRELESS_IPC) {
            findViewById<TextView>(R.id.device_serial_tv).visibility = View.GONE
            findViewById<CheckBox>(R.id.device_started_checkbox).visibility = View.VISIBLE
            findViewById<Button>(R.id.sure_btn).isEnabled = false
            findViewById<CheckBox>(R.id.device_started_checkbox).setOnCheckedChangeListener(CheckedChangeListener(this))
        } else {
            findViewById<CheckBox>(R.id.device_started_checkbox).visibility = View.GONE
            findViewById<Button>(R.id.sure_btn).isEnabled = true
        }
        findViewById<Button>(R.id.sure_btn).setOnClickListener(this)
        findViewById<BottomLineTextView>(R.id.reset_tv).setOnClickListener(this)
    }

    /**
     * The listener keeps a reference to the activity and copies the checkbox state onto the
     * confirm button, so unticking disables it again.
     */
    private class CheckedChangeListener internal constructor(private val activity: ResetDeviceHintActivity) : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            activity.findViewById<Button>(R.id.sure_btn).isEnabled = isChecked
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.sure_btn) {
            startNextActivity()
        } else if (id == R.id.reset_tv) { // 重置设备教程
            intent2activity(HowToResetDeviceAcivity::class.java)
        }
    }

    /**
     * This branches on the singleton's netConfigType. QR-bitmap mode opens WiFiQRGenerateActivity
     * with key_mode 0, and smart config opens AutoWifiNetConfigActivity. AP mode hands off to
     * ApConfigHelper and returns without calling startActivity. Any other value, including null,
     * falls through to the default branch.
     */
    private fun startNextActivity() {
        var intent: Intent? = null
        if (AddDeviceData.getInstance().netConfigType === NetConfigType.QRCODE_BITMAP) {
            intent = Intent(this, WiFiQRGenerateActivity::class.java)
            intent!!.putExtra("key_mode", 0)
        } else if (AddDeviceData.getInstance().netConfigType === NetConfigType.AP_MODE) {
            // The AP configuration takes the device serial as the SSID and the verification code
            // as the password, plus the stored purpose and whether the type supports 5 GHz Wi-Fi.
            val infoBuilder = ApConfigInfo.Builder().setSsid(AddDeviceData.getInstance().deviceId)
                .setPurpose(AddDeviceData.getInstance().netConfigPurpose)
                .setPassword(AddDeviceData.getInstance().veriCode)
                .setFiveGSupported(AddDeviceData.getInstance().addDeviceType.isSupport5GWiFi)
            // Wireless IPCs use the HIK_PRIVATE_ISAPI AP type with the fixed-IP preset for that
            // type; all other types use HIK_PRIVATE with no fixed IP set.
            val config = if (AddDeviceData.getInstance().addDeviceType === AddDeviceType.WIRELESS_IPC) {
                infoBuilder.setApType(AP_TYPE.HIK_PRIVATE_ISAPI).setFixedIp(FIXED_IP.WIRELESS_IPC_HC).config
            } else {
                infoBuilder.setApType(AP_TYPE.HIK_PRIVATE).config
            }
            ApConfigHelper.startApConfig(this, config)
            return
        } else if (AddDeviceData.getInstance().netConfigType === NetConfigType.SMART_CONFIG) {
            intent = Intent(this, AutoWifiNetConfigActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
            // AutoWifiNetConfigActivity in the task instead of stacking a second copy on top.
            intent!!.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        } else { // 默认
            // The stored type is cleared so that the chooser screen starts without any earlier
            // network-configuration choice.
            AddDeviceData.getInstance().netConfigType = null
            intent = Intent(this, WirelessDeviceConfigTypeChooseActivity::class.java)
        }
        startActivity(intent)
    }
}
