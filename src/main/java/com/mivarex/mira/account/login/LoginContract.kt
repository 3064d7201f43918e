/*
 * Defines the login screen's callbacks, reporting success or an error code with the optional
 * network exception.
 */
package com.mivarex.mira.account.login

import com.videogo.app.BaseContract
import com.videogo.restful.exception.VideoGoNetSDKException

interface LoginContract {
    interface LoginView : BaseContract.View {
        fun onLoginSuccess()
        fun onLoginFailed(code: Int, e: VideoGoNetSDKException?)
    }

    interface Presenter : BaseContract.Presenter
}
