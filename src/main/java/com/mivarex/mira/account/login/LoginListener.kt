/*
 * Handles a login response on behalf of a LoginPresenter. It reads the presenter's startTime to
 * time the request and drives the presenter's view. The waiting dialog is dismissed in both
 * outcomes, then success, or failure with the exception's error code, is reported.
 */
package com.mivarex.mira.account.login

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils

internal class LoginListener(private val presenter: LoginPresenter) : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {

    override fun onError(e: VideoGoNetSDKException?) {
        val exception = e as VideoGoNetSDKException?
        presenter.view.dismissWaitingDialog()
        presenter.view.onLoginFailed(exception?.errorCode!!, exception)
    }

    override fun onResult(result: LoginRespV3?, from: From) {
        var time = System.currentTimeMillis() - presenter.startTime
        StringBuilder("游客 登陆耗时：").append(time).append(" ms")
        Utils.debugLog()
        presenter.view.dismissWaitingDialog()
        presenter.view.onLoginSuccess()
    }
}
