/*
 * Declares the calls the cancellation presenter makes back on its screen; the presenter side adds
 * nothing to the base contract.
 */
package com.mivarex.mira.accountmgt.cancellation

import com.videogo.app.BaseContract

interface CancellationContract {
    interface CancellationView: BaseContract.View {
        fun showConfirmDialog()

        fun showCancelError(errorCode: Int)

        fun navigateToVerification()

        fun showVerifyError(errorCode: Int)
    }

    interface Presenter: BaseContract.Presenter {
    }
}
