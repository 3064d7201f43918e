/*
 * Upgrades a guest account to a registered one from a single screen. The user enters either a
 * phone number with an area code or an email address, requests a verification code, and then
 * submits the code with a password. Click listeners and the text watcher read the four input
 * fields and pass work to GuestUpgradePresenter through checkCode and formalize. The presenter
 * answers through the GuestUpgradeView callbacks, which show toasts, start a resend countdown, or
 * finish with RESULT_OK. phoneMode and countingDown are shared state that updateButtonStates reads
 * after every edit, and phone-mode actions open area selection while mAreaItem is still unset.
 */
package com.mivarex.mira.guest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import com.videogo.arouter.account.IAccountRouterService
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.util.ValidateUtil
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import unnamed.AreaIdFilter
import unnamed.AreaManager
import unnamed.AreaRepository
import rx.Observable
import rx.Subscriber
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 游客升级主Activity
 * 功能：处理游客升级为注册用户的流程，包括手机/邮箱注册、验证码发送、密码设置等
 */
class GuestUpgradeActivity : BaseActivity(), TextWatcher, GuestUpgradeContract.GuestUpgradeView {

    /**
     * Filled by ARouter.getInstance().inject(this) in onCreate, so it cannot be used before that
     * call has run.
     */
    @Autowired
    lateinit var mAccountRouterService: IAccountRouterService // 账户路由服务

    // 数据变量
    private var countingDown = false // 验证码倒计时状态
    /**
     * Has no default value. It is assigned in onNext or onActivityResult, and the phone-mode
     * submit and code-request paths check isInitialized before reading it.
     */
    private lateinit var mAreaItem: AreaItem // 当前选中的地区信息
    /**
     * Starts as true, so the first updateInputMode call shows the phone layout. It also decides
     * which identifier field is validated and which wording the error toasts use.
     */
    private var phoneMode = true // 当前注册模式：true-手机，false-邮箱
    
    // 使用委托属性延迟初始化Presenter
    private val presenter: GuestUpgradePresenter by lazy { GuestUpgradePresenter(this) }

