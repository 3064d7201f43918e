/*
 * Validates the three password-change inputs, submits the new password to the hub, and on success
 * sends the user back to verification. init takes the hub's security capability from
 * CapabilityCache or fetches it, and either path then resolves userInfo through
 * AxiomHubDataManager. Until userInfo is set, checkInput rejects every input. The step-2 check
 * stores newPassword, which step 3 compares against and the activity encrypts before calling
 * editPwd. Both callbacks close the waiting dialog; a successful modify also clears the saved
 * login and opens UserVerifyActivity.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.util.LogoutManager
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.SecurityCapResp
import com.videogo.pre.http.bean.isapi.UserInfo
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.IsapiRepository

class ChangePwdPresenter(val view: ChangePwdContract.ChangePwdView, val context: Context) :
    BasePresenter(view), ChangePwdContract.Presenter {

    val TAG = ChangePwdPresenter::class.java.simpleName

    /**
     * Read once when the presenter is built; every request and cache lookup here uses this value.
     */
    val hubId = AxiomHubDataManager.getInstance().deviceId

    /**
     * Stays null until init or SecurityCapCallback resolves it. While it is null, checkInput
     * returns false for every step.
     */
    var userInfo: UserInfo? = null

    var securityCap: SecurityCapResp? = null

    /**
     * Set only when the step-2 check passes. Step 3 compares against it, and the activity encrypts
     * it.
     */
    var newPassword: String? = null

    fun init() {
        securityCap = CapabilityCache.getInstance().getSecurityCap(hubId)
        if (securityCap == null) {
            // Fetch the security capability from the hub when it is not cached yet
            view.showWaitingDialog()
            // The return skips findUserInfo; SecurityCapCallback resolves the user after the fetch
            // completes.
            IsapiRepository.getSecurityCap(hubId).asyncRemote(SecurityCapCallback(this, view))
            return
        }
        userInfo = AxiomHubDataManager.getInstance().findUserInfo(hubId, securityCap)
    }

    /**
     * Returns true only when the input meets the rules for that step, and shows a toast for each
     * failure. A null userInfo or an unknown step fails silently.
     */
    fun checkInput(input: String, step: Int): Boolean {
        if (userInfo == null) {
            return false
        }
        when (step) {
            1 -> {
                if (TextUtils.isEmpty(input)) {
                    view.showToast(R.string.old_password_is_null)
                    return false
                }
                // The old password must exactly equal the password held by AxiomHubDataManager,
                // including case.
                if (!TextUtils.equals(input, AxiomHubDataManager.getInstance().password)) {
                    view.showToast(R.string.old_password_error)
                    return false
                }
            }
            2 -> {
                if (TextUtils.isEmpty(input)) {
                    view.showToast(R.string.new_password_is_null)
                    return false
                }
                // For example, "abcdefg" fails on length (7), "abcdefgh" fails complexity because
                // it is all lowercase, and "abcd1234" passes.
                if (input.length < 8 || !isPasswordComplex(input)) {
                    view.showToast(R.string.kCheckPassword)
                    return false
                }
                newPassword = input
            }
            3 -> {
                if (TextUtils.isEmpty(input)) {
                    view.showToast(R.string.confirm_password_is_null)
                    return false
                }
                if (!TextUtils.equals(input, newPassword)) {
                    view.showToast(R.string.password_no_equals)
                    return false
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Rejects strings made only of digits, only lowercase letters, or only uppercase letters.
     * Anything else passes if it contains at least one ASCII letter or digit.
     */
    private fun isPasswordComplex(str: String): Boolean {
        if (str.matches("[0-9]*".toRegex())) {
            // 只能是数字
            return false
        }
        if (str.matches("[a-z]*".toRegex())) {
            // 只能是小写字母
            return false
        }
        if (str.matches("[A-Z]*".toRegex())) {
            // 只能是大写字母
            return false
        }
        // Matches any string containing an ASCII letter or digit anywhere, so "abcdefg!" returns
        // true and "!!!!!!!!" falls through to false.
        if (str.matches(".*[a-z0-9A-Z]+.*".toRegex())) {
            // 两种及以上类型的组合
            return true
        }
        return false
    }

    fun editPwd(userInfo: UserInfo?) {
        view.showWaitingDialog()
        IsapiRepository.modifyUserInfo(hubId, userInfo).asyncRemote(ModifyPwdCallback(this, view))
    }

    /**
     * Stores the fetched capability in the cache, so a later init finds it without fetching.
     */
    class SecurityCapCallback(private val presenter: ChangePwdPresenter, view: BaseAxiomContract.BaseAxiomView) :
        AxiomListener<SecurityCapResp?>(view) {

        override fun handleError(e: Throwable?) {
            super.handleError(e as BaseException)
            // Runs after the base error handling; userInfo stays null, so checkInput keeps
            // failing.
            presenter.view.dismissWaitingDialog()
        }

        override fun onSuccess(t: SecurityCapResp?) {
            val cap = t as SecurityCapResp?
            presenter.view.dismissWaitingDialog()
            presenter.securityCap = cap
            CapabilityCache.getInstance().putSecurityCap(presenter.hubId, cap)
            presenter.userInfo =
                AxiomHubDataManager.getInstance().findUserInfo(presenter.hubId, presenter.securityCap)
        }
    }

    class ModifyPwdCallback(private val presenter: ChangePwdPresenter, view: BaseAxiomContract.BaseAxiomView) :
        AxiomListener<Void?>(view) {

        override fun handleError(e: Throwable?) {
            super.handleError(e as BaseException)
            presenter.view.dismissWaitingDialog()
        }

        override fun onSuccess(t: Void?) {
            presenter.view.dismissWaitingDialog()
            presenter.view.showToast(R.string.account_modify_update_success)

            // Auto logout is cancelled and the saved login for the hub's serial is cleared before
            // the app navigates away.
            LogoutManager.getInstance().cancelAutoLogout()
            AxiomHubDataManager.getInstance().apply {
                val hubId = AxiomHubDataManager.getInstance().deviceSerial

                saveLoginUser(hubId, null, presenter.context)
            }

            // The login-type extra is fixed at 4. The activity that passed itself as context is
            // finished, so the user returns through verification.
            val intent = Intent(presenter.context, UserVerifyActivity::class.java)
            intent.putExtra("com.videogoEXTRA_EN_LOGIN_TYPE", 4)
            presenter.context.startActivity(intent)
            (presenter.context as Activity).finish()
        }
    }
}
