/*
 * Drives the login screen: onCreate reads launch extras and the stored user info to prefill the
 * account and password fields and to choose between login type 1 and type 2, then attaches a
 * handler to every button. Login attempts go to LoginPresenter, and results come back through the
 * LoginView callbacks onLoginSuccess and onLoginFailed. onLoginFailed maps server error codes to
 * toasts, dialogs or routed screens. Region and area pickers report back through onActivityResult,
 * told apart by the companion's request codes. GuestEvent posts re-run the guest and quick add
 * visibility rules, so the EventBus registration made in onCreate must be undone in onDestroy.
 */
package com.mivarex.mira.account.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.account.IAccountRouterService
import com.videogo.common.NetworkManager
import com.videogo.eventbus.GuestEvent
import com.videogo.eventbus.LoginEvent
import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.CommonEditText
import com.videogo.widget.ResizeLinearLayout
import com.videogo.widget.UserTransferringDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccountTypeHelper
import unnamed.AreaManager
import unnamed.ForgetPasswordDialog
import unnamed.GlobalVariable
import unnamed.LocalInfo
import unnamed.Logger2
import unnamed.LoginRequest
import unnamed.PreferenceKeys
import com.mivarex.mira.R
import org.greenrobot.eventbus.Subscribe
import unnamed.TerminalBindState
import unnamed.UserSession

/**
 * Registered under /account/login so other modules open this screen through ARouter.
 */
@Route(path = "/account/login")
class LoginActivity : BaseActivity(), LoginContract.LoginView {

    private val localInfo = LocalInfo.getInstance()

    /**
     * Raw extras from a notification launch; onLoginSuccess splits notificationExt on commas and
     * uses the first field to pick the next screen.
     */
    private var notificationExt: String? = null
    private var notificationMessage: String? = null
    /**
     * Holds LOGIN_TYPE_MOBILE (2) or LOGIN_TYPE_EMAIL (1); type 1 shows region_tv and sends its
     * text with the login, type 2 hides it and sends null.
     */
    private var loginType = LOGIN_TYPE_MOBILE
    /**
     * -1 means none; any value of 0 or more is posted in a LoginEvent after a successful login.
     */
    private var attentionPage = -1
    /**
     * When true, onCreate fills the password field from the stored user info.
     */
    private var autoFillPassword = false
    /**
     * When true, a successful login finishes this screen without opening the main page.
     */
    private var closeSelf = false
    /**
     * Launch flags read by updateGuestLoginViews; both default to true when the extra is absent.
     */
    private var showGuest = true
    private var showQuickAdd = true
    /**
     * Created on first use, so the presenter only exists once a handler or result touches it.
     */
    private val presenter: LoginPresenter by lazy { LoginPresenter(this) }

    /**
     * Filled by ARouter.inject in onCreate; being lateinit, any read before that injection throws.
     */
    @Autowired
    lateinit var accountRouterService: IAccountRouterService

    @Autowired
    lateinit var activityUtilsService: ActivityUtilsService

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the screen is fixed to portrait from the start.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        // Injection runs before any click listener is attached, so both lateinit services are
        // ready before a click can use them.
        ARouter.getInstance().inject(this)
        // Enables onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this)

        // Extras are null on a plain launch, and then both notification fields stay null.
        val bundle = intent.extras
        if (bundle != null) {
            notificationExt = bundle.getString("NOTIFICATION_EXT")
            notificationMessage = bundle.getString("NOTIFICATION_MESSAGE")
        }
        showGuest = intent.getBooleanExtra("com.videogo.EXTRA_SHOW_GUEST", true)
        showQuickAdd = intent.getBooleanExtra("com.videogo.EXTRA_SHOW_QUICK_ADD", true)
        closeSelf = intent.getBooleanExtra("com.videogo.EXTRA_COLSE_SELF", false)
        attentionPage = intent.getIntExtra("com.videogo.EXTRA_ATTENTION_PAGE", -1)
        autoFillPassword = intent.getBooleanExtra("com.videogo.EXTRA_AUTO_FILL_PASSWORD", false)

