/*
 * Hands a battery status answer to the presenter's view, and does nothing when the answer holds no
 * battery.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import com.videogo.pre.http.bean.isapi.BatteryStatusResp

/**
 * Battery answer of a full refresh (RefreshAction mode 3): the first battery's percent becomes the
 * hub's battery bar; no battery leaves the bar as it is.
 */
class BatterySubscriber(private val presenter: AxiomMainNewPresenter) : AxiomSubscriber<BatteryStatusResp>(presenter.view) {
    override fun onNext(t: BatteryStatusResp?) {
        // The safe-call chain returns early on a null answer, a null or empty BatteryList, or a
        // first entry without Battery.
        val battery = t?.BatteryList?.firstOrNull()?.Battery ?: return
        presenter.view.showSignalLevel(battery.percent)
    }
}
