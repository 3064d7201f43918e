/*
 * Sends one remote login request for a guest and turns its outcome into view callbacks. login
 * shows a waiting dialog, and each listener method closes it before reporting something to the
 * view: success, the upgrade-required case, or a failure code.
 */
package com.mivarex.mira.guest

import android.content.Context
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.LoginRequest

open class GuestLoginPresenter(
        private val view: GuestLoginContract.GuestLoginView,
        private val context: Context
) : BasePresenter(view), GuestLoginContract.Presenter {

    fun login() {
        view.showWaitingDialog()
        LoginRequest.instance().asyncRemote(object : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {

            override fun onError(o: VideoGoNetSDKException?) {
                val exception = o as VideoGoNetSDKException?
                view.dismissWaitingDialog()
                // This error code asks the guest account to be upgraded first
                if (exception?.errorCode == 89978) {
                    view.onUpgradeRequired()
                } else {
                    // Any other error code goes to the view unchanged, and the view decides how to
                    // present it.
                    view.onLoginFailed(exception!!.errorCode)
                }
            }

            override fun onResult(o: LoginRespV3?, from: From?) {
                view.dismissWaitingDialog()
                view.onLoginSucceeded()
            }
        })
    }
}
