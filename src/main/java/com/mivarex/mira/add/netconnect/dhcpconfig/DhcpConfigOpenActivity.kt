/*
 * Lets the user switch DHCP on or off for a device described by a SadpDeviceInfo, using an admin
 * password, both taken from the launching intent. The activity acts as the view: it wires the
 * buttons and hands both values to its presenter, which performs the write and calls
 * updateDhcpSwitch back on success. The switch shows on only when mDHCPEnable equals 1. The
 * manual-IP link is visible only while DHCP is off. Every finish reports RESULT_OK to the caller.
 */
package com.mivarex.mira.add.netconnect.dhcpconfig

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.activity_dhcp_config_open_layout.*
import unnamed.IntentHelper
import com.mivarex.mira.R as ResourceIds

class DhcpConfigOpenActivity : BaseActivity(), DhcpConfigOpenContract.View2 {

    /**
     * The presenter is created lazily on first use in onCreate and keeps this activity as its
     * view.
     */
    private val presenter by lazy { DhcpConfigOpenPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_dhcp_config_open_layout)

        // The nullable cast turns a missing extra into null, which the check below handles.
        presenter.sadpDeviceInfo = intent.getSerializableExtra(KEY_SADP_DATA) as SadpDeviceInfo?
        presenter.adminPassword = IntentHelper.getStringExtra2(intent, KEY_ADMIN_PASSWORD)

        // Both values are required. The screen closes before any view is wired, and because finish
        // is overridden, even this early exit returns RESULT_OK.
        if (presenter.sadpDeviceInfo == null || presenter.adminPassword.isNullOrBlank()) {
            finish()
            return
        }

        title_bar.setTitle(ResourceIds.string.hc_add_net_config)
        title_bar.setBackClickListener(BackClickListener(this))

        val modelTips = getString(ResourceIds.string.hc_add_open_dhcp_tips)
        val appName = getString(ResourceIds.string.app_name)
        // The tips string is a format pattern that takes the app name as its argument.
        dhcp_set_tips.text = String.format(modelTips, appName)
        manual_set_ip_link.setOnClickListener(ManualSetIpClickListener(this))
        switch_btn.setOnClickListener(DhcpSwitchClickListener(this))
        btn_next.setOnClickListener(FinishClickListener(this))
        // Only the value 1 counts as enabled, so 0 or any other value starts the switch off.
        updateDhcpSwitch(presenter.sadpDeviceInfo?.mDHCPEnable == 1)
    }

    override fun updateDhcpSwitch(enabled: Boolean) {
        switch_btn.setSwitchState(enabled)
        manual_set_ip_link.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    /**
     * This covers both the Next button and the early exit in onCreate.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    private class BackClickListener(private val activity: DhcpConfigOpenActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            activity.onBackPressed()
        }
    }

    private class ManualSetIpClickListener(private val activity: DhcpConfigOpenActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Passes the password and device info on under the same keys this screen reads.
            val nextIntent = Intent(activity, ManualSetIpActivity::class.java)
            nextIntent.putExtra(KEY_ADMIN_PASSWORD, activity.presenter.adminPassword)
            nextIntent.putExtra(KEY_SADP_DATA, activity.presenter.sadpDeviceInfo)
            activity.startActivity(nextIntent)
        }
    }

    private class DhcpSwitchClickListener(private val activity: DhcpConfigOpenActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The request is the inverse of the cached flag, not of the switch's drawn state. For
            // example, 1 saves false, while 0 or null saves true. The presenter changes the flag
            // only on success, so after a failure the next tap repeats the same request.
            when (activity.presenter.sadpDeviceInfo?.mDHCPEnable) {
                1 -> activity.presenter.saveDhcpConfig(false)
                else -> activity.presenter.saveDhcpConfig(true)
            }
        }
    }

    private class FinishClickListener(private val activity: DhcpConfigOpenActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            activity.finish()
        }
    }

    companion object {
        const val KEY_ADMIN_PASSWORD = "KEY_ADMIN_PASSWORD"
        const val KEY_SADP_DATA = "KEY_SADP_DATA"
    }
}
