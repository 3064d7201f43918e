/*
 * A settings row for alarm reminders or the do-not-disturb setting. refreshUi picks the label and
 * the on/off state from the device's support flags. A tap logs an event and opens the alarm remind
 * page through the React Native router service. The row is hidden for offline devices, for W2S
 * devices and for devices whose defence support value is 0.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.videogo.arouter.reactnative.ReactNativeRouterService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.LogEvent
import unnamed.SettingHolderBinding

@SettingHolderBinding(SettingType.TYPE_ALARM_REMIND)
class AlarmRemindHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?) :
    AbstractSettingHolder(view, host, subscription) {

    override fun getLayoutId() = R.layout.layout_device_setting_alarm_remind

    private var defenceText: TextView? = null// 防区 label
    private var defenceStateText: TextView? = null // 开/关 状态

    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        if(ex == null){
            return false
        }
        // Any non-zero support_defence value counts as supported, negative values included.
        return ex.getSupportValue("support_defence") != 0 && ex.isOnline && DeviceModel.W2S != ex.deviceModel
    }

    override fun findViews() {
        defenceText = findView(R.id.defence)
        defenceStateText = findView(R.id.defence_state)
    }

    override fun refreshUi() {
        if(updateVisibility(this)){
            setItemVisible(true)
            val ex = host?.device!!
            val model = ex.deviceModel
            // If either disturb-mode flag equals 1, the label switches to the disturb setting
            // text.
            val isMesh = ex.getSupportValue("support_distrub_new_mode") == 1
                    || ex.getSupportValue("support_distrub_mode") == 1
            defenceText?.let {
                it.setText(if(isMesh) R.string.hc_device_setting_disturb_setting else R.string.detail_defend_c1_c2_f1)
            }
            var isDefenceOn = true

            defenceStateText?.let {
                it.setTextColor(ContextCompat.getColorStateList(host!!.activity, R.color.on_off_text_selector))
            }
            // The first matching case sets the state: new disturb mode uses isAlarmRemindOn; older
            // disturb mode shows the inverse of isDefenceOn, so defence on shows off; otherwise
            // isDefenceOn is shown directly.
            if (ex.getSupportValue("support_distrub_new_mode") == 1) {
                isDefenceOn = ex.isAlarmRemindOn
            } else if (ex.getSupportValue("support_distrub_mode")==1) {
                if (ex.isDefenceOn) {
                    isDefenceOn = false
                }
            } else {
                isDefenceOn = ex.isDefenceOn
            }
            defenceStateText?.let {
                it.setText(if(isDefenceOn) R.string.hc_public_on else R.string.off)
            }
            defenceStateText?.let {
                it.isEnabled = isDefenceOn
            }


            view.visibility = View.VISIBLE
            view.tag = false

            view.setOnClickListener(this)
        }else{
            setItemVisible(false)
        }

    }

    override fun onClick(v: View?) {
        // A missing host or device ends the click before anything is logged.
        val host = host?:return
        val activity = host.activity
        val ex = host.device?: return
        OblatixLog.log(LogEvent(140001))
        // If the router returns no service, the tap only logs the event.
        ARouter.getInstance().navigation(ReactNativeRouterService::class.java)?.also {
            it.toAlarmRemindPage(activity, ex.deviceID)
        }
    }
}
