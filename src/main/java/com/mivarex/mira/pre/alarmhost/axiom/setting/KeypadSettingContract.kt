/*
 * Keypad contract that reuses the external-device presenter and adds view callbacks for a nullable
 * enabled flag and a nullable level.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

class KeypadSettingContract {
    interface Presenter : ExtDeviceSettingContract.Presenter

    interface SettingCallback : ExtDeviceSettingContract.View2 {
        abstract fun onEnabledChanged(enabled: Boolean?)

        abstract fun onLevelChanged(level: Int?)
    }
}
