/*
 * Pairs the DHCP screen's switch-update callback with an empty presenter contract.
 */
package com.mivarex.mira.add.netconnect.dhcpconfig

import com.videogo.app.BaseContract

interface DhcpConfigOpenContract {

    interface View2 : BaseContract.View {
        fun updateDhcpSwitch(enabled: Boolean)
    }

    interface Presenter : BaseContract.Presenter {

    }
}
