/*
 * Drives a multi-step device activation screen. It reads device info from the launching intent,
 * picks a presenter by AP config type, and switches among five panels through showStep, with step
 * recording the current one. Clicks validate the typed input and hand passwords to the presenter,
 * which reports back through onDone, onActivateResult, onProgress and onServerSet. isUnactivated,
 * set in onCreate from the device's activation flag, decides whether the flow verifies the device
 * password before the video password step or goes straight to it. Failures show typed alerts or
 * toasts, and the screen always ends through finishWithResult, which returns the passwords as
 * extras on success.
 */
package com.mivarex.mira.add.component.activate

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.component.wificonfig.ap.aroutes.ApConfigService
import com.mivarex.ys.UnionBaseActivity
import com.mivarex.ys.pub.ap.AP_TYPE
import com.mivarex.ys.pub.ap.ApDeviceInfo
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.mivarex.ys.pub.widget.UnionEditText
import com.videogo.widget.TitleBar

import unnamed.ActivateManager
import unnamed.ApPrivatePresenter
import unnamed.DefaultActivatePresenter
import unnamed.HapWifiHelper
import unnamed.LogHelper2
import com.mivarex.mira.R

/**
 * Opened through ARouter at this path; the caller passes device info under the
 * key_sadp_device_info extra and reads back the custom result codes from finishWithResult.
 */
@Route(path = "/addComponentModule/device/active")
class ActivateActivity : UnionBaseActivity<ActivateContract.ActivateView, ActivateContract.ActivatePresenter>(), ActivateContract.ActivateView, View.OnClickListener {
    /**
     * Device being activated, filled from the intent in initViews, with a SadpDeviceInfo extra
     * converted first; most handlers dereference it with !!, so they rely on initViews having
     * resolved it.
     */
    private var deviceInfo: ApDeviceInfo? = null
    /**
     * Trimmed HC server password from the verify step; it is copied into adminPassword only after
     * it passes the 8–16 length check.
     */
    private var hcServerPwd: String? = null
    /**
     * Video encryption password sent to the presenter and returned as the password extra on
     * success; null until the video password step is confirmed.
     */
    private var videoPassword: String? = null
    /**
     * Device admin password returned as the adminPassword extra; it is set from the verify step,
     * from passwordETV when the device was already activated, or from a successful activation
     * result.
     */
    private var adminPassword: String? = null
    /**
     * True when the device reported isActivated == 0; it selects the path with device password
     * verification and changes how onServerSet reports errors.
     */
    private var isUnactivated = false
    private var titleAction: Button? = null
    private var fullSerialNo: String = ""
    /**
     * Current STEP_ constant, written by showStep and read by back handling; it is internal so
     * BackClickListener can read it.
     */
    internal var step = 0
    /**
     * Video password saved when leaving for re-verification after a wrong device password, and put
     * back into the field when the video password step is shown again.
     */
    private var prefillVideoPwd: String? = null

