/*
 * Runs a password change screen in steps: the old password is checked locally, then a final step
 * takes the new password and sends it to the server. Each step swaps which of three layouts is
 * visible and replaces the title bar's right button with a handler for that step. Field checks run
 * on the main thread. The request itself runs on a pool thread, and its outcome comes back through
 * a Handler as a message code (0 success, 1 server failure, 3 local validation failure). The
 * success path updates the stored user session and closes the screen.
 */
package com.mivarex.mira.accountmgt

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import com.elvoro.iVMS.ui.component.ClearEditText
import com.mivarex.mira.R
import com.mivarex.mira.util.ActivityUtils
import com.videogo.common.NetworkManager
import com.videogo.exception.ExtraException
import com.videogo.main.RootActivity
import com.videogo.restful.bean.req.ModifyPwdInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.restful.model.accountmgr.ModifyPwdReq
import com.videogo.restful.model.accountmgr.ModifyPwdResp
import com.videogo.util.LocalValidate
import com.videogo.util.MD5Util
import com.videogo.util.ThreadManager
import com.videogo.util.Utils
import com.videogo.util.ValidateUtil
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import unnamed.AppServiceHolder
import unnamed.DeviceManager
import unnamed.LoadingDialog
import unnamed.LocalInfo
import unnamed.Logger2
import unnamed.UserSession

class PswSecurityActivity : RootActivity() {
    private lateinit var passwordInputLayout: MultiEditTextLayout
    private lateinit var step1Layout: LinearLayout
    private lateinit var step2Layout: LinearLayout
    private lateinit var step3Layout: LinearLayout

    private lateinit var oldPasswordEdit: ClearEditText
    private lateinit var newPasswordEdit: ClearEditText
    private lateinit var confirmPasswordEdit: ClearEditText
    private lateinit var progressDialog: LoadingDialog
    private lateinit var validator: LocalValidate
    /**
     * Created in onCreate before any step button exists, so every later postResult call finds it
     * non-null; a Handler built with no argument binds to the creating thread's Looper, which here
     * is the main thread.
     */
    private var messageHandler: PasswordHandler? = null

    private lateinit var titleBar: TitleBar
    /**
     * Mirrors the step last passed to showStep; onCreate uses its initial value 1 to show the
     * first step.
     */
    private var currentStep = 1

    /**
     * Snapshots of the new and confirm fields taken in beforeTextChanged, passed with the edited
     * Editable to LocalValidate.filterInput in afterTextChanged.
     */
    protected var lastNewText: String? = null
    protected var lastConfirmText: String? = null

