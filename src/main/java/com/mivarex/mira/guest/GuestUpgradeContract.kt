/*
 * Declares the callbacks for checking a code and formalizing a guest account, each with success
 * and failure variants.
 */
package com.mivarex.mira.guest

import com.videogo.app.BaseContract

interface GuestUpgradeContract {

    interface GuestUpgradeView : BaseContract.View {
        fun onCheckCodeSucceeded()
        fun onCheckCodeFailed(errorCode: Int)
        fun onFormalizeSucceeded()
        fun onFormalizeFailed(errorCode: Int)
    }

    interface Presenter : BaseContract.Presenter
}
