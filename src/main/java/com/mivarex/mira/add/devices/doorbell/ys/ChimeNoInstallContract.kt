package com.mivarex.mira.add.devices.doorbell.ys

import com.videogo.app.BaseContract

/**
 * Contract between the chime setting screen and its presenter.
 */
interface ChimeNoInstallContract {
    interface Presenter : BaseContract.Presenter {
    }

    interface ChimeNoInstallView : BaseContract.View{
        /**
         * Called after the chime settings are saved; status carries the duration that was sent.
         */
        fun onChimeSetSucceeded(status: Int)
        fun onOperationFailed()
    }
}
