/*
 * Sends one login request and turns its outcome into a single view callback. A null response calls
 * onLoginEmpty. A non-null response calls onLoginSuccess with the token flag captured before the
 * request. On error, if auto-login is allowed and an account and password are stored, it retries
 * once with those credentials, and LoginErrorListener reports that retry. Otherwise it calls
 * showLoginError.
 */
package com.mivarex.mira.login

import android.text.TextUtils
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.LoginRequest
import unnamed.UserSession

open class LoadingPresenter(private val view: LoadingContract.LoadingView) : BasePresenter(view), LoadingContract.Presenter {

    fun autoLogin(isAutoLogin: Boolean) {
        // Computed before the request is sent, so both callbacks report the token state as it was
        // at call time.
        val hasToken = !TextUtils.isEmpty(UserSession.instance.rfSessionId)
        LoginRequest.getInstance()
                .asyncRemote(object : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
                    override fun onResult(o: LoginRespV3?, from: From?) {
                        val resultV3 = o as LoginRespV3?

                        if (resultV3 == null) {
                            view.onLoginEmpty()
                            return
                        }

                        view.onLoginSuccess(hasToken)
                    }

                    override fun onError(o: VideoGoNetSDKException?) {
                        val exp = o as VideoGoNetSDKException?
                        val userInfo = UserSession.instance.getOrCreateUserInfo()
                        // The fallback needs isAutoLogin plus non-empty stored account and
                        // password; if any is missing, the original error goes to the view.
                        if (isAutoLogin && !TextUtils.isEmpty(userInfo.loginaccount) && !TextUtils.isEmpty(userInfo.password)) {
                            loginWithCredentials(this@LoadingPresenter, userInfo.logintc, userInfo.loginaccount, userInfo.password)
                            return
                        }

                        view.showLoginError(exp?.errorCode!!, hasToken)
                    }
                })

    }

    /**
     * Reports the credential retry, always passing false as the token flag whatever the earlier
     * state was.
     */
    private class LoginErrorListener(private val presenter: LoadingPresenter) : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {

        override fun onError(o: VideoGoNetSDKException?) {
            val e = o as VideoGoNetSDKException?
            presenter.view.showLoginError(e?.errorCode!!, false)
        }

        override fun onResult(o: LoginRespV3?, from: From?) {
            presenter.view.onLoginSuccess(false)
        }
    }

    companion object {

        private fun loginWithCredentials(presenter: LoadingPresenter, loginTc: String?, account: String, password: String) {
            LoginRequest.login(loginTc, account, password, null)
                    .asyncRemote(LoginErrorListener(presenter))
        }
    }
}