        // Runs after the show flags are read because its result depends on showGuest and
        // showQuickAdd.
        updateGuestLoginViews()

        // The area name is hidden only for a cloud login whose last login mode was 2; every other
        // case shows it.
        if (LocalInfo.isCloudLogin() && PreferenceKeys.LAST_LOGIN_MODE.value == 2) {
            (findViewById<View>(R.id.area_name_tv) as TextView).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.area_name_tv) as TextView).visibility = View.VISIBLE
        }

        (findViewById<View>(R.id.username_et) as CommonEditText).requestFocus()
        // This stored user info drives every prefill below.
        val userInfo = UserSession.getOrCreateUserInfo()
        if (userInfo.getLoginmode() == 1 && !TextUtils.isEmpty(userInfo.getLogintc())) {
            // The last login used a region code, so start in that mode
            loginType = LOGIN_TYPE_EMAIL
            (findViewById<View>(R.id.region_tv) as TextView).text = userInfo.getLogintc()
        } else {
            // Any other stored mode, or mode 1 with no stored region code, falls back to type 2.
            loginType = LOGIN_TYPE_MOBILE
        }

        // A remembered account is restored with the cursor placed after its last character.
        if (!TextUtils.isEmpty(userInfo.getLoginaccount())) {
            (findViewById<View>(R.id.username_et) as CommonEditText).setText(userInfo.getLoginaccount())
            (findViewById<View>(R.id.username_et) as CommonEditText).setSelection(userInfo.getLoginaccount().length)
        } else {
            (findViewById<View>(R.id.username_et) as CommonEditText).setText("")
        }
        // A null stored password becomes an empty string, so setSelection receives 0.
        if (autoFillPassword) {
            var s = userInfo.getPassword()
            if (s == null) {
                s = ""
            }
            (findViewById<View>(R.id.password_et) as CommonEditText).setText(s)
            (findViewById<View>(R.id.password_et) as CommonEditText).setSelection(s.length)
        } else {
            (findViewById<View>(R.id.password_et) as CommonEditText).setText("")
            // With a remembered account but no auto-filled password, focus moves to the password
            // field.
            if (!TextUtils.isEmpty(userInfo.getLoginaccount())) {
                focusAndSelectEnd(findViewById<View>(R.id.password_et) as EditText)
            }
        }
        // With no rfSessionId, a nonempty account and a stored OAuth token, the token overwrites
        // the password field, including a password auto-filled above.
        if (TextUtils.isEmpty(UserSession.rfSessionId)) {
            val username = (findViewById<View>(R.id.username_et) as CommonEditText).text.toString().replace(" ", "")
            val oauthToken = localInfo.oauthToken
            if (!TextUtils.isEmpty(username)) {
                if (!TextUtils.isEmpty(oauthToken)) {
                    (findViewById<View>(R.id.password_et) as CommonEditText).setText(oauthToken)
                    (findViewById<View>(R.id.password_et) as CommonEditText).setSelection(oauthToken.length)
                }
            }
        }
        // Must follow the loginType decision above; it also focuses username_et and asks for the
        // soft keyboard.
        updateLoginTypeViews()
        (findViewById<View>(R.id.parentView) as ResizeLinearLayout).setListener(object : ResizeLinearLayout.Listener {
            // The layout's showing flag lets this run once per keyboard appearance;
            // onKeyboardHidden clears the flag again.
            override fun onKeyboardShown() {
                if ((findViewById<View>(R.id.parentView) as ResizeLinearLayout).isShowing) {
                    return
                }
                val focusOnUsername = (findViewById<View>(R.id.username_et) as CommonEditText).isFocused()
                (findViewById<View>(R.id.parentView) as ResizeLinearLayout).setShowing(true)
                (findViewById<View>(R.id.scroll_view) as ScrollView).post {
                    if (focusOnUsername) {
                        (findViewById<View>(R.id.username_et) as CommonEditText).requestFocus()
                    } else {
                        (findViewById<View>(R.id.username_et) as CommonEditText).requestFocus()
                    }
                }
            }

            override fun onKeyboardHidden() {
                (findViewById<View>(R.id.parentView) as ResizeLinearLayout).setShowing(false)
            }
        })

        // Opens the main page only when activityUtilsService reports it has not been launched;
        // finish runs in both cases.
        findViewById<View>(R.id.login_close_btn).setOnClickListener {
            if (!activityUtilsService.hasLaunched()) {
                activityUtilsService.openMainPage(this@LoginActivity, true)
            }
            finish()
        }

        findViewById<View>(R.id.login_type_tv).setOnClickListener {
            // Flips between 1 and 2 and clears the account and region text so input typed for one
            // type is not carried into the other; updateLoginTypeViews then refills region_tv.
            loginType = if (loginType == LOGIN_TYPE_EMAIL) LOGIN_TYPE_MOBILE else LOGIN_TYPE_EMAIL
            (findViewById<View>(R.id.username_et) as CommonEditText).setText("")
            (findViewById<View>(R.id.region_tv) as TextView).text = ""
            updateLoginTypeViews()
        }

        findViewById<View>(R.id.registernow_tv).setOnClickListener { accountRouterService.openAgreement(this@LoginActivity as Context) }

        findViewById<View>(R.id.region_tv).setOnClickListener { accountRouterService.openAreaSelection(this@LoginActivity) }

        findViewById<View>(R.id.area_name_tv).setOnClickListener { accountRouterService.openAreaSelectionWithOptions(this@LoginActivity, false, AreaManager.areaId) }

        findViewById<View>(R.id.guest_login_tip).setOnClickListener {
            val path = ARouter.getInstance().build("/main/common/web")
            path.withString("url", localInfo.serverAddress + "/views/terms/devicehelp/touristLogin.html")
                    .withBoolean("cangoBack", true)
                    .withString("postData", "")
                    .navigation()
        }

        findViewById<View>(R.id.forgetPsw_tv).setOnClickListener {
            // Position 0 sends type 2, which RetrievePwdStepOne reads as e-mail recovery, and position 1
            // type 1 (phone); any other position does nothing.
            ForgetPasswordDialog.show(this@LoginActivity, resources.getStringArray(R.array.forget_pwd_array)) { postion ->
                when (postion) {
                    // Position 0 passes FIND_PWD_MOBILE (2), the only type that may carry the
                    // typed account name into the recovery screen.
                    0 -> {
                        openForgetPassword(FIND_PWD_MOBILE)
                    }
                    1 -> {
                        openForgetPassword(FIND_PWD_EMAIL)
                    }
                }
            }
        }

        // All input checks and the guest-session prompt happen in validateAndLogin before the
        // presenter is called.
        findViewById<View>(R.id.login_btn).setOnClickListener { validateAndLogin() }

        findViewById<View>(R.id.quick_add).setOnClickListener {
            // With no guest name stored, the user picks an area first and the choice returns
            // through onActivityResult; otherwise the presenter logs in by area with a null item.
            if (TextUtils.isEmpty(GlobalVariable.GUEST_NAME.get())) {
                accountRouterService.openAreaSelectionForResult(this@LoginActivity)
            } else {
                presenter.loginByArea(null)
            }
        }

        findViewById<View>(R.id.guest_login_btn).setOnClickListener {
            // The wait dialog and startTime are set on the presenter just before the async
            // request, and LoginListener receives that same presenter.
            presenter.view.showWaitingDialog()
            presenter.startTime = System.currentTimeMillis()
            LoginRequest.instance().asyncRemote(LoginListener(presenter))
        }

        (findViewById<View>(R.id.parentView) as ResizeLinearLayout).setListener(object : ResizeLinearLayout.Listener {
            // Delegates to scrollToInput, which keeps the same showing-flag guard.
            override fun onKeyboardShown() {
                scrollToInput()
            }

            override fun onKeyboardHidden() {
                (findViewById<View>(R.id.parentView) as ResizeLinearLayout).setShowing(false)
            }
        })
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate; without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Focuses the field, then collapses any selected range to the current selection end.
     */
    private fun focusAndSelectEnd(editText: EditText) {
        editText.requestFocus()
        editText.setSelection(editText.selectionEnd)
    }

    /**
     * Type 1 shows region_tv, its plus sign and underline, filling region_tv from the stored
     * region code or, if that is empty, AreaManager.telephoneCode. Type 2 hides all three. Both
     * branches refresh area_name_tv, set the type label and hint, focus username_et and ask for
     * the soft keyboard.
     */
    private fun updateLoginTypeViews() {
        (findViewById<View>(R.id.area_name_tv) as TextView).text = AreaManager.getAreaName2()
        if (loginType == LOGIN_TYPE_EMAIL) {
            findViewById<View>(R.id.region_tv).visibility = View.VISIBLE
            val tc = UserSession.getOrCreateUserInfo().getLogintc()
            if (!TextUtils.isEmpty(tc)) {
                (findViewById<View>(R.id.region_tv) as TextView).text = tc
            } else {
                (findViewById<View>(R.id.region_tv) as TextView).text = AreaManager.telephoneCode
            }
            (findViewById<View>(R.id.region_plus_sign) as TextView).visibility = View.VISIBLE
            findViewById<View>(R.id.regon_line).visibility = View.VISIBLE
            (findViewById<View>(R.id.username_et) as CommonEditText).setHint(R.string.login_user_name_et_hint)
            (findViewById<View>(R.id.username_et) as CommonEditText).requestFocus()
            (findViewById<View>(R.id.login_type_tv) as BottomLineTextView).text = resources.getString(R.string.login_type_name)

            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput((findViewById<View>(R.id.username_et) as CommonEditText), 0)
        } else {
            (findViewById<View>(R.id.region_tv) as TextView).visibility = View.GONE
            (findViewById<View>(R.id.region_plus_sign) as TextView).visibility = View.GONE
            findViewById<View>(R.id.regon_line).visibility = View.GONE
            (findViewById<View>(R.id.login_type_tv) as BottomLineTextView).text = resources.getString(R.string.login_type_phone)
            (findViewById<View>(R.id.username_et) as CommonEditText).setHint(R.string.login_type_name_hint)
            (findViewById<View>(R.id.username_et) as CommonEditText).requestFocus()

            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput((findViewById<View>(R.id.username_et) as CommonEditText), 0)
        }
    }

    /**
     * Shows or hides the quick add and guest login entries.
     */
    private fun updateGuestLoginViews() {
        // Mode 2 can show only quick add, mode 4 only the guest button and tip, and any other mode
        // hides all three.
        when (AccountTypeHelper.quickAddMode) {
            2 -> {
                // Quick add needs device support, a non-cloud login and the launch flag all at
                // once.
                if (GlobalVariable.SUPPORT_QUICK_ADD.get() && !LocalInfo.isCloudLogin() && showQuickAdd) {
                    findViewById<View>(R.id.quick_add).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.quick_add).visibility = View.GONE
                }
                (findViewById<View>(R.id.guest_login_btn) as TextView).visibility = View.GONE
                findViewById<View>(R.id.guest_login_tip).visibility = View.GONE
            }
            4 -> {
                (findViewById<View>(R.id.quick_add) as TextView).visibility = View.GONE
                (findViewById<View>(R.id.guest_login_btn) as TextView).visibility = if (showGuest) View.VISIBLE else View.GONE
                findViewById<View>(R.id.guest_login_tip).visibility = if (showGuest) View.VISIBLE else View.GONE
            }
            else -> {
                (findViewById<View>(R.id.quick_add) as TextView).visibility = View.GONE
                (findViewById<View>(R.id.guest_login_btn) as TextView).visibility = View.GONE
                findViewById<View>(R.id.guest_login_tip).visibility = View.GONE
            }
        }
    }

    /**
     * Delivered on the main thread, so the view updates inside are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(guestEvent: GuestEvent) {
        updateGuestLoginViews()
    }

    /**
     * Checks run in order and stop at the first failure: the account with spaces removed, the
     * password as typed, the network, then an active guest session. For example, an account of
     * only spaces counts as empty and puts focus back on username_et.
     */
    private fun validateAndLogin() {
        if (TextUtils.isEmpty((findViewById<View>(R.id.username_et) as CommonEditText).text.toString().replace(" ", ""))) {
            Utils.showToast(this@LoginActivity, R.string.login_user_name_is_null)
            focusAndSelectEnd((findViewById<View>(R.id.username_et) as CommonEditText) as EditText)
            return
        }
        if (TextUtils.isEmpty((findViewById<View>(R.id.password_et) as CommonEditText).text.toString())) {
            Utils.showToast(this@LoginActivity, R.string.login_password_is_null)
            focusAndSelectEnd((findViewById<View>(R.id.password_et) as CommonEditText) as EditText)
            return
        }
        if (!NetworkManager.instance.getNetworkInfo().isAvailable) {
            Utils.showToast(this@LoginActivity, R.string.login_fail_network_exception)
            return
        }
        val name = GlobalVariable.GUEST_NAME.get()
        // A guest session is active: confirm before switching to a real account
        if (GlobalVariable.SUPPORT_QUICK_ADD.get()!! && !TextUtils.isEmpty(name)) {
            // Confirming clears GUEST_NAME first, so updateGuestLoginViews and doLogin both see no
            // guest session; cancelling changes nothing.
            AlertDialog.Builder(this@LoginActivity).setMessage(R.string.login_when_guest_support_alert)
                    .setPositiveButton(R.string.localmgt_affirm_txt) { dialog, _ ->
                        GlobalVariable.GUEST_NAME.set("")
                        updateGuestLoginViews()
                        doLogin()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.localmgt_cancel_txt) { dialog, _ -> dialog.dismiss() }
                    .show()
            return
        }
        doLogin()
    }

    /**
     * The account is sent with spaces removed, but the password is sent exactly as typed.
     */
    private fun doLogin() {
        if (loginType == LOGIN_TYPE_EMAIL) {
            presenter.login((findViewById<View>(R.id.region_tv) as TextView).text.toString(), (findViewById<View>(R.id.username_et) as CommonEditText).text.toString().replace(" ", ""), (findViewById<View>(R.id.password_et) as CommonEditText).text.toString())
        } else {
            presenter.login(null, (findViewById<View>(R.id.username_et) as CommonEditText).text.toString().replace(" ", ""), (findViewById<View>(R.id.password_et) as CommonEditText).text.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The wait dialog is dismissed for every result, including ones that carry no data.
        dismissWaitDialog()
        data ?: return
        // Each branch needs RESULT_OK and an AreaItem with a telephoneCode; without them it
        // returns with no change.
        if (requestCode == REQUEST_CODE_PICK_REGION && resultCode == Activity.RESULT_OK) {
            val item = data.getSerializableExtra("key_current_areaitem") as AreaItem?
            item?.telephoneCode ?: return
            (findViewById<View>(R.id.region_tv) as TextView).text = item.telephoneCode
            (findViewById<View>(R.id.username_et) as CommonEditText).requestFocus()
            // Focus is requested at once, but the keyboard request waits 300 ms.
            Handler().postDelayed({ (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput((findViewById<View>(R.id.username_et) as CommonEditText), 0) }, 300)
        } else if (requestCode == REQUEST_CODE_LOGIN_QUICK_ADD && resultCode == Activity.RESULT_OK) {
            val item = data.getSerializableExtra("key_current_areaitem") as AreaItem?
            item?.telephoneCode ?: return
            // A quick add result goes straight into an area login with the chosen item.
            presenter.loginByArea(item)
        } else if (requestCode == REQUEST_CODE_PICK_AREA && resultCode == Activity.RESULT_OK) {
            // An area pick updates both the area name and the region code.
            val item = data.getSerializableExtra("key_current_areaitem") as AreaItem?
            item?.telephoneCode ?: return
            (findViewById<View>(R.id.area_name_tv) as TextView).text = item.name
            (findViewById<View>(R.id.region_tv) as TextView).text = item.telephoneCode
        } else if (requestCode == REQUEST_CODE_ACCOUNT_LIMIT_CHECK && resultCode == Activity.RESULT_OK) {
            // An account-limit check that returns OK retries the login with the fields as they
            // stand.
            doLogin()
        }
    }

    /**
     * With no notification extras, success opens the main page unless closeSelf is set. With
     * extras, "1,abc" gives type 1 and opens /main/message with both extras and CLEAR_TOP. "x,1"
     * throws NumberFormatException, leaves type at -1 and opens the main page unless closeSelf is
     * set. Afterwards any attentionPage of 0 or more is posted, and the activity always finishes.
     */
    override fun onLoginSuccess() {
        if (TextUtils.isEmpty(notificationExt)) {
            if (!closeSelf) {
                activityUtilsService.openMainPage(this@LoginActivity, true)
            }
        } else {
            // dropLastWhile removes trailing empty fields, so "1,," becomes ["1"] and "," becomes
            // an empty array.
            val extBundleArr = notificationExt!!
                    .split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            var type = -1
            try {
                // An empty array leaves type at -1.
                if (extBundleArr.size >= 1) {
                    type = Integer.parseInt(extBundleArr[0])
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

            if (type == 1) {
                val messagePath = ARouter.getInstance().build("/main/message")
                messagePath.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .withString("NOTIFICATION_MESSAGE", notificationMessage)
                        .withString("NOTIFICATION_EXT", notificationExt)
                        .navigation(this@LoginActivity)
            } else {
                if (!closeSelf) {
                    activityUtilsService.openMainPage(this@LoginActivity, false)
                }
            }
        }

        if (attentionPage >= 0) {
            EventBus.getDefault().post(LoginEvent(attentionPage))
        }
        finish()
    }

    /**
     * The wait dialog is dismissed first. Unlisted codes fall to a toast that includes the code,
     * plus an error log entry.
     */
    override fun onLoginFailed(errCode: Int, e: VideoGoNetSDKException?) {
        dismissWaitDialog()
        when (errCode) {
            // Shows a transfer dialog: cancelling retries doLogin with the same fields, while
            // finishing only shows a toast.
            89978 -> {
                dismissWaitDialog()
                UserTransferringDialog.Launcher.showDialog(this@LoginActivity, object : UserTransferringDialog.TransferListener {
                    override fun onTransferDone() {
                        showToast(R.string.user_transferring_error)
                    }

                    override fun onTransferCancel() {
                        doLogin()
                    }
                })
            }
            // Hands the typed credentials to the migration screen, adding the region code only for
            // type 1. It then clears the stored OAuth token and closes this screen with a fade
            // transition.
            89979 -> {
                dismissWaitDialog()
                var code: String? = null
                if (loginType == LOGIN_TYPE_EMAIL) {
                    code = (findViewById<View>(R.id.region_tv) as TextView).text.toString()
                }
                accountRouterService.openMigration(this@LoginActivity,
                        code,
                        (findViewById<View>(R.id.username_et) as CommonEditText).text.toString().replace(" ", ""),
                        (findViewById<View>(R.id.password_et) as CommonEditText).text.toString())
                LocalInfo.setOauthToken("")
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
                finish()
                return
            }
            // Network and server codes only show a toast, and the typed fields keep their input.
            99991, 99995 -> {
                showToast(R.string.login_fail_network_exception)
                return
            }
            99999 -> {
                showToast(R.string.login_fail_server_exception)
                return
            }
            // Sends the account and password to the verification screen, adding the region code
            // only for type 1.
            101015 -> {
                val bundle = Bundle()
                if (loginType == LOGIN_TYPE_EMAIL) {
                    bundle.putString("code", (findViewById<View>(R.id.region_tv) as TextView).text.toString())
                }
                bundle.putString("userName", (findViewById<View>(R.id.username_et) as CommonEditText).text.toString().replace(" ", ""))
                bundle.putString("password", (findViewById<View>(R.id.password_et) as CommonEditText).text.toString().replace(" ", ""))
                ARouter.getInstance().build("/main/login/verify")
                        .with(bundle)
                        .navigation(this@LoginActivity)
            }
            // Credential and account errors each show a toast and move focus to the field the user
            // should correct.
            101014 -> {
                showToast(R.string.login_password_error)
                focusAndSelectEnd((findViewById<View>(R.id.password_et) as CommonEditText) as EditText)
                return
            }
            101013, 101073 -> {
                showToast(R.string.accurate_country_hint)
                focusAndSelectEnd((findViewById<View>(R.id.username_et) as CommonEditText) as EditText)
                return
            }
            101016 -> {
                showToast(R.string.login_fail_user_freeze)
                focusAndSelectEnd((findViewById<View>(R.id.username_et) as CommonEditText) as EditText)
                return
            }
            101072 -> {
                showToast(R.string.account_no_exit_hint)
                focusAndSelectEnd((findViewById<View>(R.id.password_et) as CommonEditText) as EditText)
                return
            }
            // The payload may be a JSON string, parsed into TerminalBindUserInfoResp to take its
            // contact. It may instead be a LoginRespV3, whose contact type and fuzzy contact are
            // copied into a new TerminalBindUserInfo. Any other payload leaves info null, so only
            // the error code is shown.
            106002 -> {
                var info: TerminalBindUserInfo? = null
                showToast("\u786c\u4ef6\u6821\u9a8c\u5931\u8d25")
                if (e != null && e.`object` != null) {
                    if (e.`object` is String) {
                        val converter = Gson()
                        info = converter.fromJson(e.`object`.toString(), TerminalBindUserInfoResp::class.java).contact
                    } else if (e.`object` is LoginRespV3) {
                        info = TerminalBindUserInfo()
                        val contact = (e.`object` as LoginRespV3).contact
                        info.setFuzzyContact(contact.fuzzyContact)
                        info.setType(contact.type)
                    }
                }
                if (info == null) {
                    Utils.showToast(this@LoginActivity, "error " + e!!.errorCode)
                    return
                }
                // Confirming puts deviceCount 1 and the contact's type and fuzzy contact into the
                // shared TerminalBindState before the validate screen opens.
                AlertDialog.Builder(this@LoginActivity).setMessage(R.string.terminal_validate_dialog_confirm)
                        .setPositiveButton(R.string.terminal_manage_dialog_positive_text) { dialog, which ->
                            TerminalBindState.getInstance().deviceCount = 1
                            TerminalBindState.getInstance().bindAccount = info.getType()
                            TerminalBindState.getInstance().bindToken = info.getFuzzyContact()
                            ARouter.getInstance().build("/main/terminal/validate")
                                    .withBoolean("validate_is_bind", true)
                                    .navigation(this@LoginActivity)
                        }
                        .setNegativeButton(R.string.hc_public_cancel) { _, _ -> }
                        .create()
                        .show()
            }
            // If a payload is present, it is parsed as JSON; without one the response stays null,
            // and null is what gets stored on confirm.
            101069 -> {
                var terminalBIndOverMaxResp: TerminalBIndOverMaxResp? = null
                showToast("\u7ec8\u7aef\u7ed1\u5b9a\u8fbe\u5230\u4e0a\u9650")
                if (e != null && e.`object` != null) {
                    terminalBIndOverMaxResp = Gson().fromJson(e.`object`.toString(), TerminalBIndOverMaxResp::class.java)
                }
                Logger2.debug(tag, "terminalBIndOverMaxResp$terminalBIndOverMaxResp")

                AlertDialog.Builder(this@LoginActivity).setMessage(R.string.terminal_manage_dialog_delete_over_max_hint)
                        .setPositiveButton(R.string.hc_public_confirm) { _, _ ->
                            TerminalBindState.getInstance().deviceCount = 4
                            // deviceCount 4 and the parsed response go into TerminalBindState
                            // before the terminal list opens.
                            TerminalBindState.getInstance().overMaxResp = terminalBIndOverMaxResp
                            ARouter.getInstance().build("/main/terminal/list").navigation(this@LoginActivity)
                        }
                        .setNegativeButton(R.string.hc_public_cancel) { _, _ -> }
                        .create()
                        .show()
            }
            101102 -> {
                accountRouterService.openAreaSelectionWithFlag(this@LoginActivity)
            }
            else -> {
                showToast(R.string.login_fail, errCode)
                Logger2.error(tag, "default, errCode:" + errCode.toString())
            }
        }
    }

    /**
     * The showing flag blocks repeat runs until onKeyboardHidden clears it. Focus is captured now
     * and applied again inside a post to scroll_view, so it runs after the work already queued
     * there.
     */
    private fun scrollToInput() {
        val parentView = (findViewById<View>(R.id.parentView) as ResizeLinearLayout)
        if (parentView.isShowing) {
            return
        }
        val focusOnUsername = (findViewById<View>(R.id.username_et) as CommonEditText).isFocused
        (findViewById<View>(R.id.parentView) as ResizeLinearLayout).setShowing(true)
        (findViewById<View>(R.id.scroll_view) as ScrollView).post {
            if (focusOnUsername) {
                (findViewById<View>(R.id.username_et) as CommonEditText).requestFocus()
            } else {
                (findViewById<View>(R.id.password_et) as CommonEditText).requestFocus()
            }
        }
    }

    /**
     * The type is always sent under com.videogo.EXTRA_FIND_PWD_TYPE. The typed account is added
     * only when the type is FIND_PWD_MOBILE and the screen is in type 2, so type 2 chosen while in
     * type 1 sends no name.
     */
    private fun openForgetPassword(type: Int) {
        val loginName = (findViewById<View>(R.id.username_et) as CommonEditText).text.toString().replace(" ", "")
        val bundle = Bundle()
        bundle.putInt("com.videogo.EXTRA_FIND_PWD_TYPE", type)
        if (type == FIND_PWD_MOBILE && loginType == LOGIN_TYPE_MOBILE) {
            bundle.putString("username", loginName)
        }
        ARouter.getInstance().build("/main/forget/password")
                .withTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
                .with(bundle)
                .navigation(this@LoginActivity)
    }

    /**
     * Request codes 4098 to 4101 tell results apart in onActivityResult; the login and recovery
     * type constants both use the values 1 and 2.
     */
    companion object {
        /**
         * Tag for the Logger2 calls in onLoginFailed.
         */
        private val tag = "LoginActivity"
        private val REQUEST_CODE_PICK_REGION = 4098
        private val REQUEST_CODE_LOGIN_QUICK_ADD = 4099
        private val REQUEST_CODE_PICK_AREA = 4100
        private val REQUEST_CODE_ACCOUNT_LIMIT_CHECK = 4101
        // Type 2 hides the region code field, type 1 shows it
        private val LOGIN_TYPE_MOBILE = 2
        private val LOGIN_TYPE_EMAIL = 1
        private val FIND_PWD_MOBILE = 2
        private val FIND_PWD_EMAIL = 1
    }
}
