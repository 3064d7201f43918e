/*
 * Shows the recovery screen after a failed device network setup. It shapes the screen from the
 * shared DeviceDataInstance singleton and routes each tap to one of five actions: retry, wired
 * connection, another Wi-Fi method, network repair, or quitting. onCreate reads the device type
 * and netConfigType once to set labels and visibility. onClick reads the singleton again at tap
 * time. For the alternate Wi-Fi option, it rewrites netConfigType from SMART_CONFIG to
 * QRCODE_BITMAP before the QR screen opens, so later screens see the new mode. Nested listener and
 * span classes keep a reference to the activity and forward events to it.
 */
package com.mivarex.mira.add.netconnect.result

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.support.v4.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.netconnect.repair.activity.RepairFindDeviceActivity
import com.mivarex.mira.add.reset.HowToResetDeviceAcivity
import com.mivarex.mira.add.wificonfig.qrcode.WiFiQRGenerateActivity
import com.mivarex.mira.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.ConfigService
import com.videogo.common.NetworkManager
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TextViewDrawable
import com.videogo.widget.TitleBar
import unnamed.DeviceDataInstance
import com.mivarex.mira.R

@Route(path = "/addModule/netconnect/wired/failed")
class NormalWifiConnectFailActivity : NetConfigFailedActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is requested before super.onCreate and setContentView, so the layout is
        // portrait from the moment it is created.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auto_wifi_fail_activity)

        findViewById<TitleBar>(R.id.titla_bar).apply {
            setBackClickListener(BackClickListener(this@NormalWifiConnectFailActivity))
            setTitle(R.string.auto_wifi_title_add_device)
        }

        var deviceData = DeviceDataInstance.getInstance()

        // The `!= false` test treats a null deviceType or a null isSupportWifi as Wi-Fi capable.
        // For example, a null deviceType gives null != false, which is true. Only an explicit
        // false takes the else branch, which hides both alternate options.
        if (deviceData.deviceType?.isSupportWifi != false) {
            // The label names the method a tap will switch to. SMART_CONFIG shows the QR label,
            // and any other mode shows the instant-config label. This matches the branches in
            // onClick.
            if (deviceData.netConfigType == NetConfigType.SMART_CONFIG) {
                findViewById<BottomLineTextView>(R.id.qrcode_wifi_tv).setText(R.string.arcode_wifi)
            } else {
                findViewById<BottomLineTextView>(R.id.qrcode_wifi_tv).setText(R.string.instant_config_wifi)
            }
            // The wired-connection option is hidden only for DOORBELL_FIRST_GENERAL_WIRELESS.
            if (deviceData.deviceType != AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS) {
                findViewById<BottomLineTextView>(R.id.line_connect_tv).visibility = View.VISIBLE
            } else {
                findViewById<BottomLineTextView>(R.id.line_connect_tv).visibility = View.GONE
            }
            // This check runs after the label is set, so shouldHideQrcode can still hide an option
            // the Wi-Fi branch made visible.
            if (deviceData.shouldHideQrcode()) {
                findViewById<BottomLineTextView>(R.id.qrcode_wifi_tv).visibility = View.GONE
            }
        } else {
            findViewById<BottomLineTextView>(R.id.qrcode_wifi_tv).visibility = View.GONE
            findViewById<BottomLineTextView>(R.id.line_connect_tv).visibility = View.GONE
        }

        // The two failure-reason lines are hidden only when the failed attempt used QRCODE_BITMAP
        // mode.
        if (deviceData.netConfigType == NetConfigType.QRCODE_BITMAP) {
            findViewById<TextViewDrawable>(R.id.connect_fail_reason1).visibility = View.GONE
            findViewById<TextViewDrawable>(R.id.connect_fail_reason2).visibility = View.GONE
        } else {
            findViewById<TextViewDrawable>(R.id.connect_fail_reason1).visibility = View.VISIBLE
            findViewById<TextViewDrawable>(R.id.connect_fail_reason2).visibility = View.VISIBLE
        }

        // The routing lookup is cast straight to ConfigService. A missing route, a failed cast or
        // an exception from the query leaves the repair button hidden.
        val isNetRepairEnabled = try {
            val activity = ARouter.getInstance().build("/common/config").navigation() as ConfigService
            activity.isNetRepairSupported()
        } catch (e: Exception) {
            false
        }
        findViewById<Button>(R.id.net_repair_btn).visibility = if (isNetRepairEnabled) View.VISIBLE else View.GONE

        val tryToResetDeviceTv = getString(R.string.try_to_reset_device)
        val hakotoTv = getString(R.string.how_to_reset)
        // The span covers only the how-to-reset text. It starts at the length of the first string
        // and ends at the total length. For example, a 20-character prefix and a 12-character
        // suffix give a span over 20..32.
        val spannableString = SpannableString("$tryToResetDeviceTv$hakotoTv")
        spannableString.setSpan(HowToResetSpan(this@NormalWifiConnectFailActivity), tryToResetDeviceTv.length, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod lets the ClickableSpan receive taps. Without it, the link text is
        // drawn but does nothing.
        findViewById<TextView>(R.id.how_to_reset_text_view).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.how_to_reset_text_view).text = spannableString

        // All five views share this activity as their listener, and onClick dispatches on the view
        // id.
        findViewById<Button>(R.id.repeat_btn).setOnClickListener (this)
        findViewById<BottomLineTextView>(R.id.line_connect_tv).setOnClickListener (this)
        findViewById<BottomLineTextView>(R.id.qrcode_wifi_tv).setOnClickListener (this)
        findViewById<BottomLineTextView>(R.id.quit_add_tv).setOnClickListener (this)
        findViewById<Button>(R.id.net_repair_btn).setOnClickListener (this)

    }

    override fun onClick(v: View?) {
        var intent:Intent?
        when(v?.id) {
            R.id.repeat_btn -> {

                // RESULT_FIRST_USER tells the launching activity that retry was chosen. The
                // transition is overridden after finish so the fade replaces the default exit
                // animation.
                setResult(Activity.RESULT_FIRST_USER)
                finish()
                overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
            }
            R.id.line_connect_tv -> {
                goToWiredConnect()
            }
            // This branch switches method. Under SMART_CONFIG it rewrites the shared mode to
            // QRCODE_BITMAP and opens the QR generator with key_mode 0. Otherwise the doorbell
            // type opens the reset guide with a Wi-Fi doorbell hint, and every other type opens
            // AutoWifiNetConfigActivity.
            R.id.qrcode_wifi_tv -> {
                intent = null
                if (DeviceDataInstance.getInstance().netConfigType == NetConfigType.SMART_CONFIG) {
                    DeviceDataInstance.getInstance().netConfigType = NetConfigType.QRCODE_BITMAP
                    intent = Intent(this, WiFiQRGenerateActivity::class.java)
                    intent.putExtra("key_mode", 0)
                } else {
                    if (DeviceDataInstance.getInstance().deviceType == AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS) {
                        intent = Intent(this, HowToResetDeviceAcivity::class.java).apply {
                            putExtra("key_is_wifi_doorbell_reset_hint", true)
                        }
                    } else {
                        intent = Intent(this, AutoWifiNetConfigActivity::class.java)
                    }
                }
                intent?.let {
                    startActivity(it)
                }
            }
            R.id.quit_add_tv -> {
                // The add state is set before the quit service is looked up. If the route yields
                // null, the safe call skips the quit and nothing else happens.
                DeviceDataInstance.getInstance().setAddState(1)
                val activityUtilsService: ActivityUtilsService? = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
                activityUtilsService?.quitAddDevice(this, true)
            }
            R.id.net_repair_btn -> {
                // Repair requires the phone to be on Wi-Fi. Otherwise a dialog explains this, and
                // its only button just dismisses it.
                if(!NetworkManager.instance.isWifiNetwork()) {
                    AlertDialog.Builder(this).setMessage(R.string.hc_public_net_repair_connect_wifi_tips)
                        .setPositiveButton(R.string.hc_public_confirm, DismissClickListener)
                        .create().show()
                } else {
                    intent = Intent(this, RepairFindDeviceActivity::class.java)
                    // The serial number is always passed. The verify code is added only when it is
                    // not blank.
                    intent.putExtra("key_device_searialNo", DeviceDataInstance.getInstance().getSerialNo())
                    if (DeviceDataInstance.getInstance().getVerifyCode().isNotBlank()) {
                        intent.putExtra("key_device_verify_code", DeviceDataInstance.getInstance().getVerifyCode())
                    }
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Being a stateless singleton object, this one listener serves every dialog that uses it.
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }

    }

    /**
     * The title bar's back arrow goes through onBackPressed, so it takes the same path as the
     * system back key.
     */
    class BackClickListener(private val activity: NormalWifiConnectFailActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onBackPressed()
        }
    }

    /**
     * Draws the reset link underlined in color c14 and opens HowToResetDeviceAcivity when tapped.
     */
    class HowToResetSpan(private val activity: NormalWifiConnectFailActivity) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = ContextCompat.getColor(activity, R.color.c14)
        }

        override fun onClick(widget: View?) {
            activity.intent2activity(HowToResetDeviceAcivity::class.java)
        }

    }

    /**
     * Both back paths end in returnToPrevious instead of the default finish.
     */
    override fun onBackPressed() {
        returnToPrevious()
    }
}
