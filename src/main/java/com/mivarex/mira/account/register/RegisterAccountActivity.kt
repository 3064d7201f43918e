/*
 * Runs the first step of account sign-up: the user picks phone or email registration and an area,
 * asks for a verification code through the inherited presenter, and on success is sent to
 * RegisterVerificationCodeActivity with the entered contact. registerType is shared state read by
 * the code button, the error handler and the success callback; besides its initializer, only
 * showRegisterTypeViews assigns it. areaItem is loaded from the local store in onCreate, replaced
 * by the area picker's result, and supplies the dialing code. Server errors arrive through
 * onRegisterError as toasts, and leaving the screen goes through a confirm dialog and then a
 * keyboard-hiding finish.
 */
package com.mivarex.mira.account.register

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.account.area.AreaSelectionActivity
import com.mivarex.mira.account.register.base.RegisterBaseActivity
import com.mivarex.mira.account.register.base.RegisterBean
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import unnamed.AreaConfig
import unnamed.AreaManager
import unnamed.LocalObjectStore
import com.mivarex.mira.R

@Route(path = "/account/register")
class RegisterAccountActivity : RegisterBaseActivity() {

    /**
     * Area whose name and telephone code are shown in area_code_tv and used as the phone prefix;
     * set in onCreate and onActivityResult.
     */
    private var areaItem: AreaItem? = null
    /**
     * Starts in phone mode, so the first screen shows the phone layout.
     */
    private var registerType = phoneType

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is fixed before super.onCreate and before the layout is inflated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        setContentView(R.layout.register_account_activity)
        // The cast to a nullable type lets a missing stored area pass as null so the fallback
        // below runs.
        areaItem = (LocalObjectStore.getAreaItem(AreaConfig.getCurrentAreaInfo().areaId).local()) as AreaItem?
        if (areaItem == null) {
            // fall back to a fixed default area
            areaItem = (LocalObjectStore.getAreaItem(248).local()) as AreaItem?
        }

        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        // The title bar's back button goes through the same confirm dialog as the system back key.
        titleBar.addBackButton(View.OnClickListener { onBackPressed() })
        showRegisterTypeViews(phoneType)

        findViewById<TextView>(R.id.area_code_tv).text =
            "${areaItem?.name}(+${areaItem?.telephoneCode})"

        val phoneEditLayout = findViewById<MultiEditTextLayout>(R.id.phone_et_layout)
        // Both input layouts are linked to the same code button; showRegisterTypeViews re-links
        // the visible one on every switch.
        phoneEditLayout.setRelationView(findViewById(R.id.get_ver_code_btn))

        val emailEditLayout = findViewById<MultiEditTextLayout>(R.id.email_et_layout)
        emailEditLayout.setRelationView(findViewById(R.id.get_ver_code_btn))
        showRegisterTypeViews(registerType)

