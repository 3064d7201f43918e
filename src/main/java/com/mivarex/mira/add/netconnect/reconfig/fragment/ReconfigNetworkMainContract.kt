/*
 * Declares an empty presenter and a view that shows or hides a searching state, receives each
 * SadpDeviceInfo found, and displays message strings.
 */
package com.mivarex.mira.add.netconnect.reconfig.fragment

import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BaseContract

interface ReconfigNetworkMainContract {
    interface Presenter : BaseContract.Presenter {

    }

    interface View2 : BaseContract.View {

        fun showSearching()

        fun hideSearching()

        fun onDeviceFound(info: SadpDeviceInfo)

        fun showMessage(message: String)
    }
}
