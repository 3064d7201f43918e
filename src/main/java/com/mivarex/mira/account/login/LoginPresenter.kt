/*
 * Runs login requests for a login view and reports the outcome to it. Each request method shows a
 * waiting dialog, records startTime, then starts an asynchronous remote call. That call's listener
 * dismisses the dialog and calls onLoginSuccess, or onLoginFailed with the exception's error code.
 * login goes through LoginRequest with account, password and token, while loginByArea goes through
 * LoginRepository with an area item.
 */
package com.mivarex.mira.account.login

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.user.LoginResp
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import unnamed.LoginRepository
import unnamed.LoginRequest

class LoginPresenter(view: LoginContract.LoginView) : BasePresenter(view), LoginContract.Presenter {
    /**
     * Kept as an internal property so LoginListener can reach the view.
     */
    internal val view = view
    /**
     * Start of the latest request in milliseconds; each login call overwrites it, so elapsed time
     * always refers to the most recent call.
     */
    internal var startTime: Long = 0

    internal fun login(account: String?, password: String, token: String?) {
        view.showWaitingDialog()
        startTime = System.currentTimeMillis()

        LoginRequest.login(account, password, token, null).asyncRemote(object : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
            override fun onError(e: VideoGoNetSDKException?) {
                val exception = e as VideoGoNetSDKException?
                view.dismissWaitingDialog()
                view.onLoginFailed(exception?.errorCode!!, exception)
            }

            override fun onResult(result: LoginRespV3?, from: From) {
                // Elapsed time is measured from startTime; the message built here is not passed to
                // Utils.debugLog.
                var time = System.currentTimeMillis() - startTime
                StringBuilder("登陆耗时：").append(time).append(" ms")
                Utils.debugLog()
                view.dismissWaitingDialog()
                view.onLoginSuccess()
            }
        })
    }

    fun loginByArea(item: AreaItem?) {
        view.showWaitingDialog()
        startTime = System.currentTimeMillis()
        // The listener here is typed on LoginResp rather than LoginRespV3, matching what
        // loginWithArea returns.
        LoginRepository.loginWithArea(item).asyncRemote(object : AsyncListener<LoginResp, VideoGoNetSDKException>() {
            override fun onError(e: VideoGoNetSDKException?) {
                val exception = e as VideoGoNetSDKException?
                view.dismissWaitingDialog()
                view.onLoginFailed(exception?.errorCode!!, exception)
            }

            override fun onResult(result: LoginResp?, from: From) {
                var time = System.currentTimeMillis() - startTime
                StringBuilder("老游客 登陆耗时：").append(time).append(" ms")
                Utils.debugLog()
                view.dismissWaitingDialog()
                view.onLoginSuccess()
            }
        })
    }
}
