/*
 * Declares the login-outcome callbacks that a loading view receives, plus a marker presenter
 * interface.
 */
package com.mivarex.mira.login

import com.videogo.app.BaseContract

interface LoadingContract {
    interface LoadingView : BaseContract.View {
        fun showLoginError(errorCode: Int, hasToken: Boolean)
        fun onLoginEmpty()
        fun onLoginSuccess(hasToken: Boolean)
    }

    interface Presenter : BaseContract.Presenter
}
