/*
 * Opens DeviceSettingActivity when the settings title button is tapped, passing the activity's
 * device id under the extra key key_device_id.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.content.Intent
import android.view.View
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity

class SettingClickListener(private val activity: AxiomMainNewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(activity, DeviceSettingActivity::class.java)
        intent.putExtra("key_device_id", AxiomMainNewActivity.getDeviceId(activity))
        activity.startActivity(intent)
    }
}
