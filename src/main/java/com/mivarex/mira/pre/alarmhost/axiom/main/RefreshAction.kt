/*
 * Runs on each pull-to-refresh of the main screen and chooses the load from the activity's
 * refreshMode. A mode of 0, meaning nothing was requested, first becomes 3. The mode is then
 * copied to the presenter, and unknown modes do nothing.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import com.mivarex.mira.library.view.pulltorefresh.IPullToRefresh
import unnamed.IsapiRepository

class RefreshAction(private val activity: AxiomMainNewActivity) : Function2<IPullToRefresh<*>, Boolean, Unit> {

    override fun invoke(refreshView: IPullToRefresh<*>, isRefresh: Boolean) {
        if (AxiomMainNewActivity.getRefreshMode(activity) == 0) {
            AxiomMainNewActivity.resetRefreshMode(activity)
        }
        val presenter = AxiomMainNewActivity.getPresenter(activity)
        if (presenter != null) {
            presenter.refreshMode = AxiomMainNewActivity.getRefreshMode(activity)
            when (presenter.refreshMode) {
                1, 2 -> presenter.loadSubsysStatus()
                3 -> {
                    // Only mode 3 subscribes to communication and battery status, alongside the
                    // subsystem load.
                    val communicationStatus = IsapiRepository.getCommunicationStatus(presenter.deviceId).rxGet()
                    presenter.subscribe(communicationStatus, CommunicationSubscriber(presenter))
                    val batteryStatus = IsapiRepository.getBatteryStatus(presenter.deviceId).rxGet()
                    presenter.subscribe(batteryStatus, BatterySubscriber(presenter))
                    presenter.loadSubsysStatus()
                }
                4 -> presenter.refreshAfterArm()
                5 -> presenter.refreshAfterDisarm()
            }
        }
    }
}