    override fun getLayoutId(): Int {
        return R.layout.hc_add_activity_activate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        val titleBar = findViewById<TitleBar>(R.id.titleBar)!!
        titleAction = titleBar.addBackButton(BackClickListener(this))
        val openServerNextBtn = findViewById<Button>(R.id.activateNext)
        openServerNextBtn?.setOnClickListener(this)
        val activateBtn = findViewById<Button>(R.id.activateBtn)
        activateBtn?.setOnClickListener(this)
        val open_server_protocol_main = findViewById<LinearLayout>(R.id.view_deal_layout)
        open_server_protocol_main?.setOnClickListener(this)

        // These views are looked up with !!, so the layout must contain them or onCreate throws
        // NullPointerException.
        findViewById<Button>(R.id.openHCNextBtn)!!.setOnClickListener(this)
        findViewById<Button>(R.id.device_pwd_verify_Btn)!!.setOnClickListener(this)
        findViewById<Button>(R.id.setVideoEncryptionPwdBtn)!!.setOnClickListener(this)
        findViewById<UnionEditText>(R.id.passwordETV)?.addTextChangedListener(ActivateBtnWatcher(this))
        val activatePwdStatusCB = findViewById<CheckBox>(R.id.activate_pwd_status_cb)
        activatePwdStatusCB.setOnCheckedChangeListener(ActivatePwdToggleListener(this))
        // Checked means masked for all three password fields. The explicit update call after each
        // setting is needed because OnCheckedChangeListener fires only when the state actually
        // changes, so a box already checked in the layout would otherwise never get its
        // transformation applied.
        findViewById<CheckBox>(R.id.activate_pwd_status_cb).isChecked = true
        updateActivatePwdVisibility()
        findViewById<CheckBox>(R.id.set_valid_pwd_status_cb).setOnCheckedChangeListener(ValidPwdToggleListener(this))
        findViewById<CheckBox>(R.id.set_valid_pwd_status_cb).isChecked = true
        updateHcPwdVisibility()
        findViewById<CheckBox>(R.id.set_video_pwd_status_cb).setOnCheckedChangeListener(VideoPwdToggleListener(this))
        findViewById<CheckBox>(R.id.set_video_pwd_status_cb).isChecked = true
        updateVideoPwdVisibility()
        // The open-HC next button follows this agreement checkbox through AgreeDealListener, so it
        // stays disabled until the user agrees.
        findViewById<CheckBox>(R.id.agree_deal_cb)!!
            .setOnCheckedChangeListener(AgreeDealListener(this))
        findViewById<UnionEditText>(R.id.et_openHCServer)!!.addTextChangedListener(HcServerPwdWatcher(this))
        findViewById<UnionEditText>(R.id.et_video_encryption_password)!!.addTextChangedListener(VideoPwdWatcher(this))

        // Only isActivated == 0 starts at open-HC setup on the unactivated path; a null deviceInfo
        // or any other value starts at the verify-code step on the activated path.
        if (deviceInfo != null && deviceInfo!!.isActivated == 0) {

            showStep(STEP_OPEN_AND_SET_PWD)
            isUnactivated = true
        } else {
            showStep(STEP_SET_VERIFY_CODE)
            isUnactivated = false
        }
        LogHelper2.logInfo("ActivateActivity", "onCreateSADP_ISACTIVATE:" + ActivateManager.SADP_ISACTIVATE + "SADP_ISMODIFY_PASSWORD:"
            + ActivateManager.SADP_ISMODIFY_PASSWORD + "SADP_HC_PLAFORM:"
            + ActivateManager.SADP_HC_PLAFORM + "SADP_HC_ENABLEPLAFORM:" + ActivateManager.SADP_HC_ENABLEPLAFORM)

    }

    /**
     * Chooses the presenter: the HIK_PRIVATE_ISAPI config type gets ApPrivatePresenter and every
     * other type gets DefaultActivatePresenter. deviceInfo must be non-null here, because a null
     * value fails the comparison and then throws at the !! in the default branch.
     */
    override fun initData() {
        unionPresenter = if (deviceInfo?.apConfigType == AP_TYPE.HIK_PRIVATE_ISAPI) {
            ApPrivatePresenter(deviceInfo!!, this)
        } else {
            DefaultActivatePresenter(deviceInfo!!, this)
        }

    }


    /**
     * Masks or shows the activation password and keeps the cursor at the end.
     */
    internal fun updateActivatePwdVisibility() {
        // PasswordTransformationMethod hides the characters, while HideReturnsTransformationMethod
        // shows them and only hides carriage returns.
        findViewById<UnionEditText>(R.id.passwordETV).transformationMethod =
            if (findViewById<CheckBox>(R.id.activate_pwd_status_cb).isChecked) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
        findViewById<UnionEditText>(R.id.passwordETV).setSelection(findViewById<UnionEditText>(R.id.passwordETV).text.toString().length)
    }

