/*
 * Declares the presenter's callbacks into the screen: showing a loaded value or a load failure.
 */
package com.mivarex.mira.devicemgt

import com.videogo.app.BaseContract

interface DetectionSensitivityContract {
    interface Presenter : BaseContract.Presenter

    interface DetectionSensitivityView : BaseContract.View {
        fun showSensitivity(sensitivity: String)
        fun showLoadError()
    }
}
