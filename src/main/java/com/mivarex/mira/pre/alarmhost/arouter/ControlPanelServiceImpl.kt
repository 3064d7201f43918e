/*
 * Lets other modules open the alarm hub's control panel screens through ARouter, under the service
 * path below. Each open method first calls syncHubData to load the given device into the shared
 * AxiomHubDataManager singleton, and only then navigates, so the hub state is set before the
 * screen starts. The detail and record entries open the same user-verify route and differ only in
 * the login-type extra (2 versus 1). The advanced entry opens device settings, keyed by the
 * device's serial number.
 */
package com.mivarex.mira.pre.alarmhost.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.ControlPanelService
import unnamed.AxiomHubDataManager
import unnamed.DeviceInfo2

@Route(path = "/controlPanel/service")
class ControlPanelServiceImpl : ControlPanelService {
    override fun init(context: Context?) {
    }

    override fun openControlPanel(context: Context, deviceInfo: DeviceInfo2) {
        syncHubData(deviceInfo)
        ARouter.getInstance()
            .build("/device/alarm/axiomMainActivity")
            .navigation(context)
    }

    override fun openControlPanelDetail(context: Context, deviceInfo: DeviceInfo2) {
        syncHubData(deviceInfo)
        ARouter.getInstance()
            .build("/device/alarm/userVerifyActivity").withInt("com.videogo"+"EXTRA_EN_LOGIN_TYPE", 2)
            .navigation(context)
    }

    override fun openControlPanelRecord(context: Context, deviceInfo: DeviceInfo2) {
        syncHubData(deviceInfo)
        ARouter.getInstance()
            .build("/device/alarm/userVerifyActivity").withInt("com.videogo"+"EXTRA_EN_LOGIN_TYPE", 1)
            .navigation(context)
    }

    override fun openControlPanelAdvanced(context: Context, deviceInfo: DeviceInfo2) {
        syncHubData(deviceInfo)

        ARouter.getInstance()
            .build("/hikConnectModule/device/setting")
            .withString("key_device_id", deviceInfo.serialNumber)
            .navigation(context)
    }
    
    /**
     * Copies the device's info into AxiomHubDataManager and resets its per-device state
     */
    private fun syncHubData(deviceInfo: DeviceInfo2) {
        AxiomHubDataManager.getInstance().upgradeSupported = deviceInfo.isUpgradeSupported
        AxiomHubDataManager.getInstance().serialNumber = deviceInfo.serialNumber
        AxiomHubDataManager.getInstance().vendor = deviceInfo.vendor
        // Channels and the default channel are cleared so that values from a previously opened hub
        // do not carry over to this device.
        AxiomHubDataManager.getInstance().channels = null
        AxiomHubDataManager.getInstance().defaultChannel = null
        AxiomHubDataManager.getInstance().needsRefresh = false
        AxiomHubDataManager.getInstance().owner = deviceInfo.isOwner
        // Resetting this flag lets ErrorHandler.handleErrorCode react again, once, to a 400, 401
        // or 404 for the newly opened panel.
        AxiomHubDataManager.getInstance().userVerifyShown = false
    }
}
