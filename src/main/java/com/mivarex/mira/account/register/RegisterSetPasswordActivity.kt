/*
 * Final registration step: collects the password, registers the account through the presenter,
 * then logs the new user in and routes either to the home tab or back to login. onCreate reads the
 * registration bean and verification code from the launching intent. The click listeners reach
 * those private fields and the presenter through the companion accessors. The presenter reports
 * back through the onRegister and onLogin callbacks overridden here, and each of them maps server
 * error codes to toasts.
 */
package com.mivarex.mira.account.register

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.account.register.base.RegisterBaseActivity
import com.mivarex.mira.account.register.base.RegisterBean
import com.mivarex.mira.account.register.base.RegisterPresenter
import com.videogo.util.ValidateUtil
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import unnamed.ActivityStack
import unnamed.LoginRequest
import unnamed.Logger2
import com.mivarex.mira.R

class RegisterSetPasswordActivity : RegisterBaseActivity() {

    /**
     * These static accessors exist so the separate listener classes can read this activity's
     * private state.
     */
    companion object {
        private var TAG: String = "RegisterSetPasswordActivity"

        fun getVerifyCode(activity: RegisterSetPasswordActivity): String? {
            return activity.verifyCode
        }

        fun getBean(activity: RegisterSetPasswordActivity): RegisterBean? {
            return activity.bean
        }

        fun getPresenter(activity: RegisterSetPasswordActivity): RegisterPresenter {
            return activity.getPresenter()
        }

        /**
         * Checks run in order: empty, too short, too long, then the ValidateUtil rule. The first
         * failure shows its own toast and returns false, so the user sees only one message; an
         * empty string, for example, stops at the first check.
         */
        fun isPasswordValid(activity: RegisterSetPasswordActivity, s: String): Boolean {

            if (TextUtils.isEmpty(s)) {
                activity.showToast(R.string.password_is_null)
                return false
            }

            if (s.length < MIN_PASSWORD_LENGTH) {
                val txt = activity.getString(R.string.password_short_hint, 8)
                activity.showToast(txt)
                return false
            }

            if (s.length > MAX_PASSWORD_LENGTH) {
                activity.showToast(R.string.password_too_long)
                return false
            }

            if (!ValidateUtil.isValidPassword(s)) {
                activity.showToast(R.string.pwd_fail_hint)
                return false
            }

            return true
        }

    }


    private var bean: RegisterBean? = null
    private var verifyCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_set_password_activity)
        val bundle = intent.extras
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_BEAN)) {
                bean = bundle.getParcelable(EXTRA_BEAN)
            }
            if (bundle.containsKey(EXTRA_VERIFY_CODE)) {
                verifyCode = bundle[EXTRA_VERIFY_CODE]!!.toString()
            }
        }
        // Without a bean or a non-empty verification code this step cannot register, so the
        // activity is finished.
        if (bean == null || TextUtils.isEmpty(verifyCode)) {
            finish()
        }

        val passwordEtLayout: MultiEditTextLayout = findViewById(R.id.password_et_layout)
        passwordEtLayout.setClearEnable(true)
        passwordEtLayout.setEyeEnable(true)
        passwordEtLayout.setRelationView(findViewById<Button>(R.id.complete_btn))
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackClickListener(BackClickListener(this))

        findViewById<Button>(R.id.complete_btn).setOnClickListener(CompleteClickListener(this))
    }


    /**
     * Several codes share one message; any unlisted code is shown in a generic failure toast with
     * the number and is logged.
     */
    override fun onRegisterFail(errCode: Int) {
        when (errCode) {
            99991, 99995 -> this.showToast(R.string.can_not_link_server)
            99999 -> this.showToast(R.string.server_exception)
            101002, 101019 -> this.showToast(R.string.register_user_name_exist)
            101011 -> this.showToast(R.string.register_verify_code_is_incorrect)
            else -> {
                this.showToast(R.string.register_fail, errCode)
                Logger2.d(TAG, "handleRegisterFail->unkown error, errCode:$errCode")
            }
        }
    }

    /**
     * Signs in with the credentials just registered: userType PHONE uses the country code and
     * phone number, and anything else uses the email. The response goes to the presenter's
     * RegisterSuccessListener.
     */
    override fun onRegisterSuccess() {
        this.showToast(R.string.register_success_auto_login_txt)

        val presenter = this.getPresenter()
        with(bean!!) {
            when (userType) {
                "PHONE" -> LoginRequest.login(countryCode, phoneNumber, password, null)
                else -> LoginRequest.login(null, email, password, null)
            }.asyncRemote(presenter.RegisterSuccessListener())
        }
    }


    /**
     * After any login failure the user is sent to the login route; FLAG_ACTIVITY_CLEAR_TOP closes
     * the activities above it if it is already in the task.
     */
    override fun onLoginFail(errCode: Int) {
        when (errCode) {
            99991, 99995 -> this.showToast(R.string.login_fail_network_exception)
            99999 -> this.showToast(R.string.login_fail_server_exception)
            else -> this.showToast(R.string.login_fail, errCode)
        }
        ARouter.getInstance().build("/account/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this)
    }

    override fun onLoginSuccess() {
        this.showToast(R.string.login_success)
        ActivityStack.getInstance().finishAll()
        ARouter.getInstance().build("/main/home/tab").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this)
    }

}
