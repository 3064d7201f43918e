/*
 * Collects a new password on the third retrieve-password screen, checks it locally, then asks
 * PasswordRetrieveController to reset it for the phone number and verify code taken from the
 * launching intent. The title-bar complete button calls submitNewPassword, which returns early if
 * any check fails. On success, saveLoginInfo stores the account and password in UserSession before
 * RetrieveSuccessWelcomeActivity starts. On failure, showModifyError turns the SDK error code into
 * a toast.
 */
package com.mivarex.mira.password

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import com.videogo.util.ValidateUtil
import kotlinx.android.synthetic.main.new_retrieve_pwd_step_three.*
import rx.functions.Action1
import rx.functions.Func0
import unnamed.Logger2
import rx.Observable
import unnamed.PasswordRetrieveController
import unnamed.UserSession

class NewRetrievePwdSeepThree : BaseActivity() {
    private val tag = "NewRetrievePwdSeepThree"
    private var phoneNo: String? = null
    private var verifyCode: String? = null
    private var newPassword: String? = null
    private var region: String? = null
    private val verifyCodeKey = "verify_code_key"
    private var successFlagKey: String? = null
    private val phoneNoKey = "phone_no_key"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_retrieve_pwd_step_three)
        title_bar.setTitle(R.string.retrive_password_reset)
        title_bar.addBackButton()
        multi_new_pwd_layout.setEyeEnable(true)
        multi_new_pwd_layout.setClearEnable(false)
        multi_new_pwd_layout.setDividerEnable(true)
        multi_new_pwd_layout.setPwdShow(true)
        title_bar.addRightTextButton(getText(R.string.complete_txt), View.OnClickListener { submitNewPassword() })
        val bundle = intent.extras
        if (bundle != null) {
            phoneNo = bundle.getString(phoneNoKey)
            verifyCode = bundle.getString(verifyCodeKey)
            region = bundle.getString("region_nuimber")
        }
    }

    /**
     * 完成重设密码
     */
    private fun submitNewPassword() {
        // The checks run in order and only the first failing one shows its toast: empty, shorter
        // than 8, longer than 16, then ValidateUtil.isPasswordValid. For example, a 7-character
        // entry gets the short hint formatted with 8 and never reaches the rule check.
        val inputLayoutErrorText: String
        newPassword = new_pwd_et.text.toString()
        var isValid = false
        if (TextUtils.isEmpty(newPassword)) {
            showToast(R.string.password_is_null)
        } else if (newPassword!!.length < 8) {
            inputLayoutErrorText = getString(R.string.password_short_hint, 8)
            showToast(inputLayoutErrorText)
        } else if (newPassword!!.length > 16) {
            inputLayoutErrorText = getString(R.string.password_too_long)
            showToast(inputLayoutErrorText)
        } else if (ValidateUtil.isPasswordValid(newPassword!!.toString())) {
            isValid = true
        } else {
            showToast(R.string.pwd_fail_hint)
        }
        if (!isValid) {
            // When a check fails, focus goes back to the field with the cursor at its current
            // selection end, so the user can edit in place.
            new_pwd_et.requestFocus()
            new_pwd_et.setSelection(new_pwd_et.selectionEnd)
            return
        }

        // Unless both the phone number and the verify code came in the intent, nothing is sent and
        // the press is only logged.
        if (phoneNo != null && verifyCode != null) {
            showWaitingDialog()
            // defer holds back the resetPassword call until subscription, so it runs under the
            // schedulers that Utils.applySchedulers composes in rather than while the chain is
            // built. The account sent is the region prepended to the phone number.
            Observable.defer(Func0 {
                Observable.just(
                    PasswordRetrieveController.getInstance().resetPassword(
                        region + phoneNo, verifyCode, newPassword
                    )
                )
            }).compose(Utils.applySchedulers())
                .subscribe(object : Action1<Any?> {
                    override fun call(anyObj: Any?) {
                        dismissWaitDialog()
                        // The login info is persisted first, so it already holds the new password
                        // when the welcome screen opens.
                        saveLoginInfo()
                        val intent = Intent(
                            this@NewRetrievePwdSeepThree,
                            RetrieveSuccessWelcomeActivity::class.java
                        )
                        intent.putExtra(
                            "com.videogo.EXTRA_LOGIN_OAUTH",
                            getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH")
                        )
                        if (!region.isNullOrEmpty()) {
                            intent.putExtra(successFlagKey, true)
                        }
                        startActivity(intent)
                    }

                }, object : Action1<Throwable> {
                    override fun call(throwable: Throwable?) {
                        dismissWaitDialog()
                        // Only a VideoGoNetSDKException carries an error code for a specific
                        // message; any other failure gets the generic operation-failed toast.
                        if (throwable is VideoGoNetSDKException) {
                            showModifyError(throwable.errorCode)
                        } else {
                            showToast(R.string.hc_public_operational_fail)
                        }
                    }
                })
        } else {
            Logger2.d(tag, "onClick-> mBundle is null")
        }
    }

    /**
     * 保存登录信息
     */
    private fun saveLoginInfo() {
        // Nothing is saved when UserSession returns no user info. The region is prepended to the
        // account unless the phone number already starts with it. For example, region "44" and
        // phone "7700900123" save "447700900123" with login mode 1 and region "44". A number that
        // already starts with the region, or an empty region, saves the bare number with mode 2
        // and an empty region.
        val userInfoEx = UserSession.getOrCreateUserInfo()
        if (userInfoEx != null) {
            var account = phoneNo
            if (!region.isNullOrEmpty()) {
                if (!phoneNo!!.startsWith(region!!)) {
                    account = region + phoneNo!!
                    userInfoEx.setLoginmode(1)
                    userInfoEx.setLogintc(region)
                } else {
                    userInfoEx.setLoginmode(2)
                    userInfoEx.setLogintc("")
                }
            } else {
                userInfoEx.setLoginmode(2)
                userInfoEx.setLogintc("")
            }
            userInfoEx.setLoginaccount(account)
            userInfoEx.setPassword(newPassword)
            UserSession.persistUserInfo(userInfoEx)
        }

    }

    /**
     * 99999 and 99991 each map to their own message. Every other code gets the generic
     * update-failed toast and is logged, and each message is formatted with the code.
     */
    private fun showModifyError(errCode: Int) {
        when (errCode) {
            99999 -> showToast(R.string.update_fail_server_exception, errCode)
            99991 -> showToast(R.string.update_fail_network_exception, errCode)
            else -> {
                showToast(R.string.update_fail, errCode)
                Logger2.d(tag, "handleModifyPswFail-> unkown error, errCode:" + errCode)
            }
        }
    }
}
