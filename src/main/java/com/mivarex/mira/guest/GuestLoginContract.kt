/*
 * Declares the callbacks a guest-login screen receives and the presenter type that drives it.
 */
package com.mivarex.mira.guest

import com.videogo.app.BaseContract

interface GuestLoginContract {

    interface GuestLoginView : BaseContract.View {
        fun onLoginSucceeded()
        fun onLoginFailed(errorCode: Int)
        fun onUpgradeRequired()
    }

    interface Presenter : BaseContract.Presenter
}
