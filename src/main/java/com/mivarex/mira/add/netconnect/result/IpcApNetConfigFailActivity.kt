/*
 * Shows the failure screen after AP-mode Wi-Fi setup fails, with each control handled by a small
 * listener class that calls back into this activity. onCreate starts two animations, hides the
 * refresh and quit controls while the shared add-device state is reconfiguring a network, and
 * builds a tappable reset hint. Back presses, from the title bar or the system key, go to
 * returnToPrevious in the base class.
 */
package com.mivarex.mira.add.netconnect.result

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import com.mivarex.ys.pub.ap.NetConfigPurpose
import kotlinx.android.synthetic.main.activity_ipc_ap_net_config_fail.*
import unnamed.AddDeviceData
import com.mivarex.mira.R as ResourceIds

class IpcApNetConfigFailActivity : NetConfigFailedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_ipc_ap_net_config_fail)
        title_bar.addBackButton(IpcBackListener(this))
        title_bar.setTitle(ResourceIds.string.auto_wifi_title_add_device)

        ap_gif_iv.setMovieResource(ResourceIds.raw.blue_light_quick)
        smart_gif_iv.setMovieResource(ResourceIds.raw.blue_light_slow)

        // In reconfigure mode these views are made INVISIBLE rather than GONE, so they keep their
        // space in the layout.
        if (AddDeviceData.getInstance().netConfigPurpose == NetConfigPurpose.RECONFIG_NETWORK) {
            refresh_network_layout.visibility = View.INVISIBLE
            quit_add_btn.visibility = View.INVISIBLE
        }

        retry_layout.setOnClickListener(IpcRetryListener(this))
        refresh_network_layout.setOnClickListener(IpcRefreshNetworkListener(this))

        //显示理由
        val resetTips = getString(ResourceIds.string.try_to_reset_device)
        var textReason: SpannableString? = SpannableString(resetTips + getString(ResourceIds.string.how_to_reset))
        // The span runs from resetTips.length to the full length, so only the appended
        // how-to-reset text is clickable.
        textReason!!.setSpan(IpcResetTipsSpan(this), resetTips.length, textReason!!.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span
        // would not react.
        step_third_tips_view.movementMethod = LinkMovementMethod.getInstance()
        step_third_tips_view.text = textReason!!
        quit_add_btn.setOnClickListener(IpcQuitAddListener(this@IpcApNetConfigFailActivity))
        wired_connect_failed_tips.setOnClickListener(
            IpcWiredTipsListener(this)
        )
    }

    override fun onBackPressed() {
       returnToPrevious()
    }
}
