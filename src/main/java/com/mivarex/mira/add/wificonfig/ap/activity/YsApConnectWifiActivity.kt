/*
 * Guides the user through joining a device's own access-point Wi-Fi and then has the presenter
 * configure the device over it. onCreate works out the hotspot name and password prefix, fills in
 * the tips, wires the click handlers and two verify-code prompts, and asks for coarse location
 * permission. startConnectWifi is the single entry for a user-started attempt: it shows the
 * connecting step, then checks presenter idleness, verify code, permission and location services
 * before calling presenter.connectApWifi. The presenter's outcome lands in onConfigSuccess,
 * onConfigError or onWifiMismatch, which navigate onward, show retry dialogs or switch layouts.
 * wifiStep and the presenter's connectState are shared state that onPostResume reads to reconnect
 * automatically after the user returns from system Wi-Fi settings.
 */
package com.mivarex.mira.add.wificonfig.ap.activity

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.ys.pub.OpenLocationEnableDialog
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity
import com.mivarex.mira.add.reset.HowToResetDeviceAcivity
import com.mivarex.ys.pub.ap.NetConfigPurpose
import com.mivarex.ys.pub.utils.ApConfigDataCacheUtil
import com.mivarex.ys.pub.widget.UnionBottomLineTextView
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar

import pub.devrel.easypermissions.EasyPermissions

import unnamed.ActionTracker
import unnamed.AddDeviceData
import unnamed.ApSsidPrefixResolver
import unnamed.DialogHelper
import unnamed.HapWifiHelper
import unnamed.LocationServiceUtils
import unnamed.OperationCallback
import com.mivarex.mira.R
import unnamed.WifiInputWrapper

/**
 * Registered with ARouter under this path, so other modules can open the activity by path string
 * instead of by class.
 */
@Route(path = "/addModule/apconfig/oblatix")
class YsApConnectWifiActivity : BaseActivity(), View.OnClickListener, OblatixApConnectWifiContract.View2 {


    /**
     * Created on first access. The activity both reads and writes its connectState, setting it
     * back to 0 before sending the user to Wi-Fi settings so the next startConnectWifi call may
     * connect again.
     */
    private val presenter: OblatixApConnectPresenter by lazy { OblatixApConnectPresenter(this) }

    /**
     * Counts taps on the refresh button. Once it is above zero, the failure layout (step 2) also
     * offers the option to change Wi-Fi manually.
     */
    private var refreshCount = 0
    /**
     * Last step passed to showStep (0 initial, 1 connecting, 2 failed, 3 manual). It starts at 0
     * and is set only by showStep, so onPostResume does nothing until some step has been shown.
     */
    private var wifiStep: Int = 0
    /**
     * Frame animation running on connect_wifi_image during step 1. It is null whenever no
     * animation is running.
     */
    private var connectAnimation: AnimationDrawable? = null

    /**
     * Built on first call to getSettingsDialog and then reused. onPostResume checks it so it does
     * not auto-connect while it is on screen.
     */
    private var settingsDialog: AlertDialog? = null
    /**
     * Prompt shown when the stored verify code is blank or was rejected by the device. Confirming
     * it feeds the code back into startConnectWifi.
     */
    private lateinit var inputWifiWrapper: WifiInputWrapper
    /**
     * Same prompt flow but with a dedicated verify-code hint string. It re-shows itself on empty
     * input.
     */
    private lateinit var inputDeviceVerifyCodeWrapper: WifiInputWrapper

    /**
     * Built on the first rejection of the verify code and kept, so repeated rejections reuse one
     * dialog instead of stacking new ones.
     */
    private var verifyCodeErrorDialog: AlertDialog? = null

