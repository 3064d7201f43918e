/*
 * Pairs the manual IP view, which can return to DHCP configuration, with its presenter.
 */
package com.mivarex.mira.add.netconnect.dhcpconfig

import com.videogo.app.BaseContract

/**
 * 手动配置Ip
 */
interface ManualSetIpContract {
    interface View2 : BaseContract.View {
        fun returnToDhcpConfig()
    }

    interface Presenter : BaseContract.Presenter
}
