/*
 * A settings row that shows the device's alarm duration in seconds and, when tapped, opens the
 * alarm time setting screen with the current value.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.activity.AlarmTimeSettingActivity
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.SettingHolderBinding
import java.util.Locale

@SettingHolderBinding(SettingType.TYPE_ALARM_DURATION)
class AlarmDurationHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?)
    : AbstractSettingHolder(view, host, subscription)
{
    private var durationText: TextView? = null

    override fun getLayoutId() = R.layout.layout_device_setting_alarm_duration

    override fun findViews() {
        durationText = findView(R.id.alarming_continue_time_tv)
    }


    override fun refreshUi() {
        if(updateVisibility(this)){
            setItemVisible(true)
            // The device is non-null here, because isSupported returns true only for a non-null
            // device with extended status.
            val ex = host?.device!!
            val extStatusInfo = ex.extStatus
            durationText?.let {
                // For example, an alarmDuration of 30 is shown as 30s.
                it.text = String.format(Locale.getDefault(), "%ds", extStatusInfo.alarmDuration)
            }
            view.setOnClickListener(this)
        }else{
            this.setItemVisible(false)
        }
    }
    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        if(ex == null){
            return false
        }
        val extStatusInfo = ex.extStatus
        // A negative duration or missing extended status hides the row; a duration of zero is
        // still shown.
        return if(extStatusInfo == null)  false else  extStatusInfo.alarmDuration >= 0
    }

    override fun onClick(v: View?) {
        // If the host, the device or the extended status is missing, the click ends without doing
        // anything.
        val host = host?:return
        val ex = host.device?:return
        val activity = host.activity
        val extStatusInfo = ex.extStatus?:return
        val intent = Intent(activity, AlarmTimeSettingActivity::class.java)
        // The current duration is passed as the origin value, together with a fixed description
        // type of 3.
        intent.putExtra("key_des_type", 3)
        intent.putExtra("key_origin_value", extStatusInfo.alarmDuration)
        activity.startActivity(intent)
    }
}
