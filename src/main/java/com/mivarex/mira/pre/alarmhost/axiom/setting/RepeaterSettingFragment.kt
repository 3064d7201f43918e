/*
 * Repeater settings screen that creates one RepeaterSettingPresenter bound to its host activity
 * and returns that same instance on later createPresenter calls.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

class RepeaterSettingFragment : ExtDeviceSettingFragment() {

    private var presenter: RepeaterSettingPresenter? = null

    override fun createPresenter(): ExtDeviceSettingContract.Presenter {
        if (presenter == null) {
            presenter = RepeaterSettingPresenter(activity!!, this)
        }

        return presenter!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