    /**
     * SSID prefix of the device hotspot. The full hotspot name is this prefix followed by the
     * device serial.
     */
    private lateinit var wifiNamePre: String
    private lateinit var wifiPassword: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the activity is locked to portrait from its first layout.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oblatix_ap_connect_wifi)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.hc_add_device_wifi)
        // Format string with two placeholders: the hotspot name first, then the password.
        val strTip = getString(R.string.add_oblatix_ap_wifi_config_tips)

        // Resolves both prefixes from the device name and type. Null prefixes become empty
        // strings, so the hotspot name then falls back to the bare serial. For example, prefix
        // "AP_" and serial "123" give "AP_123".
        val resolve = ApSsidPrefixResolver.resolve(AddDeviceData.getInstance().deviceName, AddDeviceData.getInstance().addDeviceType)
        wifiNamePre = resolve.wifiNamePrefix.orEmpty()
        wifiPassword = resolve.wifiPasswordPrefix.orEmpty()

        val wifiName = wifiNamePre + AddDeviceData.getInstance().deviceSerial
        findViewById<TextView>(R.id.step_second_tips_view)
            .text = String.format(strTip, wifiName, wifiPassword)

        findViewById<Button>(R.id.enter_setting_btn).setOnClickListener(this)
        findViewById<UnionBottomLineTextView>(R.id.add_cant_connect).setOnClickListener(this)
        findViewById<Button>(R.id.link_network_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.refresh_wifi_change_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.change_wifi_by_yourself_tv).setOnClickListener(this)

        // Non-empty input is stored as the verify code and a connection is started. Empty input
        // reopens the same prompt, and cancelling shows the retry dialog instead.
        inputWifiWrapper = WifiInputWrapper(this, object : WifiInputWrapper.InputCallback {
            override fun onConfirm(input: String?) {
                ActionTracker.track(170047)
                // The explicit null check lets Kotlin smart-cast input to String for the
                // assignment below.
                if (!TextUtils.isEmpty(input) && input != null) {
                    AddDeviceData.getInstance().verifyCode = input
                    startConnectWifi()
                } else {
                    inputWifiWrapper.show()
                }
            }

            override fun onCancel() {
                showConnectFailDialog()
            }
        })


        inputDeviceVerifyCodeWrapper = WifiInputWrapper(this, object : WifiInputWrapper.InputCallback {
            override fun onConfirm(input: String?) {
                ActionTracker.track(170047)
                if (!TextUtils.isEmpty(input) && input != null) {
                    AddDeviceData.getInstance().verifyCode = input
                    startConnectWifi()
                } else {
                    inputDeviceVerifyCodeWrapper.show()
                }

            }

            override fun onCancel() {
                showConnectFailDialog()
            }

        }, R.string.hc_add_wifi_input_verify_code_tip)
        // startConnectWifi never connects without this permission. If the permission request
        // errors, the activity finishes.
        requestLocationPermission()

    }

    private fun startConnectWifi() {
        // Runs before the idle check, so the connecting layout and animation appear even when no
        // new attempt is started.
        showStep(1)

        // only start a new connection when the presenter is idle
        if (presenter.connectState == 0) {
            val verifyCode = AddDeviceData.getInstance().verifyCode
            // A blank code opens the prompt. Its confirm callback stores the code and calls this
            // method again.
            if (verifyCode.isNullOrBlank()) {
                inputWifiWrapper.show()
                return
            }
            val deviceNo = AddDeviceData.getInstance().deviceSerial
            // Without coarse location permission nothing further happens. With permission but
            // location services off, the enable dialog is shown; on a later call with location
            // enabled, that dialog is found by the same tag and dismissed before connecting.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (LocationServiceUtils.isLocationEnabled(this)) {
                    (supportFragmentManager.findFragmentByTag("location_provide_enable_dialog") as? DialogFragment)?.dismissAllowingStateLoss()
                    presenter.connectApWifi(deviceNo, verifyCode, this)
                } else {
                    OpenLocationEnableDialog.showDialog(supportFragmentManager, "location_provide_enable_dialog")
                }
            }
        }
    }

    private fun requestLocationPermission() {
        // An error callback finishes the activity, because the flow cannot continue without
        // location permission.
        checkAndRequestPermission(object : OperationCallback {
            override fun onSuccess() {
                requestLocationPermission()
            }

            override fun onError() {
                finish()
            }

            override fun onStart() {
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Runs when the user comes back, for example from system Wi-Fi settings. If no dialog or
     * prompt is open, a step has already been shown, and the phone is now on the hotspot named
     * prefix plus serial, a connection starts without another tap.
     */
    override fun onPostResume() {
        super.onPostResume()
        // 如果有对话框此时正在显示，那么不处理
        if (getSettingsDialog() != null && getSettingsDialog()!!.isShowing) {
            return
        }

        if (inputWifiWrapper.isShowing) {
            return
        }

        if (inputDeviceVerifyCodeWrapper.isShowing) {
            return
        }

        // Step 0 means no step has been shown yet, so the first resume after onCreate never starts
        // a connection.
        if (wifiStep == 0) {
            return
        }
        val wifiName = wifiNamePre + AddDeviceData.getInstance().deviceSerial
        if (HapWifiHelper.isConnectedTo(wifiName, this)) {
            startConnectWifi()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.enter_setting_btn -> {
                ActionTracker.track(170044)
                // Resetting to idle lets startConnectWifi begin a fresh attempt once the user
                // returns connected to the hotspot.
                presenter.connectState = 0
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            // The reset dialog's positive action opens the instructions for resetting the device.
            R.id.add_cant_connect -> DialogHelper.showResetDialog(this) { dialog, _ ->
                ActionTracker.track(170046)
                dialog.dismiss()
                startActivity(Intent(this, HowToResetDeviceAcivity::class.java))
            }
            R.id.refresh_wifi_change_btn -> {
                // Incremented before connecting, so if this attempt ends in step 2 the manual
                // Wi-Fi option becomes visible.
                refreshCount++
                startConnectWifi()
            }
            R.id.link_network_btn -> {
                startConnectWifi()
            }
            R.id.change_wifi_by_yourself_tv -> {
                showStep(3)
            }
        }
    }

    /**
     * Records the step and toggles the three layouts: steps 0 and 1 show the connecting layout, 2
     * the failure layout, and 3 the manual layout. Any other value only updates wifiStep.
     */
    private fun showStep(step: Int) {
        wifiStep = step
        when (step) {
            0 -> {
                findViewById<RelativeLayout>(R.id.changing_wifi_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.changing_wifi_failed_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.changing_wifi_by_self_layout).visibility = View.GONE
                val refreshChangeWifi = findViewById<Button>(R.id.link_network_btn)
                refreshChangeWifi.visibility = View.VISIBLE
                findViewById<TextView>(R.id.change_wifi_tip).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.connect_wifi_image).setImageResource(R.drawable.hc_add_connect1)
                stopConnectAnimation()
            }
            1 -> {
                findViewById<RelativeLayout>(R.id.changing_wifi_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.changing_wifi_failed_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.changing_wifi_by_self_layout).visibility = View.GONE
                val refreshChangeWifi = findViewById<Button>(R.id.link_network_btn)
                refreshChangeWifi.visibility = View.GONE
                val tips = findViewById<TextView>(R.id.change_wifi_tip)
                tips.visibility = View.VISIBLE
                // The resource must be an animation-list, because startConnectAnimation casts the
                // resulting drawable to AnimationDrawable.
                startConnectAnimation(R.drawable.hc_add_device_config_wifi_wait)
            }
            2 -> {
                findViewById<RelativeLayout>(R.id.changing_wifi_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.changing_wifi_failed_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.changing_wifi_by_self_layout).visibility = View.GONE
                // The manual option stays hidden until at least one refresh: refreshCount 0 hides
                // it, and 1 or more shows it.
                findViewById<TextView>(R.id.change_wifi_by_yourself_tv).visibility = if (refreshCount > 0) View.VISIBLE else View.GONE
                if (refreshCount > 0) {
                    findViewById<TextView>(R.id.change_wifi_by_yourself_tv).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.change_wifi_by_yourself_tv).visibility = View.GONE
                }
                stopConnectAnimation()
            }
            3 -> {
                findViewById<RelativeLayout>(R.id.changing_wifi_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.changing_wifi_failed_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.changing_wifi_by_self_layout).visibility = View.VISIBLE
                stopConnectAnimation()
            }
        }
    }

    private fun stopConnectAnimation() {
        // The reference is dropped after stopping, so the next startConnectAnimation takes a fresh
        // drawable from the image view.
        connectAnimation?.let {
            it.stop()
            connectAnimation = null
        }

    }

    private fun startConnectAnimation(imgId: Int) {
        // Stops any previous animation before the image is replaced, so an old drawable is not
        // left running.
        connectAnimation?.stop()
        findViewById<ImageView>(R.id.connect_wifi_image).setImageResource(imgId)
        // Throws ClassCastException if imgId does not inflate to an AnimationDrawable.
        connectAnimation = findViewById<ImageView>(R.id.connect_wifi_image).drawable as AnimationDrawable
        connectAnimation!!.start()
    }

    /**
     * Routes by configPurpose. Device types that switch access points manually go to
     * SwitchStationActivity. Otherwise, adding a device opens SmartAddCameraActivity with the SSID
     * and password cached by ApConfigDataCacheUtil, and reconfiguring navigates by ARouter path
     * with the serial. A null or other purpose does nothing.
     */
    override fun onConfigSuccess() {
        val purpose: NetConfigPurpose? = AddDeviceData.getInstance().configPurpose

        when (purpose) {
            NetConfigPurpose.DEVICE_ADD -> {
                if (AddDeviceData.getInstance().addDeviceType.isManualSwitchAP()) {
                    startActivity(Intent(this@YsApConnectWifiActivity, SwitchStationActivity::class.java))
                } else {
                    val loadWifiInfo: ApConfigDataCacheUtil.WifiInfo = ApConfigDataCacheUtil.loadWifiInfo(this)
                    val ssid: String? = loadWifiInfo.wifiSSId
                    val password: String? = loadWifiInfo.password
                    val intent = Intent(this, SmartAddCameraActivity::class.java)
                    // If SmartAddCameraActivity is already in the task, the activities above it
                    // are cleared instead of a second copy being stacked.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("key_wifi_ssid", ssid)
                    intent.putExtra("key_wifi_password", password)
                    intent.putExtra("key_is_from_device_settting", false)
                    startActivity(intent)
                }
            }
            NetConfigPurpose.RECONFIG_NETWORK -> {
                if (AddDeviceData.getInstance().addDeviceType.isManualSwitchAP()) {
                    startActivity(Intent(this@YsApConnectWifiActivity, SwitchStationActivity::class.java))
                } else {
                    val serial: String = AddDeviceData.getInstance().deviceSerial
                    ARouter.getInstance().build("/addModule/device/reNetConfig")
                        .withString("key_device_serialNo", serial)
                        .navigation()
                }
            }
            else -> {}
        }
        return
    }

    override fun onConfigError(errCode: Int) {
        // Returns early so no dialog is built for an activity that is already closing.
        if (isFinishing) return

        when (errCode) {
            330001 -> {
                // Clearing the stored code forces a fresh entry. The dialog cannot be cancelled,
                // so the only way out is confirm, which reopens the input prompt.
                AddDeviceData.getInstance().verifyCode = ""
                if (verifyCodeErrorDialog == null) {
                    verifyCodeErrorDialog = AlertDialog.Builder(this).setMessage(R.string.hc_add_probe_verycode_error)
                        .setCancelable(false)
                        .setPositiveButton(R.string.hc_public_confirm) { dialog, _ ->
                            dialog.dismiss()
                            inputWifiWrapper.show()
                        }.create()

                }
                verifyCodeErrorDialog?.show()
            }

            // Both codes share one retry dialog. Retry calls the presenter directly with the
            // stored code and serial, skipping startConnectWifi's idle, permission and location
            // checks and the step 1 layout.
            330007,
            330010 -> {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.add_ap_trancelate_error))
                    .setPositiveButton(R.string.hc_public_retry) { _, _ ->
                        val verifyCode = AddDeviceData.getInstance().verifyCode
                        val deviceNo = AddDeviceData.getInstance().deviceSerial
                        presenter.connectApWifi(deviceNo, verifyCode, this)
                    }
                    .setNegativeButton(R.string.hc_public_cancel) { _, _ ->
                    }.create().show()
            }
            else -> {

                // Any other code is shown in the message, and retry behaves the same as for the
                // codes above.
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.add_ap_login_error, errCode.toString()))
                    .setPositiveButton(R.string.hc_public_retry) { dialog, which ->
                        val verifyCode = AddDeviceData.getInstance().verifyCode
                        val deviceNo = AddDeviceData.getInstance().deviceSerial
                        presenter.connectApWifi(deviceNo, verifyCode, this)
                    }
                    .setNegativeButton(R.string.hc_public_cancel) { dialog, which ->
                    }.create().show()
            }
        }
    }

    override fun onWifiMismatch() {
        if (isFinishing) return
        // A mismatch shows the failure layout and stops the connecting animation.
        showStep(2)
    }


    override fun onPause() {
        super.onPause()
        // Closes the verify-code prompt when the activity leaves the foreground.
        inputWifiWrapper.dialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases whatever the input wrapper holds once the activity is destroyed.
        inputWifiWrapper.release()
    }

    private fun getSettingsDialog(): AlertDialog? {
        // The first listener only dismisses. The second records the action, resets the presenter
        // to idle and opens system Wi-Fi settings, just like the enter-settings button.
        if (settingsDialog == null) {
            val listeners = arrayOf(
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                DialogInterface.OnClickListener { dialog, _ ->
                    ActionTracker.track(170045)
                    dialog.dismiss()
                    presenter.connectState = 0
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            )
            settingsDialog = DialogHelper.createSettingsDialog(this, listeners[0], listeners[1])
        }
        return settingsDialog
    }

    companion object {

        /**
         * Declared as an extension inside the companion, which can still reach the private
         * inputWifiWrapper. Retry dismisses and reopens the verify-code prompt, and the other
         * button opens ApOpenDeviceWiFiActivity.
         */
        private fun YsApConnectWifiActivity.showConnectFailDialog() {
            DialogHelper.createRetryDialog(this,
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    inputWifiWrapper.show()
                },
                DialogInterface.OnClickListener { dialog, which ->
                    startActivity(Intent(this, ApOpenDeviceWiFiActivity::class.java))
                }).show()
        }


    }
}
