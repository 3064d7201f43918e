/*
 * Hosts the settings screen for one external device of an alarm hub. It reads the device from the
 * launching intent, chooses the settings fragment that matches the device type, and gives that
 * fragment the same device through its arguments. Device types that are not listed fall through to
 * the repeater settings.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.os.Bundle
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomActivity
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import kotlinx.android.synthetic.main.activity_ext_device_setting.*

class ExtDeviceSettingActivity : BaseAxiomActivity() {
    private var deviceInfo: AxiomExtDeviceInfo? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ext_device_setting)
        // 无线设备信息
        deviceInfo = intent.getSerializableExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO") as AxiomExtDeviceInfo
        var fragment: ExtDeviceSettingFragment
        title_bar.setTitle(R.string.setting)
        title_bar.addBackButton()

        val transaction = supportFragmentManager.beginTransaction()
        // 切换fragment
        when (deviceInfo!!.deviceType) {
            ExtDeviceType.Card -> {
                fragment = CardSettingFragment()
                attachDeviceArguments(fragment)
            }
            ExtDeviceType.RadioAlarm, ExtDeviceType.WiredSiren -> {
                fragment = SirenSettingFragment()
                attachDeviceArguments(fragment)
            }
            ExtDeviceType.KeyPad, ExtDeviceType.CardReader, ExtDeviceType.WiredKeyPad -> {
                fragment = KeypadSettingFragment()
                attachDeviceArguments(fragment)
            }
            ExtDeviceType.OutputModule, ExtDeviceType.WiredOutputModule -> {
                fragment = OutputModuleSettingFragment()
                attachDeviceArguments(fragment)
            }
            ExtDeviceType.RemoteControl -> {
                fragment = RemoteCtrlSettingFragment()
                attachDeviceArguments(fragment)
            }
            ExtDeviceType.WirelessReceiver -> {
                fragment = ExtensionFragment()
                attachDeviceArguments(fragment)
            }
            else -> {
                fragment = RepeaterSettingFragment()
                attachDeviceArguments(fragment)
            }
        }
        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            transaction.add(R.id.container, fragment)
            transaction.commit()
        }
    }

    // Puts the device under the same key the activity was started with, so every fragment reads it
    // the same way.
    private fun attachDeviceArguments(fragment: ExtDeviceSettingFragment) {
        val bundle = Bundle()
        bundle.putSerializable("com.videogoEXTRA_WIRELESS_DEVICE_INFO", deviceInfo)
        fragment.setArguments(bundle)
    }
}