    /**
     * Delivers results posted from the worker thread or from checkOldPassword onto the main
     * thread, where views and toasts may be touched. The arg1 field carries the error code for
     * what values 1 and 3; unknown what values are ignored.
     */
    private inner class PasswordHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> handleModifyPasswordSuccess()
                1 -> handleModifyPasswordFail(msg.arg1)
                3 -> handleValidateFail(msg.arg1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        Utils.initWindow(window)
        messageHandler = PasswordHandler()
        setContentView(R.layout.password_modify_layout)
        progressDialog = LoadingDialog(this)
        progressDialog.setCancelable(false)
        validator = LocalValidate()
        step1Layout = findViewById<View>(R.id.step1_layout) as LinearLayout
        step2Layout = findViewById<View>(R.id.step2_layout) as LinearLayout
        step3Layout = findViewById<View>(R.id.step3_layout) as LinearLayout
        passwordInputLayout = findViewById<View>(R.id.multi_edittext) as MultiEditTextLayout
        passwordInputLayout.setEyeEnable(true)
        passwordInputLayout.setClearEnable(false)
        passwordInputLayout.setDividerEnable(true)
        passwordInputLayout.setPwdShow(true)
        oldPasswordEdit = findViewById<View>(R.id.et_old_password) as ClearEditText
        oldPasswordEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Caps the old password at 16 characters: pasting 20 characters leaves the first 16
            // with the cursor at the end. The setText call fires this watcher again, but the text
            // is then 16 long, so it stops.
            override fun afterTextChanged(s: Editable) {
                var text = oldPasswordEdit!!.text.toString()
                if (text.length > 16) {
                    oldPasswordEdit!!.setText(text.substring(0, 16))
                    oldPasswordEdit!!.setSelection(16)
                }
            }
        })
        newPasswordEdit = findViewById<View>(R.id.et_new_password) as ClearEditText
        newPasswordEdit.addTextChangedListener(object : TextWatcher {
            // Captured before every edit so the filter below has the prior text to compare
            // against.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                lastNewText = newPasswordEdit!!.text.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The filter runs before the length cap, so the 16-character limit applies to the text
            // the filter has already processed.
            override fun afterTextChanged(s: Editable) {
                LocalValidate.filterInput(s, lastNewText)
                val text = newPasswordEdit!!.text.toString()
                if (text.length > 16) {
                    newPasswordEdit!!.setText(text.substring(0, 16))
                    newPasswordEdit!!.setSelection(16)
                }
            }
        })
        confirmPasswordEdit = findViewById<View>(R.id.et_confirm_password) as ClearEditText
        confirmPasswordEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                lastConfirmText = confirmPasswordEdit!!.text.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                LocalValidate.filterInput(s, lastConfirmText)
                val text = confirmPasswordEdit!!.text.toString()
                if (text.length > 16) {
                    confirmPasswordEdit!!.setText(text.substring(0, 16))
                    confirmPasswordEdit!!.setSelection(16)
                }
            }
        })
        titleBar = findViewById<View>(R.id.title_bar) as TitleBar
        titleBar!!.addBackButton(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        // Always starts at step 1 on creation; no step is restored from savedInstanceState.
        showStep(currentStep)
    }

    /**
     * The right layout is cleared before adding a button in each branch, so exactly one action
     * button stays on the title bar per step.
     */
    private fun showStep(step: Int) {
        when (step) {
            1 -> {
                currentStep = 1
                titleBar!!.rightLayout.removeAllViews()
                titleBar!!.setTitle(R.string.password_security_txt)
                titleBar!!.addRightButton(
                        getText(R.string.hc_public_next_button_txt),
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // On failure, checkOldPassword has already posted the error code
                                // for a toast, so this just stays on step 1.
                                if (!checkOldPassword()) {
                                    return
                                }
                                showStep(3)
                            }
                        })
                oldPasswordEdit!!.requestFocus()
                step1Layout!!.visibility = View.VISIBLE
                step2Layout!!.visibility = View.GONE
                step3Layout!!.visibility = View.GONE
                return
            }
            2 -> {
                currentStep = 2
                titleBar!!.setTitle(R.string.password_security_txt)
                titleBar!!.rightLayout.removeAllViews()
                titleBar!!.addRightButton(
                        getText(R.string.hc_public_next_button_txt),
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                if (!checkNewPassword(newPasswordEdit!!.text.toString())) {
                                    return
                                }
                                showStep(3)
                            }
                        })
                newPasswordEdit!!.requestFocus()
                step1Layout!!.visibility = View.GONE
                step2Layout!!.visibility = View.VISIBLE
                step3Layout!!.visibility = View.GONE
                return
            }
            3 -> {
                currentStep = 3
                titleBar!!.rightLayout.removeAllViews()
                titleBar!!.setTitle(R.string.password_security_txt)
                titleBar!!.addRightButton(getText(R.string.complete_txt), object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The old password is read untrimmed here, while checkOldPassword
                        // validated a trimmed copy.
                        val oldPassword = oldPasswordEdit.getText().toString()
                        val confirmPassword = confirmPasswordEdit.getText().toString()
                        // Only the confirm field's text is checked and sent as the new password;
                        // on rejection focus moves to the new password field with its cursor kept
                        // where it was.
                        if (!checkNewPassword(confirmPassword)) {
                            newPasswordEdit!!.requestFocus()
                            newPasswordEdit!!.setSelection(newPasswordEdit!!.selectionEnd)
                            return
                        }
                        val networkInfo = NetworkManager
                                .instance
                                .getNetworkInfo()
                        // Stops before the dialog is shown, so a missing network never leaves the
                        // non-cancelable loading dialog on screen.
                        if (!networkInfo.isAvailable) {
                            showToast(R.string.modify_password_fail_network_exception)
                            return
                        }
                        // The dialog is not cancelable, so it stays until a success or failure
                        // message dismisses it.
                        progressDialog.show()
                        // Runs the blocking network call off the main thread; results return only
                        // through messageHandler.
                        ThreadManager.getDefaultPool().execute(Runnable {
                            changePassword(
                                    oldPassword,
                                    confirmPassword
                            )
                        })
                    }
                })
                confirmPasswordEdit.requestFocus()
                step1Layout!!.visibility = View.GONE
                step2Layout!!.visibility = View.GONE
                step3Layout!!.visibility = View.VISIBLE
                return
            }
        }
    }

    /**
     * Returns true when LocalValidate.validatePassword throws nothing. Otherwise it posts message
     * 3 with the exception's error code, which handleValidateFail turns into a toast.
     */
    private fun checkOldPassword(): Boolean {
        try {
            // The trim lambda strips leading and trailing characters whose code is at or below a
            // space, including control characters.
            val newPassword = oldPasswordEdit!!.text.toString().trim { it <= ' ' }
            LocalValidate.validatePassword(newPassword)
        } catch (e: ExtraException) {
            Logger2.d(
                    TAG,
                    "validateUser-> local validate password fail, error code:" + e.errorCode
            )
            postResult(3, e.errorCode)
            return false
        }
        return true
    }

    /**
     * Runs on the main thread after message 0. It takes the new password from the confirm field,
     * the same text that was sent, and writes it into the session's user info and into LocalInfo's
     * OAuth token before persisting the session.
     */
    private fun handleModifyPasswordSuccess() {
        val newPasswd = confirmPasswordEdit!!.text.toString()
        val userInfo = UserSession.instance.getOrCreateUserInfo()
        UserSession.userInfo=userInfo
        if (userInfo != null) {
            userInfo.setPassword(newPasswd)
        }
        LocalInfo.setOauthToken(newPasswd)
        UserSession.persistUserInfo(UserSession.userInfo)
        // All device connections are dropped after the password changes, then the dialog closes
        // and the screen finishes.
        DeviceManager.getInstance().disconnectAllDevices()
        progressDialog!!.dismiss()
        showToast(R.string.modify_password_success)
        finish()
    }

    /**
     * Maps the server error code from message 1 to a toast or to a session or account handler.
     * Both 101014 and 410010 show the old password error. Any code not listed shows the generic
     * server failure text with the code as a format argument and is logged.
     */
    private fun handleModifyPasswordFail(modulusErrCode: Int) {
        progressDialog!!.dismiss()
        when (modulusErrCode) {
            99991 -> showToast(R.string.modify_password_fail_network_exception)
            99997 -> {
                ActivityUtils.handleSessionException(this)
            }
            101014 -> showToast(R.string.old_password_error)
            99999 -> showToast(R.string.modify_password_fail_server_exception)
            106002 -> ActivityUtils.handleAccountException(this)
            410010 -> showToast(R.string.old_password_error)
            else -> {
                showToast(
                        R.string.modify_password_fail_server_exception,
                        modulusErrCode
                )
                Logger2.d(TAG, "handleLoginFail->unknown error, errCode:" + modulusErrCode)
            }
        }
    }

    /**
     * Maps LocalValidate error codes from message 3 to field-specific toasts. It does not touch
     * the dialog, because this path runs before any request starts.
     */
    private fun handleValidateFail(modulusErrCode: Int) {
        when (modulusErrCode) {
            410007 -> showToast(R.string.old_password_is_null)
            410015 -> showToast(R.string.new_password_same_character)
            410018 -> showToast(R.string.added_camera_psw_fail_title_txt)
            410008 -> showToast(R.string.old_password_too_short)
            410009 -> showToast(R.string.old_password_too_long)
            410010 -> showToast(R.string.old_password_same_character)
            410012 -> showToast(R.string.new_password_is_null)
            410013 -> showToast(R.string.new_password_too_short)
            410014 -> showToast(R.string.new_password_too_long)
            410017 -> showToast(R.string.confirm_password_is_null)
            else -> {
                showToast(
                        R.string.modify_password_fail_server_exception,
                        modulusErrCode
                )
                Logger2.d(TAG, "handleLoginFail->unknown error, errCode:" + modulusErrCode)
            }
        }
    }

    /**
     * Message.obtain takes a message from the system pool rather than allocating one; nothing is
     * sent if the handler has not been created yet.
     */
    private fun postResult(what: Int, arg1: Int) {
        if (messageHandler != null) {
            val msg = Message.obtain()
            msg.what = what
            msg.arg1 = arg1
            messageHandler!!.sendMessage(msg)
        }
    }

    /**
     * Runs on a pool thread and blocks on the request. If send returns without throwing, message 0
     * is posted; only VideoGoNetSDKException is caught and becomes message 1 with its error code,
     * so other exceptions post no message.
     */
    private fun changePassword(oldPassword: String, newPassword: String) {
        try {
            val aPIServerMgr = AppServiceHolder.getInstance().serverManager
            val info = ModifyPwdInfo()
            // Both passwords are hashed with MD5Util.md5 before the request is built, so plain
            // text never goes into ModifyPwdInfo.
            info.setOldPassword(MD5Util.md5(oldPassword))
            info.setNewPassword(MD5Util.md5(newPassword))
            // The response object is passed in for send to fill; its contents are not read
            // afterwards, and success is judged only by the absence of an exception.
            aPIServerMgr.apiRequestSender.restClient.send(
                    ModifyPwdReq().buidParams(info),
                    "/api/user/password/modify",
                    ModifyPwdResp()
            )
            if (messageHandler != null) {
                val msg = Message.obtain()
                msg.what = 0
                messageHandler!!.sendMessage(msg)
            }
        } catch (e: VideoGoNetSDKException) {
            Logger2.d(TAG, "modifyPassword->modify password fail, errCode:" + e.errorCode)
            postResult(1, e.errorCode)
        }
    }

    /**
     * Checks run in this order: empty, shorter than 8, then ValidateUtil.isPasswordValid. A
     * 5-character entry such as "abc12" stops at the length check, and the toast is formatted with
     * 8. Each failure shows its own toast and returns false.
     */
    private fun checkNewPassword(newPassword: String): Boolean {
        if ("" == newPassword) {
            showToast(R.string.password_is_null)
            return false
        } else if (newPassword.length < 8) {
            // The minimum length 8 is passed as the format argument so the hint shows the same
            // number the check uses.
            showToast(getString(R.string.password_short_hint, 8))
            return false
        } else if (!ValidateUtil.isPasswordValid(newPassword)) {
            showToast(R.string.pwd_fail_hint)
            return false
        }
        return true
    }

    /**
     * The transition is set after super.finish so that it applies to this exit: 0 gives the
     * incoming screen no animation and the leaving one fades down.
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(0, R.anim.fade_down)
    }

    companion object {
        private val TAG = "PswSecurityActivity"
    }
}
