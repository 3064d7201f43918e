/*
 * Explains that setting up the device's Wi-Fi requires a reset. The title and button text depend
 * on the key_is_from_device_setting extra. When opened from device settings, the reset button
 * starts AutoWifiNetConfigActivity with the serial, Wi-Fi support and network capability.
 * Otherwise it simply closes, as the back button always does. On creation the activity tags itself
 * in ActivityStack and looks up the device by serial in DeviceManager.
 */
package com.mivarex.mira.add.reset

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mivarex.mira.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.cameralist.CameraUtil
import com.videogo.device.DeviceInfoEx
import unnamed.ActivityStack
import unnamed.DeviceManager
import com.mivarex.mira.R

class ResetIntroduceActivity : BaseActivity(), View.OnClickListener {

    /**
     * The serial comes from the "SerialNo" extra and is null when that extra is absent; it is then
     * used both for the device lookup and for the next intent.
     */
    private var serialNo: String? = ""
    /**
     * This stays null when DeviceManager has no device for the serial, and the null is then passed
     * on as the network capability.
     */
    private var deviceInfo: DeviceInfoEx? = null
    private var fromDeviceSetting: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        // The activity is registered under its class name so it can be found in ActivityStack by
        // that name.
        ActivityStack.getInstance().putTaggedActivity(ResetIntroduceActivity::class.java.name, this)
        setContentView(R.layout.auto_wifi_reset_introduce)
        serialNo = intent.getStringExtra("SerialNo")
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(serialNo)
        fromDeviceSetting = intent.getBooleanExtra("key_is_from_device_setting", false)

        if (fromDeviceSetting) {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.reset_device_offline)
            findViewById<TextView>(R.id.tvTip).setText(R.string.set_device_wifi_network_need_reset_the_device)
            findViewById<Button>(R.id.btnReset).setText(R.string.hc_public_next_button_txt)
        } else {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.hc_add_reset_device)
            findViewById<TextView>(R.id.tvTip).setText(R.string.set_device_wifi_network_need_reset_the_device)
            findViewById<Button>(R.id.btnReset).setText(R.string.already_reset)
        }

        findViewById<Button>(R.id.btnReset).setOnClickListener(this)
        findViewById<Button>(R.id.btnBack).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btnReset) {
            // Only the device-settings path continues to network configuration. From anywhere
            // else, the button just closes this screen after the user has reset the device.
            if (fromDeviceSetting) {
                val intent = Intent(this, AutoWifiNetConfigActivity::class.java)
                intent.putExtra("SerialNo", serialNo)
                // Wi-Fi support is always passed as true here, while network support comes from
                // the device's capability.
                intent.putExtra("support_Wifi", true)
                intent.putExtra("support_net_work", CameraUtil.isSupportNetWork(deviceInfo?.getNetCapability()))
                intent.putExtra("key_is_from_device_setting", true)
                startActivity(intent)
            } else {
                finish()
            }
        } else if (id == R.id.btnBack) {
            finish()
        }
    }

    companion object
}