        //获取验证码
        findViewById<Button>(R.id.get_ver_code_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (registerType == phoneType) {
                        // Spaces are stripped, then the telephone code is joined directly with no
                        // plus sign, e.g. code "44" and input "7700 900" give "447700900". The !!
                        // throws NullPointerException if areaItem or its telephoneCode is null.
                        val phone = findViewById<EditText>(R.id.phone_et).text.toString().replace(" ", "")
                        if (!TextUtils.isEmpty(phone)) {
                            presenter.getVerCode(areaItem?.telephoneCode!! + phone)
                        } else {
                            showToast(R.string.register_phone_number_is_null)
                        }
                    } else {
                        val email = findViewById<EditText>(R.id.email_et).text.toString().replace(" ", "")
                        if (!TextUtils.isEmpty(email)) {
                            presenter.getVerCode(email)
                        } else {
                            showToast(R.string.register_email_is_null)
                        }
                    }
                }
            })

        //切换注册方式
        findViewById<BottomLineTextView>(R.id.switch_register_type_btn).setOnClickListener {
            // Toggles between the two modes; showRegisterTypeViews stores the new mode.
            val switchType = if (registerType == phoneType) emailType else phoneType
            showRegisterTypeViews(switchType)
        }
        //区域选择
        findViewById<TextView>(R.id.area_code_tv).setOnClickListener {
            val intent = Intent(this, AreaSelectionActivity::class.java)
            // The same request code is sent as an extra and used for the result, and
            // onActivityResult matches on it.
            intent.putExtra("requestCode", 4098)
            startActivityForResult(intent, 4098)
        }
    }

    /**
     * Assigns registerType before updating views so later clicks and callbacks read the new mode;
     * the switch button is always labelled with the other mode.
     */
    private fun showRegisterTypeViews(type: String) {
        registerType = type
        if (type == phoneType) {
            findViewById<MultiEditTextLayout>(R.id.phone_et_layout).setRelationView(findViewById(R.id.get_ver_code_btn))
            findViewById<LinearLayout>(R.id.register_phone_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.register_email_layout).visibility = View.GONE
            findViewById<BottomLineTextView>(R.id.switch_register_type_btn).text = getString(R.string.register_email_type)
            findViewById<TextView>(R.id.title_alert_tv).text = getString(R.string.register_phone_no_txt)
            findViewById<TextView>(R.id.register_phone_input_tip_tv).text = getString(R.string.register_phone_input_tip)
        } else {
            findViewById<MultiEditTextLayout>(R.id.email_et_layout).setRelationView(findViewById(R.id.get_ver_code_btn))
            findViewById<LinearLayout>(R.id.register_phone_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.register_email_layout).visibility = View.VISIBLE
            findViewById<BottomLineTextView>(R.id.switch_register_type_btn).text = getString(R.string.register_phone_type)
            findViewById<TextView>(R.id.title_alert_tv).text = getString(R.string.register_email_et)
            findViewById<TextView>(R.id.register_phone_input_tip_tv).text = getString(R.string.register_email_input_tip)
        }
    }

    /**
     * Focuses the phone field and collapses any selection to its end so the caret sits after the
     * text.
     */
    private fun focusPhoneInput() {
        findViewById<EditText>(R.id.phone_et).requestFocus()
        findViewById<EditText>(R.id.phone_et).setSelection(findViewById<EditText>(R.id.phone_et).selectionEnd)
    }

    /**
     * Maps server error codes to toasts; several messages depend on the current mode, some
     * branches also refocus the input, and unknown codes fall through to the generic failure
     * string with the code passed along.
     */
    override fun onRegisterError(errorCode: Int) {
        when (errorCode) {
            101002 -> {
                showToast(R.string.register_user_name_exist)
            }
            101019 -> {
                showToast(R.string.register_user_name_exist)
            }
            101008 -> {
                if (registerType == phoneType) {
                    showToast(R.string.register_phone_illeagel)
                } else {
                    showToast(R.string.register_email_illeagel)
                }
                focusPhoneInput()
            }
            101006, 101026 -> {
                if (registerType == phoneType) {
                    showToast(R.string.register_phone_used)
                } else {
                    showToast(R.string.register_email_used)
                }
                focusPhoneInput()
            }
            101010 -> {
                showToast(R.string.get_security_code_fail)
                focusPhoneInput()
            }
            101009 -> {
                if (registerType == phoneType) {
                    showToast(R.string.phone_number_not_match_user_name)
                } else {
                    showToast(R.string.email_not_match_user_name)
                }
            }
            101011 -> {
                showToast(R.string.verify_code_incorret)
            }
            101020 -> {
                if (registerType == phoneType) {
                    showToast(R.string.register_get_only_once)
                } else {
                    showToast(R.string.register_email_get_only_once)
                }
                focusPhoneInput()
            }
            101032 -> {
                showToast(R.string.email_info_is_invalidate)
                focusPhoneInput()
            }
            101021 -> {
                showToast(R.string.register_para_exception)
            }
            else -> showToast(R.string.get_security_code_fail, errorCode)
        }
    }

    /**
     * Builds the bean handed to the next screen; the field text is read again here at response
     * time, not when the request was sent.
     */
    override fun onVerCodeReceived(resp: GetVercodeResp) {
        val registerBean = RegisterBean()
        registerBean.type  = registerType
        val args = Bundle()
        // The contact string comes from the response, not from the field.
        args.putString(CONTACT_KEY, resp.contact.fuzzyContact)
        if (registerType == phoneType) {
            // Phone mode stores the telephone code and the bare number separately, unlike the
            // joined string sent when requesting the code.
            registerBean.telephoneCode = areaItem?.telephoneCode
            registerBean.phone = findViewById<EditText>(R.id.phone_et).text.toString().replace(" ", "")
        } else {
            registerBean.email = findViewById<EditText>(R.id.email_et).text.toString().replace(" ", "")
        }
        // The next screen receives the masked contact under CONTACT_KEY and the bean under
        // BEAN_KEY.
        args.putParcelable(BEAN_KEY, registerBean)
        intent2activity(RegisterVerificationCodeActivity::class.java, args)
    }

    /**
     * Only the positive button finishes; cancel just dismisses, leaving the screen unchanged.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setMessage(R.string.account_confirm_cancel_choose)
            .setPositiveButton(R.string.hc_public_confirm,
                DialogInterface.OnClickListener { dialog, which -> finish() })
            .setNegativeButton(R.string.hc_public_cancel,
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            .show()
    }

    override fun finish() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(findViewById<EditText>(R.id.phone_et).windowToken, 0)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the area picker's OK result is handled; a cancelled pick keeps the previous area.
        // The !! and the non-null cast throw if the extra is missing.
        if (requestCode == 4098 && resultCode == Activity.RESULT_OK) {
            areaItem = data!!.getSerializableExtra("key_current_areaitem") as AreaItem
            findViewById<TextView>(R.id.area_code_tv).text = "${areaItem?.name}(+${areaItem?.telephoneCode})"
        }
    }
}
