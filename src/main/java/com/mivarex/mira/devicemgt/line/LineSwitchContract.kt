/*
 * Declares the line switch screen's view, which adds setSwitchState, and its presenter interface.
 */
package com.mivarex.mira.devicemgt.line

import com.videogo.app.BaseContract

class LineSwitchContract {
    interface LineSwitchView : BaseContract.View {
        fun setSwitchState(status : Int, checkAble: Boolean)
    }

    interface Presenter : BaseContract.Presenter {

    }
}
