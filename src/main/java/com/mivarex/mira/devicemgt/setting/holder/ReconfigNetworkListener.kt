/*
 * Starts AP-mode network reconfiguration for an Axiom hub when the dialog button is pressed. It
 * fills the shared AddDeviceData instance with purpose, device type, config type, serial, name and
 * a talkSupported flag. It then sets the reconfig flag on AxiomHubDataManager and cancels auto
 * logout. All of this state is written before navigation to the route is requested.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.DialogInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.pre.alarmhost.axiom.util.LogoutManager
import com.mivarex.ys.pub.ap.NetConfigPurpose
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType

import unnamed.AddDeviceData
import unnamed.AxiomHubDataManager

class ReconfigNetworkListener(private val mHolder: AxiomSettingHolder) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        //启动ap配网
        AddDeviceData.getInstance().netConfigPurpose = NetConfigPurpose.RECONFIG_NETWORK
        AddDeviceData.getInstance().addDeviceType = AddDeviceType.AXIOM_HUB
        AddDeviceData.getInstance().netConfigType = NetConfigType.AP_MODE
        AddDeviceData.getInstance().serial = mHolder.deviceSerial
        // Null when host or device info is missing.
        AddDeviceData.getInstance().deviceName = mHolder.host?.deviceInfo?.getDeviceName()
        // A missing host or device info, or an offline device, stores false.
        AddDeviceData.getInstance().talkSupported = mHolder.host?.deviceInfo?.isOnline() ?: false
        AxiomHubDataManager.getInstance().reconfigNetwork = true
        LogoutManager.getInstance().cancelAutoLogout()
        ARouter.getInstance().build("/addModule/device/ap/open/wifi").navigation()
    }

}
