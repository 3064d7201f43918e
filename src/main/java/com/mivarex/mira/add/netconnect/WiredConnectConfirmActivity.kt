/*
 * Shows a portrait screen that asks the user to confirm the wired connection, then routes onward
 * based on why network setup was started. When the button is tapped, it reads netConfigPurpose
 * from the shared AddDeviceData singleton. For device adding it forwards the launching intent to
 * SmartAddCameraActivity. For reconfiguration it navigates through ARouter to the
 * re-network-config route with the device serial number. If no purpose is set, tapping does
 * nothing.
 */
package com.mivarex.mira.add.netconnect

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.ys.pub.ap.NetConfigPurpose
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.activity_line_connect_confirm.*
import unnamed.AddDeviceData
import com.mivarex.mira.R as ResourceIds

@Route(path = "/addModule/netconnect/line/confirm")
class WiredConnectConfirmActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        ARouter.getInstance().inject(this)

        setContentView(ResourceIds.layout.activity_line_connect_confirm)
        titla_bar.setTitle(ResourceIds.string.auto_wifi_cer_config_title3)
        titla_bar.addBackButton()
        btnLineConnetOk.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // A null purpose returns from the click at once, so no navigation happens.
        when(AddDeviceData.getInstance().netConfigPurpose ?: return) {
            NetConfigPurpose.DEVICE_ADD -> {
                // Reusing the incoming intent carries every extra this screen received on to
                // SmartAddCameraActivity.
                val intent = intent
                intent.setClass(this, SmartAddCameraActivity::class.java)
                // Assigning flags replaces any flags the incoming intent had. CLEAR_TOP brings an
                // existing SmartAddCameraActivity instance forward and drops the screens above it,
                // including this one.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                overridePendingTransition(ResourceIds.anim.alpha_fake_fade, ResourceIds.anim.alpha_fake_fade)
            }
            NetConfigPurpose.RECONFIG_NETWORK -> {
                val serialNo = AddDeviceData.getInstance().deviceSerialNo()
                // This screen is not finished here, so it stays on the back stack under the
                // re-config screen.
                ARouter.getInstance().build("/addModule/device/reNetConfig")
                        .withString("key_device_serialNo", serialNo)
                        .navigation()
                overridePendingTransition(ResourceIds.anim.alpha_fake_fade, ResourceIds.anim.alpha_fake_fade)
            }
        }
    }
}
