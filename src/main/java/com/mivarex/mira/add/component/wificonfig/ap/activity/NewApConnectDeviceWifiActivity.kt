/*
 * Walks the user through joining the phone to the device's own hotspot, named "HAP_" plus the
 * configured ssid, and then hands control to a presenter that switches to that Wi-Fi and reports
 * back through the ActivateFlowView callbacks. The shared ApConfigInfo from ApConfigManager feeds
 * both the UI and the presenter, and every password change is pushed back with
 * ApConfigManager.notifyListener(). Device info reported by the presenter decides between opening
 * the activation screen, activating in the background, or connecting straight away. The result of
 * the activation screen, which uses request code 2, resumes or ends the flow. A step number drives
 * which layout is visible and whether onResume retries the connection.
 */
package com.mivarex.mira.add.component.wificonfig.ap.activity

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.component.activate.ActivateContract.ActivateResult
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo
import com.mivarex.mira.add.component.wificonfig.ap.aroutes.ApConfigService
import com.mivarex.ys.UnionBaseActivity
import com.mivarex.ys.pub.ap.ACTIVATE_MODE
import com.mivarex.ys.pub.ap.AP_TYPE
import com.mivarex.ys.pub.ap.ApDeviceInfo
import com.mivarex.ys.pub.utils.ApConfigDataCacheUtil
import com.mivarex.ys.pub.widget.UnionBottomLineTextView
import com.videogo.widget.TitleBar

import unnamed.ActivateFlowContract.ActivateFlowView
import unnamed.ApConfigManager
import unnamed.ApIsapiActivatePresenter
import unnamed.BaseApConnectPresenter
import unnamed.DialogUtils
import unnamed.HapWifiHelper
import unnamed.IntentHelper
import unnamed.JsonHelper
import unnamed.LocationServiceUtils
import unnamed.LogHelper2
import com.mivarex.mira.R as ResourceIds
import unnamed.SadpActivatePresenter
import unnamed.VerifyCodeDialog
import unnamed.VerifyCodeDialog.Listener

class NewApConnectDeviceWifiActivity : UnionBaseActivity<ActivateFlowView, BaseApConnectPresenter>(), View.OnClickListener, ActivateFlowView {
    /**
     * UI step set by showStep: 1 connecting, 2 failed, 3 switch Wi-Fi by hand. The code shown
     * never sets 0, but 0 is the start value, and onResume does not retry the connection while it
     * stays 0.
     */
    private var currentStep = 0

    /**
     * Counts presses of the refresh button. Step 2 shows the switch-by-hand link only once this is
     * above 0.
     */
    private var refreshCount = 0

    /**
     * Held so the running frame animation can be stopped before it is replaced or when another
     * step hides it.
     */
    private var connectAnimation: AnimationDrawable? = null

    private var wifiSettingsDialog: AlertDialog? = null

    /**
     * Created on first failed activation and reused afterwards. Its retry button runs activate
     * again through ConnectRetryListener.
     */
    private val activateFailedDialogLazy = lazy {
        DialogUtils.createActivateFailedDialog(this, createConnectRetryListener(this))
    }

    /**
     * Asks for the device password when none is stored. verifyCodeDialog is the same dialog with a
     * verification-code hint, shown after a code error.
     */
    private var inputDialog: VerifyCodeDialog? = null

    private var verifyCodeDialog: VerifyCodeDialog? = null

    private var verifyCodeErrorDialog: AlertDialog? = null

    private var apConfigInfo: ApConfigInfo? = null

    override fun getLayoutId() = ResourceIds.layout.hc_add_activity_ap_connect_device_wifi

