/*
 * Pairs a view that receives loaded chime info or a load failure with a presenter that adds no
 * members.
 */
package com.mivarex.mira.add.devices.doorbell.ys

import com.videogo.app.BaseContract
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo

interface ChimeTypeSelectContract {
    interface View2 : BaseContract.View{
        fun onChimeInfoLoaded(chimeInfo: ChimeInfo)
        fun onLoadFailed()
    }
    interface Presenter: BaseContract.Presenter{
    }
}
