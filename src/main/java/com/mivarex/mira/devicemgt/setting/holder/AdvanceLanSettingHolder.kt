/*
 * A settings row for W2S devices that, when tapped, opens the wireless configuration screen for
 * the current device.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.device.w2s.wirelessconfig.W2sWireLessConfigActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.SettingHolderBinding

@SettingHolderBinding(SettingType.TYPE_ADVANCE_LAN_SETTING)
class AdvanceLanSettingHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?)
    : AbstractSettingHolder(view, host, subscription)
{

    override fun getLayoutId() = R.layout.layout_device_setting_advance_lan

    override fun findViews() {}

    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        if(ex == null){
            return false
        }
        val model = ex.deviceModel?: return false
        // Shown only for an online W2S; a null device or a null model hides it.
        return  model == DeviceModel.W2S && ex.isOnline
    }

    override fun refreshUi() {
        // The click listener is set only when the row is supported, so a hidden row never gets
        // one.
        if(updateVisibility(this)){
            setItemVisible(true)
            view.setOnClickListener(this)
        }else{
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        val host = host
        host?.let {
            val ac = it.activity
            // return@let leaves only the lambda, so a missing device launches nothing.
            val ex = host.device?:return@let
            val intent = Intent(ac, W2sWireLessConfigActivity::class.java)
            // The screen gets the device serial and a fixed config type of 1.
            intent.putExtra("com.videogo.W2S_CONFIG_TYPE", 1)
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", ex.deviceSerial)
            ac.startActivity(intent)
        }
    }
}
