/*
 * Base class for the setup-failure screens that provides the navigation exits its subclasses and
 * their listeners call. It snapshots the network config type from the shared AddDeviceData in
 * onCreate and writes it back on every resume, undoing changes other screens made meanwhile.
 */
package com.mivarex.mira.add.netconnect.result

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.component.wificonfig.ap.activity.ApInputWifiInfoActivity
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity
import com.mivarex.mira.add.netconnect.WiredConnectConfirmActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.devicemgt.add.NetConfigType
import unnamed.ActivityStack
import unnamed.AddDeviceData

open class NetConfigFailedActivity : BaseActivity() {
    private var netConfigType: NetConfigType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        netConfigType = AddDeviceData.getInstance().netConfigType
    }

    override fun onResume() {
        super.onResume()
        netConfigType?.let {
            AddDeviceData.getInstance().netConfigType = it
        }
    }

    internal fun returnToPrevious() {

        val previousPage = when (AddDeviceData.getInstance().netConfigType) {
            // Both AP modes return to the Wi-Fi input screen, clearing activities above it; any
            // other type closes the smart-add activities tracked by ActivityStack and this screen.
            NetConfigType.AP_MODE, NetConfigType.OBLATIX_AP_MODE -> ApInputWifiInfoActivity::class.java
            else -> null
        }
        if (previousPage == null) {
            ActivityStack.getInstance().finishActivitiesOf(SmartAddCameraActivity::class.java)
            finish()
        } else {
            startActivity(Intent(this, previousPage).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            finish()
        }
    }

    internal fun openActivityService() {
        // 清空添加设备的共享数据
        AddDeviceData.getInstance()
        // Nulling the singleton drops the shared add-device data before leaving; a null router
        // result skips the quit call.
        AddDeviceData.instance = null
        (ARouter.getInstance()
            .build("/common/activity/service")
            .navigation() as ActivityUtilsService?)?.quitAddDevice(this, true)
    }

    /**
     * 跳转到有线连接确认页面
     */
    internal fun goToWiredConnect(){
        // The snapshot field is not updated, so when this screen resumes later, onResume writes
        // the earlier type back.
        AddDeviceData.getInstance().netConfigType = NetConfigType.LINE_CONNECT
        intent = Intent(this, WiredConnectConfirmActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun onBackPressed() {
       returnToPrevious()
    }

}
