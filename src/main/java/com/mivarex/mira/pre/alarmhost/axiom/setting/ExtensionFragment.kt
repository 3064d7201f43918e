/*
 * Extension-module settings screen that creates one ExtensionPresenter on first request and
 * returns it afterwards, needing an attached activity.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

class ExtensionFragment : ExtDeviceSettingFragment() {
    private var presenter: ExtensionPresenter? = null

    override fun createPresenter(): ExtDeviceSettingContract.Presenter? {
        if (presenter == null) {
            presenter = ExtensionPresenter(activity!!, this)
        }
        return presenter
    }
}
