/*
 * Each step shows the waiting dialog and wraps one blocking request from the inner Api in an
 * Observable. It hands that Observable to subscribeAsync with an anonymous Subscriber, which
 * dismisses the dialog before calling exactly one success or failure callback on the screen.
 * Nothing in this class subscribes the two listener classes; they are public so callers can attach
 * them to their own requests, and they report back the same way. onCompleted is empty throughout,
 * so only onNext and onError move the screen on.
 */
package com.mivarex.mira.account.register.base

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BasePresenter
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.MD5Util
import rx.Observable
import rx.Subscriber
import unnamed.LocalInfo

/**
 * Registration requests of the three registration screens, against the cloud's user API: the code
 * for a new account (getVerCode; sendVerifyCode sends it again), the check of the typed code
 * (api.validatePhoneCode with VerifyCodeListener), the registration itself and the login after it
 * (RegisterSuccessListener). Each answer goes back to the screen's callbacks with the error code
 * the cloud gave.
 */
class RegisterPresenter(val view: RegisterBaseActivity) : BasePresenter(view) {

    /**
     * A getter, so create is called on every access; each Api method reads it inside its callable,
     * which means only when the Observable is subscribed.
     */
    private val userApi: UserApi
        get() = RetrofitFactory.getDomainRetrofitType1().create(UserApi::class.java)

    /** The user API calls as Observables. */
    val api = Api()

    inner class Api {
        // fromCallable defers the request until subscription, and execute() blocks, so the call
        // runs on whatever thread subscribeAsync subscribes on; a thrown exception becomes
        // onError.
        fun getRegisterVercode(account: String): Observable<GetVercodeResp> =
            Observable.fromCallable { userApi.getRegisterVercode(account).execute() }

        fun validatePhoneCode(account: String, verifyCode: String): Observable<BaseRespV3> =
            Observable.fromCallable { userApi.validatePhoneCode(account, verifyCode).execute() }

        fun register(account: String, password: String, verifyCode: String): Observable<BaseRespV3> =
            Observable.fromCallable {
                // Only the MD5 hash of the password is sent, together with LocalInfo's
                // hardwareCode; the verify code goes as typed.
                userApi.register(account, MD5Util.getMD5(password), verifyCode,
                    LocalInfo.getInstance().hardwareCode).execute()
            }
    }

    /** First step: asks a code for the new account. */
    fun getVerCode(account: String) {
        view.showWaitingDialog()
        // Same request as sendVerifyCode; only the callbacks differ, with success going to
        // onVerCodeReceived and failure to onRegisterError.
        subscribeAsync(api.getRegisterVercode(account), object : Subscriber<GetVercodeResp>() {
            override fun onNext(resp: GetVercodeResp) {
                view.dismissWaitingDialog()
                view.onVerCodeReceived(resp)
            }

            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                view.onRegisterError(errorCode(e))
            }

            // Left empty: onNext already closed the dialog, and a failed request ends in onError,
            // after which onCompleted is not called.
            override fun onCompleted() {
            }
        })
    }

    /** Second step: sends the code again. */
    fun sendVerifyCode(account: String) {
        view.showWaitingDialog()
        subscribeAsync(api.getRegisterVercode(account), object : Subscriber<GetVercodeResp>() {
            override fun onNext(resp: GetVercodeResp) {
                view.dismissWaitingDialog()
                view.onGetVercodeSuccess(resp)
            }

            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                view.onSendCodeFail(errorCode(e))
            }

            override fun onCompleted() {
            }
        })
    }

    /** Last step: registers the account (phone: countryCode + account; e-mail: account alone). */
    fun register(countryCode: String?, account: String, password: String, verifyCode: String) {
        view.showWaitingDialog()
        // A null countryCode adds nothing, so an e-mail account goes as typed; a phone is joined
        // with no separator, e.g. "44" and "7700900000" give "447700900000".
        val fullAccount = (countryCode ?: "") + account
        subscribeAsync(api.register(fullAccount, password, verifyCode), object : Subscriber<BaseRespV3>() {
            override fun onNext(resp: BaseRespV3) {
                view.dismissWaitingDialog()
                // The response body is not inspected: any emitted response counts as success, and
                // only an exception reaches onRegisterFail.
                view.onRegisterSuccess()
            }

            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                view.onRegisterFail(errorCode(e))
            }

            override fun onCompleted() {
            }
        })
    }

    /** Answer of the code check of the second step. */
    inner class VerifyCodeListener : Subscriber<BaseRespV3>() {
        override fun onNext(resp: BaseRespV3) {
            view.dismissWaitingDialog()
            // This is the screen's own onNext, taking no argument, called once the code is
            // accepted; it is not the Rx callback.
            view.onNext()
        }

        override fun onError(e: Throwable) {
            view.dismissWaitingDialog()
            view.onVerifyCodeFail(errorCode(e))
        }

        override fun onCompleted() {
        }
    }

    /** Answer of the login that follows a registration. */
    inner class RegisterSuccessListener : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
        override fun onResult(result: LoginRespV3?, from: From?) {
            view.dismissWaitingDialog()
            // The login result and its source are not read; its arrival alone counts as success.
            view.onLoginSuccess()
        }

        override fun onError(error: VideoGoNetSDKException?) {
            view.dismissWaitingDialog()
            // A null exception reports 0.
            view.onLoginFail(error?.errorCode ?: 0)
        }
    }

    /**
     * Only the SDK exception carries a server error code; every other failure, a network
     * IOException for example, shares the fixed 99999.
     */
    private fun errorCode(e: Throwable): Int =
        if (e is VideoGoNetSDKException) e.errorCode else 99999
}