    /**
     * Masks or shows the HC server password and keeps the cursor at the end.
     */
    internal fun updateHcPwdVisibility() {
        findViewById<UnionEditText>(R.id.et_openHCServer).transformationMethod =
            if (findViewById<CheckBox>(R.id.set_valid_pwd_status_cb).isChecked) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
        findViewById<UnionEditText>(R.id.et_openHCServer).setSelection(findViewById<UnionEditText>(R.id.et_openHCServer).text.toString().length)
    }

    /**
     * Masks or shows the video encryption password and keeps the cursor at the end.
     */
    internal fun updateVideoPwdVisibility() {
        findViewById<UnionEditText>(R.id.et_video_encryption_password).transformationMethod =
            if (findViewById<CheckBox>(R.id.set_video_pwd_status_cb).isChecked) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
        findViewById<UnionEditText>(R.id.et_video_encryption_password)
            .setSelection(findViewById<UnionEditText>(R.id.et_video_encryption_password).text.toString().length)
    }

    /**
     * Used on the first activation steps. Confirming ends the screen with RESULT_CANCEL, while the
     * negative button has a null listener and just dismisses the dialog.
     */
    private fun showCancelDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.hc_add_device_activation_cancel_tip)
            .setPositiveButton(R.string.hc_public_confirm
            ) { dialog, which ->
                finishWithResult(RESULT_CANCEL)
            }
            .setNegativeButton(R.string.hc_public_cancel, null)
            .create().show()
    }


    /**
     * Same confirm and dismiss behaviour as showCancelDialog but with the exit-add message; it is
     * used from the open-HC step.
     */
    private fun showExitDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.exit_add_tip)
            .setPositiveButton(R.string.hc_public_confirm
            ) { dialog, which -> finishWithResult(RESULT_CANCEL) }
            .setNegativeButton(R.string.hc_public_cancel, null)
            .create().show()
    }


    /**
     * Dispatches every button registered in onCreate; each branch either moves between steps or
     * validates input and hands it to the presenter.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Moves from the pre-activation panel to the verify-code panel without checking any
            // input.
            R.id.activateNext -> {
                showStep(STEP_SET_VERIFY_CODE)
            }
            R.id.activateBtn -> {
                activate()
            }
            // Tapping the agreement text row clears the AP configuration through the ARouter
            // service; the call is skipped when no service is found.
            R.id.view_deal_layout -> {
                ARouter.getInstance().navigation(ApConfigService::class.java)?.clearApConfig()
            }
            // Unactivated devices must verify the device password next, while already activated
            // devices go straight to the video password step.
            R.id.openHCNextBtn ->if (isUnactivated) {
                showStep(STEP_VERIFY_DEVICE_PWD)
            } else {
                showStep(STEP_SET_VIDEO_PWD)

            }
            R.id.device_pwd_verify_Btn ->{
                // Trims spaces and control characters (everything up to ' ') from both ends before
                // the length is measured.
                hcServerPwd = findViewById<UnionEditText>(R.id.et_openHCServer)!!.text.toString().trim { it <= ' ' }
                // Accepts 8 to 16 characters inclusive. For example, 7 or 17 characters show the
                // tip toast and stay on this step, while 12 characters pass.
                if (!hcServerPwd!!.length.let { it >= 8 && it <= 16 }) {
                    showToast(R.string.hc_add_device_activating_password_tip)

                } else {
                    adminPassword = hcServerPwd
                    // With the presenter's checked flag set, the video password step is skipped
                    // and the presenter gets an empty video password if none was entered;
                    // otherwise the user moves on to set one.
                    if (unionPresenter.checked) {
                        unionPresenter.onResult(videoPassword ?: "", adminPassword ?: "")
                    } else {
                        showStep(STEP_SET_VIDEO_PWD)

                    }
                }
            }
            R.id.setVideoEncryptionPwdBtn ->{


                val verifyCode = findViewById<UnionEditText>(R.id.et_video_encryption_password)!!.text.toString().trim { it <= ' ' }
                // Already activated devices have no verify step, so the admin password comes from
                // the activation password field instead.
                if (!isUnactivated) {
                    adminPassword = findViewById<UnionEditText>(R.id.passwordETV)!!.text.toString().trim { it <= ' ' }
                }
                // ABCDEF is refused case-insensitively, so abcdef also matches; an alert is shown
                // and nothing is sent to the presenter.
                if (verifyCode.uppercase() == "ABCDEF") {
                    AlertDialog.Builder(this).setMessage(R.string.hc_add_not_allow_abcdef)
                        .setPositiveButton(R.string.hc_public_certain, AbcdefAlertListener)
                        .create().show()
                    return
                }
                videoPassword = verifyCode
                // Both passwords go to the presenter, with null replaced by an empty string.
                unionPresenter.onResult(videoPassword ?: "", adminPassword ?: "")
            }
        }
    }

    /**
     * Validates the activation password with ActivateManager and shows only a toast when it is
     * invalid. Otherwise it hides the keyboard and passes the untrimmed text to the presenter's
     * onFailed. The ACTIVATE_FAIL retry button calls this again.
     */
    private fun activate() {
        ActivateManager.getInstance()
        if (ActivateManager.isPasswordInvalid(findViewById<UnionEditText>(R.id.passwordETV)?.text.toString())) {
            showToast(R.string.hc_add_device_activating_password_tip)
            return
        }

        hideInputMethod()
        unionPresenter.onFailed(findViewById<UnionEditText>(R.id.passwordETV)?.text.toString())
    }

    /**
     * Shows the in-progress label and disables the activate button, so it cannot be tapped again
     * until onActivateResult restores both.
     */
    override fun onDone() {
        findViewById<Button>(R.id.activateBtn)?.setText(R.string.hc_add_device_activating_process)
        findViewById<Button>(R.id.activateBtn)?.isEnabled = false
    }

    override fun onActivateResult(result: ActivateContract.ActivateResult, adminPwd: String) {
        // Skips all UI work once the activity is finishing, for example after the user confirmed
        // cancel.
        if (isFinishing) {
            return
        }
        findViewById<Button>(R.id.activateBtn)?.isEnabled = true
        findViewById<Button>(R.id.activateBtn)?.setText(R.string.hc_add_device_activate)
        // resultCode 1 is success, and the device's HC platform flags then decide the next step.
        // enableHCPlatform 1 with isOpenHCPlatform not 1 moves to open-HC setup; every other
        // combination finishes with RESULT_SUCCESS and returns adminPwd.
        if (result.resultCode == 1) {
            adminPassword = adminPwd
            if (deviceInfo!!.enableHCPlatform == 1) {
                if (deviceInfo!!.isOpenHCPlatform != 1) {
                    showStep(STEP_OPEN_AND_SET_PWD)
                    return
                }
            }
            if (deviceInfo!!.enableHCPlatform != 1) {
                finishWithResult(RESULT_SUCCESS)
            } else {
                finishWithResult(RESULT_SUCCESS)
            }
        } else if (result.subCode == ERROR_RISK_PASSWORD) {
            showToast(R.string.hc_public_active_risk_password_tips)
        } else {
            showAlert(ACTIVATE_FAIL, 0)
        }
    }

    /**
     * Back is always consumed here and routed through handleBack with the current step, so the
     * system never finishes the activity directly; other keys use the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack(step)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * nProgress is treated as an error code. ERROR_DEVICE_PASSWORD shows the wrong-password alert
     * with ActivateManager's error count, ERROR_DEVICE_LOCKED shows the lock alert with its lock
     * time, and anything else shows the generic failure alert.
     */
    override fun onProgress(nProgress: Int) {
        LogHelper2.logInfo("制造设备激活设置密码不开启hc", "失败")
        if (nProgress == ERROR_DEVICE_PASSWORD) {
            val activateManager = ActivateManager.getInstance()
            showAlert(DEVICE_PWD_FAIL, activateManager.getErrorCount())
        } else if (nProgress == ERROR_DEVICE_LOCKED) {
            val activateManager = ActivateManager.getInstance()
            showAlert(LOCK_FAIL, activateManager.getLockTime())
        } else {
            showAlert(DEVICE_ACTIVATE_FAIL, 0)
        }
    }

    /**
     * Success ends the screen with RESULT_SUCCESS and the stored passwords. Failures are reported
     * according to isUnactivated, the presenter's checked flag and the current step.
     */
    override fun onServerSet(result: Boolean, errorCode: Int) {
        if (result) {
            finishWithResult(RESULT_SUCCESS)
        } else {
            LogHelper2.logInfo("ActivateActivity", "onPostExecute:第二步失败 resultCode $errorCode")
            // Already activated devices always get the generic failure alert, whatever the error
            // code.
            if (isUnactivated) {
                if (!unionPresenter.checked) {
                    // On the verify step, lock and wrong-password errors show as toasts that leave
                    // the user on this step; the strings are formatted with the lock time or error
                    // count.
                    if (step == STEP_VERIFY_DEVICE_PWD) {
                        if (errorCode == ERROR_DEVICE_LOCKED) {
                            val lockMsg = resources.getString(R.string.hc_add_verify_device_pwd_error_by_lock)
                            val activateManager = ActivateManager.getInstance()
                            showToast(String.format(lockMsg, activateManager.getLockTime()))
                        } else if (errorCode == ERROR_DEVICE_PASSWORD) {
                            val errorMsg = resources.getString(R.string.hc_add_verify_device_pwd_error_hint)
                            val activateManager = ActivateManager.getInstance()
                            showToast(String.format(errorMsg, activateManager.getErrorCount()))
                        } else {
                            showAlert(DEVICE_ACTIVATE_FAIL, 0)
                        }
                    } else {
                        // From any other step the HC server password field is cleared first and
                        // the error is then shown as an alert. The DEVICE_PWD_FAIL modify button
                        // can then send the user back to verification.
                        findViewById<UnionEditText>(R.id.et_openHCServer)!!.setText("")
                        if (errorCode == ERROR_DEVICE_LOCKED) {
                            val activateManager = ActivateManager.getInstance()
                            showAlert(LOCK_FAIL, activateManager.getLockTime())
                        } else if (errorCode == ERROR_DEVICE_PASSWORD) {
                            val activateManager = ActivateManager.getInstance()
                            showAlert(DEVICE_PWD_FAIL, activateManager.getErrorCount())
                        } else {
                            showAlert(DEVICE_ACTIVATE_FAIL, 0)
                        }
                    }
                } else {
                    // With the checked flag set, a lock still shows an alert, but a wrong password
                    // shows a toast formatted with ActivateManager's error count.
                    if (errorCode == ERROR_DEVICE_LOCKED) {
                        val activateManager = ActivateManager.getInstance()
                        showAlert(LOCK_FAIL, activateManager.getLockTime())
                    } else if (errorCode == ERROR_DEVICE_PASSWORD) {
                        val errorMsg = resources.getString(R.string.hc_add_verify_device_pwd_error_hint)
                        val activateManager = ActivateManager.getInstance()
                        showToast(String.format(errorMsg, activateManager.getErrorCount()))
                    } else {
                        showAlert(DEVICE_ACTIVATE_FAIL, 0)
                    }
                }
            } else {
                showAlert(DEVICE_ACTIVATE_FAIL, 0)
            }
        }
    }

    /**
     * Shows one of four failure dialogs by alertType. time is used only as the format argument of
     * DEVICE_PWD_FAIL (error count) and LOCK_FAIL (lock time), and an unknown type shows nothing.
     */
    private fun showAlert(alertType: Int, time: Int) {
        when (alertType) {
            DEVICE_ACTIVATE_FAIL -> AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.hc_add_detail_open_alarm_fail))
                .setPositiveButton(R.string.hc_public_retry
                ) { dialog, which ->
                    if (deviceInfo != null && deviceInfo!!.netConfigType == 1) {
                        // For netConfigType 1, retry first reconnects to the device hotspot named
                        // HAP_ followed by its serial number, and a failed reconnect ends the
                        // screen with RESULT_NOT_CONNECT_HAP. Beyond this check, this retry only
                        // dismisses the dialog.
                        if (!HapWifiHelper.connectToHap("HAP_" + deviceInfo?.deviceSerialNo, this@ActivateActivity)) {
                            finishWithResult(RESULT_NOT_CONNECT_HAP)
                            return@setPositiveButton
                        }
                    }
                }
                .setNegativeButton(R.string.hc_public_cancel
                ) { dialog, which -> finishWithResult(RESULT_CANCEL) }.create()
                .show()
            ACTIVATE_FAIL -> AlertDialog.Builder(this)
                .setMessage(R.string.hc_add_device_retry_activation)
                .setPositiveButton(R.string.hc_public_retry
                ) { dialog, which ->
                    if (deviceInfo != null && deviceInfo!!.netConfigType == 1) {
                        // Same hotspot reconnect check as the generic failure alert; when it
                        // passes, activation is attempted again with the current password field
                        // contents.
                        if (!HapWifiHelper.connectToHap("HAP_" + deviceInfo?.deviceSerialNo, this@ActivateActivity)) {
                            finishWithResult(RESULT_NOT_CONNECT_HAP)
                            return@setPositiveButton
                        }
                    }
                    activate()
                }
                .setNegativeButton(R.string.hc_public_cancel, RetryCancelListener)
                .create().show()
            // For unactivated devices without the checked flag, the modify button stashes the
            // typed video password in prefillVideoPwd and returns to the verify step; in other
            // cases it only dismisses. Cancel ends with RESULT_CANCEL.
            DEVICE_PWD_FAIL -> AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.hc_add_device_pwd_error_dialog_text, time))
                .setPositiveButton(R.string.hc_add_modify_safemode_modify_tx
                ) { dialog, which ->
                    if (isUnactivated) {
                        if (!unionPresenter.checked) {
                            val videoPwdTemp = findViewById<UnionEditText>(R.id.et_video_encryption_password)!!.text.toString().trim { it <= ' ' }
                            prefillVideoPwd = videoPwdTemp
                            showStep(STEP_VERIFY_DEVICE_PWD)

                        }
                    }
                }
                .setNegativeButton(R.string.hc_public_cancel
                ) { dialog, which -> finishWithResult(RESULT_CANCEL) }.create()
                .show()
            // The lock alert only informs: its confirm listener does nothing and the dialog just
            // closes.
            LOCK_FAIL -> AlertDialog.Builder(this).setMessage(
                resources.getString(
                    R.string.hc_add_verify_device_pwd_error_by_lock, time
                )
            )
                .setPositiveButton(resources.getText(R.string.hc_public_confirm), LockAlertListener)
                .create().show()
            else -> {}
        }
    }
    override fun onBackPressed() {
        handleBack(step)
    }

    /**
     * Maps each step to its back action. The first two steps ask to cancel, open-HC setup asks to
     * exit, and the verify and video password steps return to open-HC setup without a dialog. Any
     * other step value only hides the keyboard.
     */
    internal fun handleBack(step: Int) {
        hideInputMethod()
        when (step) {
            STEP_SET_VERIFY_CODE -> showCancelDialog()
            STEP_SET_ACTIVATE_PWD -> showCancelDialog()
            STEP_OPEN_AND_SET_PWD -> showExitDialog()
            STEP_VERIFY_DEVICE_PWD -> showStep(STEP_OPEN_AND_SET_PWD)
            STEP_SET_VIDEO_PWD -> showStep(STEP_OPEN_AND_SET_PWD)
        }
    }
    /**
     * Records toStep in step, then shows exactly one of the five panels and sets the title.
     * STEP_SET_ACTIVATE_PWD uses safe calls and tolerates absent views, while the other steps use
     * !! and require all five panels in the layout. An unknown toStep still updates step but
     * leaves the panels unchanged.
     */
    private fun showStep(toStep: Int) {
        step = toStep
        when (toStep) {
            STEP_SET_ACTIVATE_PWD -> {
                findViewById<LinearLayout>(R.id.ll_activate_before)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.activateing_layout)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_open_server_deal)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.verify_device_pwd_layout)?.visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.ll_set_video_password)?.visibility = View.GONE
                findViewById<TitleBar>(R.id.titleBar)?.setTitle(R.string.hc_add_device_activating_device)
            }
            STEP_SET_VERIFY_CODE -> {
                findViewById<LinearLayout>(R.id.ll_activate_before)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.activateing_layout)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_open_server_deal)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.verify_device_pwd_layout)!!.visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.ll_set_video_password)!!.visibility = View.GONE
                step = STEP_SET_VERIFY_CODE
                val titleBar = findViewById<TitleBar>(R.id.titleBar)!!
                titleBar.setTitle(R.string.hc_add_device_activating_device)
            }
            STEP_OPEN_AND_SET_PWD -> {
                findViewById<LinearLayout>(R.id.ll_activate_before)!!.setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.activateing_layout)!!.setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_open_server_deal)!!.setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.verify_device_pwd_layout)!!.setVisibility(
                    View.GONE
                )
                findViewById<LinearLayout>(R.id.ll_set_video_password)!!.setVisibility(View.GONE)
                step = STEP_OPEN_AND_SET_PWD
                val titleBar = findViewById<TitleBar>(R.id.titleBar)!!
                titleBar.setTitle(R.string.hc_add_open_hc_title)
            }
            STEP_VERIFY_DEVICE_PWD -> {
                findViewById<LinearLayout>(R.id.ll_activate_before)!!.setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.activateing_layout)!!.setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_open_server_deal)!!.setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.verify_device_pwd_layout)!!.setVisibility(
                    View.VISIBLE
                )
                findViewById<LinearLayout>(R.id.ll_set_video_password)!!.setVisibility(View.GONE)
                step = STEP_VERIFY_DEVICE_PWD
                val titleBar = findViewById<TitleBar>(R.id.titleBar)!!
                titleBar.setTitle(R.string.hc_add_verify_device_pwd)
            }
            STEP_SET_VIDEO_PWD -> {
                findViewById<LinearLayout>(R.id.ll_activate_before)!!.setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.activateing_layout)!!.setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_open_server_deal)!!.setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.verify_device_pwd_layout)!!.setVisibility(
                    View.GONE
                )
                findViewById<LinearLayout>(R.id.ll_set_video_password)!!.setVisibility(View.VISIBLE)
                step = STEP_SET_VIDEO_PWD
                // Restores the video password saved by the DEVICE_PWD_FAIL modify button and puts
                // the cursor at its end; a null or empty saved value leaves the field as it is.
                if (!TextUtils.isEmpty(prefillVideoPwd)) {
                    findViewById<UnionEditText>(R.id.et_video_encryption_password)!!.setText(prefillVideoPwd)
                    findViewById<UnionEditText>(R.id.et_video_encryption_password)!!.requestFocus()
                    findViewById<UnionEditText>(R.id.et_video_encryption_password)!!.setSelection(prefillVideoPwd!!.length)
                }
                findViewById<TitleBar>(R.id.titleBar)!!.setTitle(R.string.hc_add_setting_video_encryption_pwd)
            }
        }
    }

    /**
     * Ends the activity with the custom codes 1, 2 or 4 rather than Activity.RESULT_OK or
     * RESULT_CANCELED, so callers must compare against these values. Any code other than success
     * or not-connected is reported as RESULT_CANCEL.
     */
    private fun finishWithResult(resultCode: Int) {
        when (resultCode) {
            RESULT_SUCCESS -> {
                val data = Intent()
                // Each extra is added only when it is set. For example, a successful activation
                // that finishes without the video password step returns adminPassword alone.
                if (videoPassword != null) {
                    data.putExtra("password", videoPassword)
                }
                if (adminPassword != null) {
                    data.putExtra("adminPassword", adminPassword)
                }
                setResult(RESULT_SUCCESS, data)
                finish()
            }
            RESULT_NOT_CONNECT_HAP -> {
                setResult(RESULT_NOT_CONNECT_HAP)
                finish()
            }
            else -> {
                setResult(RESULT_CANCEL)
                finish()
            }
        }
    }

    /**
     * Builds the agreement text, then resolves deviceInfo from the intent; when that yields null
     * the activity finishes immediately and the rest is skipped.
     */
    override fun initViews() {
        ARouter.getInstance().navigation(ApConfigService::class.java)?.isApConfigured()
        val privacyStatement = resources.getString(R.string.app_name) + "  " + resources.getString(R.string.hc_public_servic_item_text)
        // The text is wrapped in <u> and passed through Html.fromHtml so it renders underlined.
        findViewById<TextView>(R.id.view_deal)!!.setText(Html.fromHtml("<u>$privacyStatement</u>"))
        // The extra may be a SadpDeviceInfo, which is converted, or an ApDeviceInfo; any other
        // non-null type fails the cast with ClassCastException.
        val deviceInfoObj = intent.getSerializableExtra("key_sadp_device_info")
        deviceInfo = when (deviceInfoObj) {
            is SadpDeviceInfo -> {
                ApDeviceInfo.convertBySadp(deviceInfoObj)
            }
            else -> deviceInfoObj as ApDeviceInfo?
        }
        if (deviceInfo == null) {
            finish()
            return
        }
        val info = deviceInfo
        // A verify code carried with the device prefills the video password field. The confirm
        // button is enabled only when that code has at least 6 characters, the same threshold
        // VideoPwdWatcher applies.
        if (!TextUtils.isEmpty(info!!.verifyCode)) {
            findViewById<UnionEditText>(R.id.et_video_encryption_password).setText(info.verifyCode)
            findViewById<Button>(R.id.setVideoEncryptionPwdBtn)!!.setEnabled(info.verifyCode.toString().length >= 6)
        }
        fullSerialNo = info!!.fullSerialNo
    }

    companion object {


        /**
         * Step identifiers stored in step; they are only compared with each other, so the values
         * just need to be distinct.
         */
        private const val STEP_SET_ACTIVATE_PWD = 10
        private const val STEP_SET_VERIFY_CODE = 11
        private const val STEP_OPEN_AND_SET_PWD = 12
        private const val STEP_VERIFY_DEVICE_PWD = 13
        private const val STEP_SET_VIDEO_PWD = 14
        /**
         * Alert types understood by showAlert.
         */
        private const val DEVICE_PWD_FAIL = 22
        private const val ACTIVATE_FAIL = 21
        private const val LOCK_FAIL = 23
        private const val DEVICE_ACTIVATE_FAIL = 20
        /**
         * Result codes passed to setResult by finishWithResult.
         */
        private const val RESULT_CANCEL = 1
        private const val RESULT_SUCCESS = 2
        private const val RESULT_NOT_CONNECT_HAP = 4
        /**
         * Device error codes compared with the onProgress value, the onServerSet errorCode and the
         * activation subCode.
         */
        private const val ERROR_DEVICE_LOCKED = 2018
        private const val ERROR_RISK_PASSWORD = 2020
        private const val ERROR_DEVICE_PASSWORD = 2024

        @JvmStatic
        fun isValidPassword(pwd: String): Boolean {
            if (TextUtils.isEmpty(pwd)) {
                return false
            }
            return pwd.length >= 8
        }

    }

}
