/*
 * Pairs an empty presenter contract and an empty view contract for the reconfiguration activity.
 */
package com.mivarex.mira.add.netconnect.reconfig.activity

import com.videogo.app.BaseContract

interface ReconfigNetworkContract {
    interface Presenter : BaseContract.Presenter {

    }

    interface View2 : BaseContract.View {

    }
}