    /**
     * 初始化方法，Activity创建时调用
     * 设置界面、初始化数据、设置监听器
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 强制竖屏显示
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, including the one inside onNext,
        // which runs during subscribe if the area observable emits synchronously.
        setContentView(R.layout.guest_upgrade_activity)
        
        // 依赖注入
        ARouter.getInstance().inject(this)

        // 获取当前地区信息
        val areaId = AreaManager.areaId
        // The area list is mapped through an AreaIdFilter built from the stored area id, giving
        // the AreaItem that the label and the phone requests use.
        val areaObservable = AreaRepository.loadAreasObservable(this)
        
        // 加载地区数据
        areaObservable!!.map(AreaIdFilter(areaId))!!.subscribe(object : Subscriber<AreaItem>() {
            override fun onCompleted() {
                // 完成时不处理
            }

            override fun onError(e: Throwable?) {
                // 错误时不处理
            }

            override fun onNext(o: AreaItem?) {
                // onNext is the only place mAreaItem is set at startup. If the filter emits
                // nothing or fails, it stays uninitialized and the click listeners open the area
                // selector instead of reading it.
                mAreaItem = o!!
                val areaTv = findViewById<TextView>(R.id.area_code_tv)
                // For example, an item named "Area" with telephoneCode "44" is shown as
                // "Area(+44)".
                areaTv.text = "${mAreaItem.name}(+${mAreaItem.telephoneCode})"
            }
        })

        // 初始化标题栏
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        
        // 初始化UI状态
        updateInputMode(phoneMode)
        
        // 设置按钮点击事件
        findViewById<BottomLineTextView>(R.id.get_ver_code_btn).setOnClickListener(VerifyCodeClickListener())
        findViewById<BottomLineTextView>(R.id.switch_type_btn).setOnClickListener(SwitchTypeClickListener())
        findViewById<TextView>(R.id.area_code_tv).setOnClickListener(AreaCodeClickListener())
        findViewById<Button>(R.id.complete_btn).setOnClickListener(CompleteClickListener())
        
        // 设置输入框监听
        findViewById<MultiEditTextLayout>(R.id.phone_et_layout).setTextWatcher(this)
        // All four layouts share this activity as their watcher, so an edit in any field, visible
        // or hidden, reruns updateButtonStates.
        findViewById<MultiEditTextLayout>(R.id.email_et_layout).setTextWatcher(this)
        findViewById<MultiEditTextLayout>(R.id.ver_code_et_layout).setTextWatcher(this)
        findViewById<MultiEditTextLayout>(R.id.password_et_layout).setTextWatcher(this)
    }

    /**
     * 切换输入模式（手机/邮箱）
     * @param isPhone 是否为手机模式
     */
    private fun updateInputMode(isPhone: Boolean) {
        // The mode is stored before the view changes because updateButtonStates, called at the
        // end, reads it.
        phoneMode = isPhone
        if (phoneMode) {
            // Focus moves only if the field about to be hidden holds it, so input stays on the
            // field that remains visible.
            if (findViewById<EditText>(R.id.email_et).isFocused) {
                findViewById<EditText>(R.id.phone_et).requestFocus()
                findViewById<LinearLayout>(R.id.phone_layout).requestLayout()
            }
            findViewById<LinearLayout>(R.id.phone_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.email_layout).visibility = View.GONE
            // The switch button is labelled with the other mode, the one a tap will switch to.
            findViewById<BottomLineTextView>(R.id.switch_type_btn).text = getString(R.string.guest_use_email)
        } else {
            if (findViewById<EditText>(R.id.phone_et).isFocused) {
                findViewById<EditText>(R.id.email_et).requestFocus()
                findViewById<LinearLayout>(R.id.email_layout).requestLayout()
            }
            findViewById<LinearLayout>(R.id.phone_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.email_layout).visibility = View.VISIBLE
            findViewById<BottomLineTextView>(R.id.switch_type_btn).text = getString(R.string.guest_use_phone)
        }
        // The button rules depend on the mode, so they are reapplied after every switch.
        updateButtonStates()
    }

    /**
     * 更新按钮状态
     * 根据输入框内容和当前模式更新按钮是否可点击
     */
    private fun updateButtonStates() {
        // All four fields are read in both modes, but only the current mode's identifier field
        // affects the result.
        val phone = findViewById<EditText>(R.id.phone_et).text.toString()
        val email = findViewById<EditText>(R.id.email_et).text.toString()
        val verCode = findViewById<EditText>(R.id.ver_code_et).text.toString()
        val password = findViewById<EditText>(R.id.password_et).text.toString()
        
        // 更新完成按钮状态
        if (phoneMode) {
            // The complete button is enabled only when the identifier, code and password are all
            // non-empty. For example, phone "12345", code "" and password "abcdefgh" gives
            // disabled. Length and format checks are left to submitRegistration.
            findViewById<Button>(R.id.complete_btn).isEnabled = 
                phone.isNotEmpty() && verCode.isNotEmpty() && password.isNotEmpty()
        } else {
            findViewById<Button>(R.id.complete_btn).isEnabled = 
                email.isNotEmpty() && verCode.isNotEmpty() && password.isNotEmpty()
        }
        
        // 更新验证码按钮状态
        if (countingDown) {
            // While the countdown runs, the code button stays disabled and loses its underline
            // whatever the input. It comes back only when the timer clears countingDown and calls
            // this method again.
            findViewById<BottomLineTextView>(R.id.get_ver_code_btn).isEnabled = false
            findViewById<BottomLineTextView>(R.id.get_ver_code_btn).setUnderLineEnable(false)
        } else {
            if (phoneMode) {
                // Outside a countdown, the code button is enabled and underlined exactly when the
                // current mode's identifier is non-empty.
                findViewById<BottomLineTextView>(R.id.get_ver_code_btn).isEnabled = phone.isNotEmpty()
                findViewById<BottomLineTextView>(R.id.get_ver_code_btn).setUnderLineEnable(phone.isNotEmpty())
            } else {
                findViewById<BottomLineTextView>(R.id.get_ver_code_btn).isEnabled = email.isNotEmpty()
                findViewById<BottomLineTextView>(R.id.get_ver_code_btn).setUnderLineEnable(email.isNotEmpty())
            }
        }
    }
    
