/*
 * Declares the siren settings presenter and view interfaces. The view extends the shared
 * ext-device View2 with relay type listing, siren parameter display, refresh and enable toggling.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import com.mivarex.mira.pre.alarmhost.axiom.model.RelayTypeInfo

/**
 * Siren setting contract.
 */
class SirenSettingContract {
    interface Presenter : ExtDeviceSettingContract.Presenter

    interface SirenSettingView : ExtDeviceSettingContract.View2 {
        fun showRelayTypes(relayTypes: List<RelayTypeInfo>)

        fun showSirenParams(warnType: Int, alarmLevel: Int, delay: Int, doubtAlarm: Boolean)

        fun refresh()

        fun setSirenEnabled(enabled: Boolean)
    }
}
