/*
 * Supplies the progress screen with the DeviceInfoEx cached in DeviceUpgradePoller for the current
 * device. The value is read once at construction, so it is null if nothing was cached. On destroy
 * it calls DeviceUpgradePoller.release.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import unnamed.AxiomHubDataManager
import unnamed.DeviceUpgradePoller

class LanguageSwitchProgressPresenter(val view: LanguageSwitchProgressContract.View) : BasePresenter(
    view
), LanguageSwitchProgressContract.Presenter {
    private val deviceId: String = AxiomHubDataManager.getInstance().deviceId
    val deviceInfo: DeviceInfoEx? = DeviceUpgradePoller.getDeviceInfo(deviceId)

    override fun onDestroy() {
        super.onDestroy()
        DeviceUpgradePoller.release()
    }
}