    /**
     * 文本变化后回调
     * 更新按钮状态
     */
    override fun afterTextChanged(p0: Editable?) {
        // This runs after each edit in any of the four watched fields, so the button states follow
        // the text as it is typed.
        updateButtonStates()
    }

    /**
     * 文本变化前回调（实现TextWatcher接口必须方法）
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * 文本变化中回调（实现TextWatcher接口必须方法）
     */
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * 显示验证码错误信息
     * @param errorCode 错误码
     */
    override fun onCheckCodeFailed(errorCode: Int) {
        // Each listed error code picks a toast, with phone or email wording chosen by phoneMode.
        // Branches that call updateInputMode(phoneMode) keep the same mode and only refresh focus,
        // visibility and button states.
        when (errorCode) {
            101006, 101026 -> {
                if (phoneMode) {
                    showToast(R.string.register_phone_used)
                } else {
                    showToast(R.string.register_email_used)
                }
                updateInputMode(phoneMode)
            }
            101032 -> {
                showToast(R.string.email_info_is_invalidate)
                updateInputMode(phoneMode)
            }
            101008 -> {
                if (phoneMode) {
                    showToast(R.string.register_phone_illeagel)
                } else {
                    showToast(R.string.register_email_illeagel)
                }
                updateInputMode(phoneMode)
            }
            101009 -> {
                if (phoneMode) {
                    showToast(R.string.phone_number_not_match_user_name)
                } else {
                    showToast(R.string.email_not_match_user_name)
                }
            }
            101010 -> {
                showToast(R.string.get_security_code_fail)
                updateInputMode(phoneMode)
            }
            101011 -> {
                showToast(R.string.verify_code_incorret)
            }
            101019 -> {
                showToast(R.string.register_user_name_exist)
            }
            101020 -> {
                if (phoneMode) {
                    showToast(R.string.register_get_only_once)
                } else {
                    showToast(R.string.register_email_get_only_once)
                }
                updateInputMode(phoneMode)
            }
            101021 -> {
                showToast(R.string.register_para_exception)
            }
            else -> {
                // Codes not listed above share one message, with errorCode passed as the format
                // argument of the string.
                showToast(R.string.get_security_code_fail, errorCode)
            }
        }
    }

    /**
     * 显示注册/升级错误信息
     * @param errorCode 错误码
     */
    override fun onFormalizeFailed(errorCode: Int) {
        // This maps formalize error codes to toasts. Some branches pass errorCode as a format
        // argument and others show the string alone.
        when (errorCode) {
            99991 -> {
                showToast(R.string.update_fail_network_exception)
            }
            99999 -> {
                showToast(R.string.server_exception)
            }
            101008 -> {
                if (phoneMode) {
                    showToast(R.string.register_phone_illeagel)
                } else {
                    showToast(R.string.register_email_illeagel)
                }
            }
            101009 -> {
                if (phoneMode) {
                    showToast(R.string.phone_number_not_match_user_name)
                } else {
                    showToast(R.string.email_not_match_user_name)
                }
            }
            101011 -> {
                showToast(R.string.verify_code_incorret, errorCode)
            }
            101012 -> {
                showToast(R.string.kVerifyCodeBecomeInvalid, errorCode)
            }
            101013 -> {
                if (phoneMode) {
                    if (TextUtils.isDigitsOnly(findViewById<EditText>(R.id.email_et).text.toString())) {
                        showToast(R.string.user_phone_not_exist, errorCode)
                    } else {
                        showToast(R.string.user_name_not_exist, errorCode)
                    }
                } else {
                    if (TextUtils.isDigitsOnly(findViewById<EditText>(R.id.phone_et).text.toString())) {
                        showToast(R.string.user_phone_not_exist, errorCode)
                    } else {
                        showToast(R.string.user_name_not_exist, errorCode)
                    }
                }
            }
            101019 -> {
                showToast(R.string.register_user_name_exist, errorCode)
            }
            101020 -> {
                if (phoneMode) {
                    showToast(R.string.register_get_only_once)
                } else {
                    showToast(R.string.register_email_get_only_once)
                }
            }
            101021 -> {
                showToast(R.string.register_para_exception, errorCode)
            }
            101027 -> {
                showToast(R.string.user_name_is_subaccount, errorCode)
            }
            else -> {
                // For an unlisted code, the raw number is appended to the failure text. For
                // example, code 5 gives the upgraded_failed text followed by "5".
                showToast(getString(R.string.upgraded_failed) + errorCode)
            }
        }
    }

