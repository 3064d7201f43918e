/*
 * Declares the calls ShareDeviceSettingPresenter makes on its screen: loading, an integer value,
 * and a load error.
 */
package com.mivarex.mira.devicemgt

import com.videogo.app.BaseContract

interface ShareDeviceSettingContract {
    interface ShareDeviceSettingView : BaseContract.View {
        fun showSensitivity(sensitivity: Int)
        fun showLoading()
        fun showLoadError()
    }

    interface Presenter : BaseContract.Presenter
}
