/*
 * Extends the external-device setting contract with card-type and linked-subsystem calls for the
 * view. The presenter adds nothing of its own.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

/**
 * Contract for the card settings screen.
 */
class CardSettingContract {
    interface View2 : ExtDeviceSettingContract.View2 {

        fun showSubsys(subsysIndex:Int?)

        fun showCardType(cardType: String?)

        fun hideRelateSubsys()
    }

    interface Presenter : ExtDeviceSettingContract.Presenter
}
