/*
 * Asks for a user name and password and passes them to UserVerifyPresenter to log in to the hub.
 * The login type comes from an int extra, defaults to 1, and is read again when a new intent
 * arrives. Types 3 and 4 send both the title back button and the system back key to the main
 * screen, while others just close the screen. Saved credentials fill the fields, and the
 * remember-password checkbox state travels with each login call.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.R
import com.mivarex.mira.util.ActivityUtils
import kotlinx.android.synthetic.main.activity_user_verify.*
import unnamed.AxiomHubDataManager
import unnamed.Logger2

/**
 * ARouter can open this screen by this path, and the login type is read from the intent extra in
 * onCreate.
 */
@Route(path = "/device/alarm/userVerifyActivity")
class UserVerifyActivity : BaseAxiomActivity(), UserVerifyContract.View2 {

    private val tag = UserVerifyActivity::class.java.simpleName

    private var presenter: UserVerifyPresenter? = null

    /**
     * The checkbox starts ticked only when a non-empty password was saved.
     */
    private var savePwd = false
    private var loginType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_verify)
        loginType = intent.getIntExtra("com.videogoEXTRA_EN_LOGIN_TYPE", 1)


        val psr = UserVerifyPresenter(this, this, loginType)
        presenter = psr
        title_bar.setTitle(R.string.hc_add_verify_device_pwd)
        title_bar.addBackButton(View.OnClickListener {
            // The lambda reads the loginType field rather than a copy, so a type changed by
            // onNewIntent is honoured here too.
            if (loginType == 3 || loginType == 4) {
                ActivityUtils.exitToMain(this, true)
            } else {
                finish()
            }
        })
        title_bar.addRightButton(getString(R.string.login_button_txt), View.OnClickListener{
            val pwd = pwd_name_et.text.toString()
            val userName = usercode_name_et.text.toString()
            // Only empty fields are rejected here, with the user name checked first, and the
            // formatted hints further down are display text only.
            if (TextUtils.isEmpty(userName)) {
                showToast(R.string.login_user_name_is_null)
                return@OnClickListener
            }
            if (TextUtils.isEmpty(pwd)) {
                showToast(R.string.login_password_is_null)
                return@OnClickListener
            }
            // presenter is read when the button is pressed, so after onNewIntent the new presenter
            // handles the login.
            presenter?.login(userName, pwd, savePwd)
        })
        val hubInfo = AxiomHubDataManager.getInstance().getLoginUserInfo(this)
        if (hubInfo != null) {
            usercode_name_et.setText(hubInfo.username)
            // The user name is filled whenever stored info exists, but the password and the
            // savePwd flag only when a password was stored.
            if (!TextUtils.isEmpty(hubInfo.password)) {
                pwd_name_et.setText(hubInfo.password)
                savePwd = true
            }
        }
        ly_save_pwd.setOnClickListener {
            savePwd = !savePwd
            iv_save_pwd.setImageResource(if (savePwd) R.drawable.icn_select_sel else R.drawable.icn_select)
        }
        iv_save_pwd.setImageResource(if (savePwd) R.drawable.icn_select_sel else R.drawable.icn_select)
        usercode_name_et.setHint(getString(R.string.name_hint_format, 1, 32))
        pwd_name_et.setHint(getString(R.string.name_hint_format, 8, 16))
        // reset runs last, after the fields and checkbox hold their first values.
        presenter?.reset()
    }

    /**
     * singleTop-style reuse: the new intent replaces the old one so getIntent returns it, and a
     * fresh presenter is built for the new type, while the typed fields and savePwd are kept.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        Logger2.debug(tag, "onNewIntent")
        loginType = getIntent().getIntExtra("com.videogoEXTRA_EN_LOGIN_TYPE", 1)
        presenter = UserVerifyPresenter(this, this, loginType)
        presenter?.reset()
    }

    override fun onBackPressed() {
        // Uses the same rule as the title back button, so both exits behave alike.
        if (loginType == 3 || loginType == 4) {
            ActivityUtils.exitToMain(this, true)
        } else {
            super.onBackPressed()
        }
    }

    companion object
}
