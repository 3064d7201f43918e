/*
 * Verifies the user against the hub whose device id the shared data manager holds, then navigates
 * according to the mode given at construction. login records the entered credentials and starts a
 * verification. On a bad-request error, the callback moves a two-step state from needing input to
 * needing retry. In that state, login copies the credentials into the shared manager before
 * verifying again. reset clears those shared values and restarts from the first step.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.mivarex.mira.pre.alarmhost.axiom.main.AxiomMainNewActivity
import com.videogo.app.BasePresenter
import com.videogo.arouter.DeviceSettingService
import com.videogo.exception.BaseException
import unnamed.ActivityStack
import unnamed.AxiomAuthUtil
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.IsapiRepository

/**
 * The context must be an Activity whenever mode is 1 to 4, because a successful verification casts
 * it to finish the screen.
 */
class UserVerifyPresenter(private val view: UserVerifyContract.View2, private val context: Context, private val mode: Int)
    : BasePresenter(view), UserVerifyContract.Presenter {

    private val dataManager: AxiomHubDataManager = AxiomHubDataManager.getInstance()
    /**
     * Read once at construction, so later changes to the manager's device id do not reach this
     * presenter.
     */
    private val deviceId: String = dataManager.deviceId
    private var state: Int = 0 // 0: need_input 1: need_retry
    private var userName: String? = null
    private var password: String? = null
    private var rememberPassword: Boolean = false
    /**
     * Recomputed only when a user name has been supplied; otherwise it keeps its last value, false
     * at first.
     */
    private var userChanged: Boolean = false

    init {
        AxiomHubDataManager.getInstance().isPresenterActive = true
        // Mode 3 is the only mode that leaves resetOnEnter untouched.
        if (mode != 3) {
            AxiomAuthUtil.iv
            AxiomHubDataManager.getInstance().resetOnEnter = true
        }
        if (TextUtils.isEmpty(AxiomHubDataManager.getInstance().accessToken)) {
            AxiomAuthUtil.iv
        }
    }

    /**
     * Returns to the first step with no stored user name, password or error, then verifies without
     * retry. A bad-request failure here just moves state to retry and waits for login.
     */
    override fun reset() {
        state = STATE_NEED_INPUT
        dataManager.userName = null
        dataManager.password = null
        dataManager.errorMessage = null
        verify(false)
    }

    override fun login(userName: String?, password: String?, rememberPassword: Boolean) {
        this.userName = userName
        this.password = password
        this.rememberPassword = rememberPassword

        // First step: verify with retry allowed, without writing credentials to the manager. On a
        // bad request the callback switches to retry and calls login again, which then takes the
        // else branch.
        if (state == STATE_NEED_INPUT) {
            verify(true)
        } else {
            dataManager.userName = userName
            dataManager.password = password
            verify(false)
        }
    }

    /**
     * allowRetry is true only for the first-step call from login, and decides whether a bad
     * request in the input state triggers an automatic second attempt.
     */
    private fun verify(allowRetry: Boolean) {
        view.showWaitingDialog()
        IsapiRepository.verifyUser(deviceId)
                .asyncRemote(object : AxiomListener<Int?>(null) {

                    override fun onSuccess(t: Int?) {
                        view.dismissWaitingDialog()
                        AxiomHubDataManager.getInstance().isLoginPending = false

                        // 判断之前的用户和当前用户是否一致
                        val oldUser = AxiomHubDataManager.getInstance().getLoginUserInfo(context)
                        if (userName != null) {
                            userChanged = !TextUtils.equals(oldUser?.username, userName)
                            // The password is saved only when remember-password was chosen;
                            // otherwise null is stored with the user name.
                            AxiomHubDataManager.getInstance().saveLoginUser(userName, if (rememberPassword) password else null, context)
                        }

                        // Mode 1 opens the main hub screen, mode 2 routes to device settings, and
                        // modes 3 and 4 return conditionally; any other mode stays on this screen
                        // because nothing is finished.
                        when (mode) {
                            1 -> {
                                val intent = Intent(context, AxiomMainNewActivity::class.java)
                                context.startActivity(intent)
                                (context as Activity).finish()
                            }
                            2 -> {
                                ARouter.getInstance().build("/hikConnectModule/device/setting")
                                    .withString("key_device_id", deviceId).navigation()
                                (context as Activity).finish()
                            }
                            3, 4 -> {
                                // Mode 3 navigates only if a different user logged in; mode 4
                                // always does. Either way the screen finishes, so mode 3 with the
                                // same user just closes.
                                if (userChanged || mode == 4) {
                                    if (ActivityStack.getInstance().hasActivityOf(AxiomMainNewActivity::class.java!!)) {
                                        val intent = Intent(context, AxiomMainNewActivity::class.java)
                                        // CLEAR_TOP brings back the main screen already on the
                                        // stack and drops the screens above it.
                                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        context.startActivity(intent)
                                    } else {
                                        val service = ARouter.getInstance().navigation(DeviceSettingService::class.java)
                                        service.openSettingsBySerial(context, deviceId)
                                    }
                                }
                                (context as Activity).finish()
                            }
                        }
                    }

                    override fun onError(e: BaseException?) {
                        view.dismissWaitingDialog()
                        // Only the bad-request code counts as a credential failure; a null
                        // exception or any other code shows the general error text, looked up with
                        // -1 when there is no exception.
                        if (e != null && e.errorCode == ErrorHandler.ERROR_CODE.BAD_REQUEST.errorCode) {
                            dataManager.errorMessage = e.message
                            when (state) {
                                STATE_NEED_INPUT -> {
                                    state = STATE_NEED_RETRY
                                    if (allowRetry) {
                                        login(userName, password, rememberPassword)
                                    }
                                }
                                // Second failure with the copied credentials shows the password
                                // error instead of retrying again.
                                STATE_NEED_RETRY -> {
                                    view.showToast(R.string.kNetDvrErrorPasswordError)
                                }
                            }
                        } else {
                            view.showToast(ErrorHandler.getErrorMessage(context, e?.errorCode ?: -1))
                        }
                    }
                })
    }

    companion object {
        private val STATE_NEED_INPUT = 0
        private val STATE_NEED_RETRY = 1
    }

}
