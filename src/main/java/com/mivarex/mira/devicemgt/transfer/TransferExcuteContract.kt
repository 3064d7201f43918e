/*
 * Declares the presenter and view roles for the transfer step. The view reports errors, toggles a
 * loading indicator and receives a success callback.
 */
package com.mivarex.mira.devicemgt.transfer

import com.videogo.app.BaseContract

interface TransferExcuteContract {
    interface Presenter : BaseContract.Presenter {
    }

    interface View2 : BaseContract.View {
        fun showError(err: String)
        fun showLoading()
        fun hideLoading()
        fun onTransferSuccess()
    }
}
