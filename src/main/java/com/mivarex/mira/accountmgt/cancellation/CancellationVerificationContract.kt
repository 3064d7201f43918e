/*
 * Declares the callbacks the verification screen gets for code sending and deletion results, each
 * failure carrying an integer server code.
 */
package com.mivarex.mira.accountmgt.cancellation

import com.videogo.app.BaseContract

interface CancellationVerificationContract {
    interface View : BaseContract.View {
        fun onCodeSent()

        fun onSendCodeFailed(code: Int)

        fun onCancellationSucceeded()

        fun onCancellationFailed(code: Int)
    }

    interface Presenter : BaseContract.Presenter
}
