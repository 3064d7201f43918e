/*
 * Declares the contract between the device-transfer verify-code screen and its presenter,
 * including the three states passed to showLoadingState that decide which part of the screen is
 * visible.
 */
package com.mivarex.mira.devicemgt.transfer

import com.videogo.app.BaseContract

interface DevTransferVerifyCodeContract {
    interface VerifyCodeView: BaseContract.View {
        fun showCountdown(countdown: Long)
        fun showContact(contact: String)
        fun finishPage(disableCodeSended: Boolean)
        fun showLoadingState(state: Int)

        companion object {
            // loading
            const val STATE_LOADING = 0
            const val STATE_INPUT_CODE = 1

            const val STATE_CODE_INPUT_SUCCESS = 2
        }
    }

    interface Presenter: BaseContract.Presenter
}