    /**
     * Builds the dialog on first call and returns it without showing it. onResume only uses the
     * result to check isShowing, so the call there just creates the dialog.
     */
    private fun showWifiSettingsDialog(): AlertDialog? {
        if (wifiSettingsDialog == null) {
            wifiSettingsDialog = DialogUtils.createWifiSettingsDialog(this, DismissListener, OpenWifiSettingsListener(this))
        }
        return wifiSettingsDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Read before super.onCreate. initData and initViews return early when it is null, and the
        // check below then finishes the activity.
        apConfigInfo = ApConfigManager.getApConfigInfo()
        super.onCreate(savedInstanceState)
        if (apConfigInfo == null) {
            finish()
            LogHelper2.logInfo("NewApConnectDeviceWifiActivity", "AP Config Info CAN'T Be Null!!!")
            return
        }
        val refreshTvStr = findViewById<TextView>(ResourceIds.id.change_wifi_by_yourself_tv).text
        val spannableStr = SpannableString(refreshTvStr)
        // Underlines the whole text of the switch-by-hand link, from index 0 to its length.
        spannableStr.setSpan(UnderlineSpan(), 0, spannableStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(ResourceIds.id.change_wifi_by_yourself_tv).text = spannableStr

        requestLocationPermission()
    }

    /**
     * ISAPI-type devices get ApIsapiActivatePresenter. Every other apType falls back to
     * SadpActivatePresenter.
     */
    override fun initData() {
        val config = apConfigInfo ?: return
        unionPresenter = if (config.apType == AP_TYPE.HIK_PRIVATE_ISAPI) {
            ApIsapiActivatePresenter(this, config)
        } else {
            SadpActivatePresenter(this, config)
        }
    }

    override fun initViews() {
        val config = apConfigInfo ?: return
        findViewById<TitleBar>(ResourceIds.id.title_bar).addBackButton(View.OnClickListener {
            onBackPressed()
        })
        findViewById<TitleBar>(ResourceIds.id.title_bar).setTitle(ResourceIds.string.hc_add_device_wifi)
        findViewById<TextView>(ResourceIds.id.step_second_tips_view).text =
                String.format(getString(ResourceIds.string.hc_add_device_wifi_step_2_tips), ("HAP_" + config.ssid))
        findViewById<Button>(ResourceIds.id.enter_setting_btn).setOnClickListener(this)
        findViewById<UnionBottomLineTextView>(ResourceIds.id.add_cant_connect).setOnClickListener(this)
        findViewById<Button>(ResourceIds.id.link_network_btn).setOnClickListener(this)
        findViewById<ImageView>(ResourceIds.id.refresh_wifi_change_btn).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.id.change_wifi_by_yourself_tv).setOnClickListener(this)
        // A non-empty entry is stored as the password, broadcast, and used at once to switch to
        // the AP Wi-Fi. An empty entry reopens the same dialog, and cancel leads to the retry
        // dialog.
        inputDialog = VerifyCodeDialog(this, object : Listener {
            override fun onCodeInput(verifyCode: String?) {
                logEvent(170047)
                if (!verifyCode.isNullOrEmpty()) {
                    apConfigInfo!!.password = verifyCode
                    ApConfigManager.notifyListener()
                    unionPresenter.switchToApWifi(verifyCode, this@NewApConnectDeviceWifiActivity)
                } else {
                    getInputDialog(this@NewApConnectDeviceWifiActivity)?.show()
                }
            }

            override fun onCancel() {
                showRetryDialog(this@NewApConnectDeviceWifiActivity)
            }
        })
        // Handles input the same way as inputDialog, but reopens itself on empty input. It is
        // shown after showTimeout clears a rejected code.
        verifyCodeDialog = VerifyCodeDialog(this, object : Listener {
            override fun onCodeInput(verifyCode: String?) {
                logEvent(170047)
                if (!verifyCode.isNullOrEmpty()) {
                    apConfigInfo!!.password = verifyCode
                    ApConfigManager.notifyListener()
                    unionPresenter.switchToApWifi(verifyCode, this@NewApConnectDeviceWifiActivity)
                } else {
                    getVerifyCodeDialog(this@NewApConnectDeviceWifiActivity)?.show()
                }
            }

            override fun onCancel() {
                showRetryDialog(this@NewApConnectDeviceWifiActivity)
            }
        }, ResourceIds.string.hc_add_wifi_input_verify_code_tip)
    }