    /**
     * 注册升级成功回调
     */
    override fun onFormalizeSucceeded() {
        // After the toast, RESULT_OK is set for the caller before finish. The overridden finish
        // also hides the keyboard.
        showToast(R.string.upgraded_success)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * 结束Activity
     * 隐藏软键盘
     */
    override fun finish() {
        // The keyboard is hidden through phone_et's window token, which every view attached to
        // this window shares. It is hidden before super.finish runs.
        val inputMethodManager: InputMethodManager = 
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            findViewById<EditText>(R.id.phone_et).windowToken, 0
        )
        super.finish()
    }

    /**
     * 处理Activity结果回调
     * 处理地区选择结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with this request code and RESULT_OK are handled, and all other results are
        // ignored.
        if (requestCode == 0x1002 && resultCode == Activity.RESULT_OK) {
            // The new item replaces mAreaItem even when its telephoneCode is null. In that case
            // the label keeps its previous text.
            mAreaItem = data?.getSerializableExtra("key_current_areaitem") as AreaItem
            if (mAreaItem.telephoneCode == null) return
            findViewById<TextView>(R.id.area_code_tv).text = 
                "${mAreaItem.name}(+${mAreaItem.telephoneCode})"
        }
    }

    /**
     * 启动验证码倒计时
     */
    override fun onCheckCodeSucceeded() {
        // The first tick runs at once and lowers counter to 59, and later ticks run once per
        // second. So the label shows 59 down to 0, and the reset comes about 59 seconds after the
        // request succeeds.
        var counter = 60
        // The flag is set before updateButtonStates, so the code button is disabled at once and
        // cannot send a second request.
        countingDown = true
        updateButtonStates()
        
        // 创建定时执行器
        val executor = ScheduledThreadPoolExecutor(1)
        // The task runs on the executor's single thread, so ticks never overlap and only that
        // thread changes counter. Every view update is posted to the UI thread.
        executor.scheduleAtFixedRate(object : Runnable {
            override fun run() {
                counter--
                runOnUiThread(object : Runnable {
                    override fun run() {
                        findViewById<BottomLineTextView>(R.id.get_ver_code_btn).text = 
                            getString(R.string.reacquire) + "($counter)"
                    }
                })
                if (counter <= 0) {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            findViewById<BottomLineTextView>(R.id.get_ver_code_btn).text = 
                                getString(R.string.kGetVerifyCode)
                            countingDown = false
                            updateButtonStates()
                        }
                    })
                    // shutdown stops further periodic runs. The reset already posted to the UI
                    // thread still runs and re-enables the button through updateButtonStates.
                    executor.shutdown()
                }
            }
        }, 0L, 1L, TimeUnit.SECONDS)
    }
    
    /**
     * 执行注册升级操作
     * 收集用户输入并调用Presenter执行注册
     */
    private fun submitRegistration() {
        // passed becomes true only in the final else, after every check has succeeded.
        var passed = false
        val phone = findViewById<EditText>(R.id.phone_et).text.toString()
        val email = findViewById<EditText>(R.id.email_et).text.toString()
        val verCode = findViewById<EditText>(R.id.ver_code_et).text.toString()
        val password = findViewById<EditText>(R.id.password_et).text.toString()
        
        // The loop always runs once. Each break jumps to the shared end, and the last break ends
        // the pass.
        while (true) {
            // 验证用户输入
            if (phoneMode) {
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.register_phone_number_is_null)
                    break
                }
            } else {
                if (TextUtils.isEmpty(email)) {
                    showToast(R.string.register_email_is_null)
                    break
                }
            }
            // The checks run in order, and only the first failure shows its toast. The password
            // must be 8 to 16 characters, inclusive. For example, "abc12345" with 8 characters
            // passes the length checks, and a 17-character password fails them.
            // ValidateUtil.isValidPassword then decides the rest.
            if (TextUtils.isEmpty(verCode)) {
                showToast(R.string.security_code_empty)
            } else if ("" == password) {
                showToast(R.string.password_is_null)
            } else if (password.length < 8) {
                showToast(getString(R.string.password_short_hint, 8))
            } else if (password.length > 16) {
                showToast(R.string.password_too_long)
            } else if (!ValidateUtil.isValidPassword(password)) {
                showToast(R.string.pwd_fail_hint)
            } else {
                passed = true
            }
            break
        }
        
        if (passed) {
            // 重新获取输入值
            val phone2 = findViewById<EditText>(R.id.phone_et).text.toString()
            val email2 = findViewById<EditText>(R.id.email_et).text.toString()
            val verCode2 = findViewById<EditText>(R.id.ver_code_et).text.toString()
            val password2 = findViewById<EditText>(R.id.password_et).text.toString()
            
            if (phoneMode) {
                // In phone mode the area telephone code is required. Without it, area selection
                // opens and the method returns without submitting, so the user must tap complete
                // again.
                if (!::mAreaItem.isInitialized) {
                    mAccountRouterService.openAreaSelection(this)
                    return
                }
                // In phone mode, the telephone code and number are passed separately. In email
                // mode, null is passed in place of the code.
                presenter.formalize(mAreaItem.telephoneCode, phone2, password2, verCode2)
            } else {
                presenter.formalize(null, email2, password2, verCode2)
            }
        }
    }
    
    /**
     * 验证码按钮点击监听器
     */
    private inner class VerifyCodeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (phoneMode) {
                val phone = findViewById<EditText>(R.id.phone_et).text.toString()
                if (!TextUtils.isEmpty(phone)) {
                    if (!this@GuestUpgradeActivity::mAreaItem.isInitialized) {
                        mAccountRouterService.openAreaSelection(this@GuestUpgradeActivity)
                        return
                    }
                    // The code request sends the telephone code and number joined into one string.
                    // For example, "44" and "12345" become "4412345", whereas formalize receives
                    // them as separate values.
                    presenter.checkCode(mAreaItem.telephoneCode + phone)
                } else {
                    showToast(R.string.register_phone_number_is_null)
                }
            } else {
                val email = findViewById<EditText>(R.id.email_et).text.toString()
                if (!TextUtils.isEmpty(email)) {
                    // In email mode, the address is sent without any area check, so mAreaItem is
                    // never read here.
                    presenter.checkCode(email)
                } else {
                    showToast(R.string.register_email_is_null)
                }
            }
        }
    }
    
    /**
     * 切换模式按钮点击监听器
     */
    private inner class SwitchTypeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Switching the mode only changes which layout is visible, so text typed in the hidden
            // field is kept.
            updateInputMode(!phoneMode)
        }
    }
    
    /**
     * 区号选择点击监听器
     */
    private inner class AreaCodeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AreaManager.areaId
            mAccountRouterService.openAreaSelection(this@GuestUpgradeActivity)
        }
    }
    
    /**
     * 注册完成按钮点击监听器
     */
    private inner class CompleteClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The complete button is already disabled unless the required fields are non-empty, so
            // the checks in submitRegistration mostly cover password length and format.
            submitRegistration()
        }
    }
}