    /**
     * Shows step 1 before any check, so the waiting animation appears even when nothing further
     * runs. The switch only proceeds when the presenter state is 0, a password exists and coarse
     * location is granted. Without that permission it stays on step 1 silently.
     */
    private fun connectToAp() {
        showStep(1)
        // The Wi-Fi settings button and the settings dialog reset state to 0 before leaving, so a
        // later resume can try again.
        if (unionPresenter.state != 0) {
            return
        }
        val pwd = apConfigInfo!!.password
        // A null, empty or whitespace password asks the user for one instead of switching.
        if (pwd.isNullOrBlank()) {
            inputDialog?.show()
            return
        }

        if (hasPermissions(*arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            unionPresenter.switchToApWifi(pwd, this)
        }
    }

    private fun requestLocationPermission() {
        checkPermissions(*arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    /**
     * Rationale finishes the activity, while denial just asks again. Granting triggers nothing,
     * because connecting waits for a button press or a resume.
     */
    override fun onPermissionRationale() {
        finish()
    }

    override fun onPermissionDenied() {
        requestLocationPermission()
    }

    override fun onPermissionGranted() {
    }

    /**
     * Retries the connection when the user returns, typically from system Wi-Fi settings. It skips
     * if any dialog is showing, if step is still 0, or if the phone is not on the "HAP_"+ssid
     * network.
     */
    override fun onResume() {
        super.onResume()
        LogHelper2.logInfo("NewApConnectDeviceWifiActivity", "onResume()")
        if (showWifiSettingsDialog()?.isShowing == true) {
            return
        }
        if (inputDialog?.isShowing() == true) return
        if (verifyCodeDialog?.isShowing() == true) return
        if (currentStep == 0) {
            return
        }
        if (!HapWifiHelper.isHapWifi("HAP_" + apConfigInfo?.ssid, this)) {
            return
        }
        connectToAp()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        LogHelper2.logDebug("NewApConnectDeviceWifiActivity", "onStop()")
        // Stops any presenter work whenever the activity leaves the foreground. onResume restarts
        // it when the conditions above hold.
        unionPresenter.cancel()
    }

    override fun onDestroy() {
        // Undoes the network binding made in navigateNext.
        LocationServiceUtils.unbindNetwork(applicationContext)
        super.onDestroy()
        inputDialog?.dismiss()
    }

    override fun onClick(view: View?) {
        val viewId = view?.id ?: return
        when (viewId) {
            ResourceIds.id.enter_setting_btn -> {
                logEvent(170044)
                // Clears the presenter state so connectToAp is not blocked after returning from
                // Wi-Fi settings.
                unionPresenter.state = 0
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            ResourceIds.id.add_cant_connect -> {
                // After confirmation, the user is routed to the AP config service's own flow.
                DialogUtils.showConfirmDialog(this, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        logEvent(170046)
                        dialog?.dismiss()
                        (ARouter.getInstance().build("/addModule/apconfig/service").navigation() as ApConfigService)
                                .navigateToApConfig(this@NewApConnectDeviceWifiActivity)
                    }
                })
            }
            ResourceIds.id.link_network_btn -> connectToAp()
            ResourceIds.id.refresh_wifi_change_btn -> {
                refreshCount++
                connectToAp()
            }
            ResourceIds.id.change_wifi_by_yourself_tv -> showStep(3)
            else -> {
            }
        }
    }

    /**
     * Each step shows exactly one of the three layouts. Step 1 starts the waiting animation and
     * the others stop it. For example, step 2 with refreshCount 0 hides the switch-by-hand link,
     * and with refreshCount 1 shows it.
     */
    private fun showStep(step: Int) {
        currentStep = step
        when (step) {
            0 -> {
                findViewById<RelativeLayout>(ResourceIds.id.changing_wifi_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ResourceIds.id.changing_wifi_failed_layout).visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.id.changing_wifi_by_self_layout).visibility = View.GONE
                findViewById<Button>(ResourceIds.id.link_network_btn).visibility = View.VISIBLE
                findViewById<TextView>(ResourceIds.id.change_wifi_tip).visibility = View.INVISIBLE
                findViewById<ImageView>(ResourceIds.id.connect_wifi_image).setImageResource(ResourceIds.drawable.hc_add_connect1)
                stopConnectAnimation()
            }
            1 -> {
                findViewById<RelativeLayout>(ResourceIds.id.changing_wifi_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ResourceIds.id.changing_wifi_failed_layout).visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.id.changing_wifi_by_self_layout).visibility = View.GONE
                findViewById<Button>(ResourceIds.id.link_network_btn).visibility = View.GONE
                findViewById<TextView>(ResourceIds.id.change_wifi_tip).visibility = View.VISIBLE
                startConnectAnimation(ResourceIds.drawable.hc_add_device_config_wifi_wait)
            }
            2 -> {
                findViewById<RelativeLayout>(ResourceIds.id.changing_wifi_layout).visibility = View.GONE
                findViewById<RelativeLayout>(ResourceIds.id.changing_wifi_failed_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.id.changing_wifi_by_self_layout).visibility = View.GONE
                findViewById<TextView>(ResourceIds.id.change_wifi_by_yourself_tv).visibility = if (refreshCount > 0) View.VISIBLE else View.GONE
                if (refreshCount > 0) {
                    findViewById<TextView>(ResourceIds.id.change_wifi_by_yourself_tv).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(ResourceIds.id.change_wifi_by_yourself_tv).visibility = View.GONE
                }
                stopConnectAnimation()
            }
            3 -> {
                findViewById<RelativeLayout>(ResourceIds.id.changing_wifi_layout).visibility = View.GONE
                findViewById<RelativeLayout>(ResourceIds.id.changing_wifi_failed_layout).visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.id.changing_wifi_by_self_layout).visibility = View.VISIBLE
                stopConnectAnimation()
            }
        }
    }

    private fun stopConnectAnimation() {
        if (connectAnimation != null) {
            connectAnimation!!.stop()
            connectAnimation = null
        }
    }

    /**
     * Stops any previous animation before replacing the drawable. The cast requires the resource
     * to be an AnimationDrawable, or it throws ClassCastException.
     */
    private fun startConnectAnimation(imageResId: Int) {
        if (connectAnimation != null) {
            connectAnimation!!.stop()
        }
        findViewById<ImageView>(ResourceIds.id.connect_wifi_image).setImageResource(imageResId)
        connectAnimation = findViewById<ImageView>(ResourceIds.id.connect_wifi_image).drawable as AnimationDrawable
        connectAnimation!!.start()
    }

    /**
     * Both this and showLoading2 display the step-2 layout.
     */
    override fun showSuccess() {
        showStep(2)
    }

    override fun showLoading2() {
        showStep(2)
    }

    /**
     * Reconnects the phone to the Wi-Fi saved in ApConfigDataCacheUtil, reopens AP config with the
     * current info, and closes this screen.
     */
    override fun showFailure() {
        val hapWifiHelper = HapWifiHelper(this)
        val wifiInfo = ApConfigDataCacheUtil.loadWifiInfo(this)
        hapWifiHelper.connect(wifiInfo.wifiSSId, wifiInfo.password, null)
        (ARouter.getInstance().build("/addModule/apconfig/service").navigation() as ApConfigService)
                .navigateToApConfigWithInfo(this, apConfigInfo!!)
        finish()
    }

    /**
     * Built once and reused. Confirming clears the stored password, broadcasts the change, and
     * asks again through verifyCodeDialog. The isFinishing guard avoids showing a dialog on a
     * closing activity.
     */
    override fun showTimeout() {
        if (isFinishing) {
            return
        }
        if (verifyCodeErrorDialog == null) {
            verifyCodeErrorDialog = AlertDialog.Builder(this)
                    .setMessage(ResourceIds.string.hc_add_probe_verycode_error)
                    .setCancelable(false)
                    .setPositiveButton(ResourceIds.string.hc_public_confirm) { dialog, _ ->
                        dialog.dismiss()
                        apConfigInfo!!.password = ""
                        ApConfigManager.notifyListener()
                        getVerifyCodeDialog(this)?.show()
                    }.create()
        }
        verifyCodeErrorDialog?.show()
    }

    override fun showErrorCode(errorCode: Int?) {
        // One specific code has its own message. Every other value, null included, shows the
        // generic failure toast.
        when (errorCode) {
            1073774603 -> {
                showToast(ResourceIds.string.hc_add_arm_status)
            }
            else -> {
                showToast(ResourceIds.string.hc_public_operational_fail)
            }
        }
    }

    override fun navigateNext() {
        // Binds the process to the Wi-Fi network, which lasts until onDestroy unbinds it.
        LocationServiceUtils.bindToWifiNetwork(applicationContext)
    }

    override fun showDeviceInfo(deviceInfo: ApDeviceInfo) {
        LogHelper2.logDebug("NewApConnectDeviceWifiActivity", JsonHelper.toJson(deviceInfo))
        if (isFinishing) {
            return
        }
        // Tags the device with the AP type before it is passed on.
        deviceInfo.apConfigType = apConfigInfo!!.apType
        // Status 1 always opens the activation screen. Status 2 activates in the background only
        // in IN_BACKGROUND_MODE and otherwise opens the same screen. Status 3 goes straight to
        // connecting, and any other status is ignored.
        when (deviceInfo.status) {
            1 -> {
                // Request code 2 ties the result back to onActivityResult.
                ARouter.getInstance()
                        .build("/addComponentModule/device/active")
                        .withSerializable("key_sadp_device_info", deviceInfo)
                        .navigation(this, 2)
            }
            2 -> {
                if (apConfigInfo?.activateMode == ACTIVATE_MODE.IN_BACKGROUND_MODE) {
                    deviceInfo.isOpenHCPlatform = 1
                    deviceInfo.enableHCPlatform = 1
                    // The name from getHikName is forced non-null, so a null here throws.
                    val name = unionPresenter.getHikName(apConfigInfo!!)
                    unionPresenter.activate(name!!)
                } else {
                    ARouter.getInstance()
                            .build("/addComponentModule/device/active")
                            .withSerializable("key_sadp_device_info", deviceInfo)
                            .navigation(this, 2)
                }
            }
            3 -> {
                unionPresenter.startConnect(this)
            }
            else -> {
            }
        }
    }

    override fun showActivateResult(result: ActivateResult) {
        if (isFinishing) {
            return
        }
        // Success moves on to connecting. Failure shows the lazily created dialog, whose retry
        // calls activate again.
        if (result.success) {
            unionPresenter.startConnect(this)
        } else {
            activateFailedDialogLazy.value.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            // Result code 4 switches to manual Wi-Fi change. Any other result first stores the
            // returned credentials.
            if (resultCode == 4) {
                showStep(3)
            } else {
                val accountPwd = if (data != null) {
                    IntentHelper.getStringExtra2(data, "password") ?: ""
                } else {
                    ""
                }
                val adminPwd = if (data != null) {
                    IntentHelper.getStringExtra2(data, "adminPassword") ?: ""
                } else {
                    ""
                }
                // Only non-blank extras overwrite existing values. For example, password "abc"
                // with an empty adminPassword updates only the password. adminPassword is stored
                // in serialNumber.
                if (!accountPwd.isBlank()) {
                    apConfigInfo!!.password = accountPwd
                }
                if (!adminPwd.isBlank()) {
                    apConfigInfo!!.serialNumber = adminPwd
                }
                ApConfigManager.notifyListener()
                // Code 2 connects, 3 closes, and 1 opens the AP result page and closes. Any other
                // code, such as RESULT_OK or RESULT_CANCELED, only keeps the stored credentials.
                when (resultCode) {
                    2 -> {
                        unionPresenter.startConnect(this)
                    }
                    3 -> {
                        finish()
                    }
                    1 -> {
                        (ARouter.getInstance().build("/addModule/apconfig/service").navigation() as ApConfigService)
                                .openApResultPage(this)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Give the nested listener classes access to the activity's private dialogs and to the retry
     * flow.
     */
    companion object {
        private fun getInputDialog(act: NewApConnectDeviceWifiActivity) = act.inputDialog

        private fun getVerifyCodeDialog(act: NewApConnectDeviceWifiActivity) = act.verifyCodeDialog

        private fun showRetryDialog(act: NewApConnectDeviceWifiActivity) {
            // A new retry dialog is created on each call. Retry reopens inputDialog, and the other
            // button leaves for the AP connect guide.
            DialogUtils.createRetryDialog(act, RetryDialogListener(act), ExitToApServiceListener(act)).show()
        }

        private fun createConnectRetryListener(act: NewApConnectDeviceWifiActivity) = ConnectRetryListener(act)
    }

    private class RetryDialogListener(private val act: NewApConnectDeviceWifiActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
            getInputDialog(act)?.show()
        }
    }

    private class ExitToApServiceListener(private val act: NewApConnectDeviceWifiActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Opens the AP connect guide through the routed service and finishes this activity.
            val apConfigService = ARouter.getInstance().build("/addModule/apconfig/service").navigation() as ApConfigService
            apConfigService.openApConnectGuide(act)
            act.finish()
        }
    }

    private class ConnectRetryListener(private val act: NewApConnectDeviceWifiActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
            // Reruns activation with the name the presenter derives from the current config. A
            // null name throws on the forced unwrap.
            val name = act.unionPresenter.getHikName(act.apConfigInfo!!)
            act.unionPresenter.activate(name!!)
        }
    }

    //打开设置中心
    private class OpenWifiSettingsListener(private val act: NewApConnectDeviceWifiActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            logEvent(170045)
            dialog!!.dismiss()
            // Resets the presenter state, as the settings button does, so connectToAp can run
            // after returning.
            act.unionPresenter.state = 0
            act.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    /**
     * Stateless, so a single instance serves the Wi-Fi settings dialog's dismiss button.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }
    }
}
