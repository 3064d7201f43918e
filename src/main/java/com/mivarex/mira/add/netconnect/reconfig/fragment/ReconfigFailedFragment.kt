/*
 * Shows the generic reconfiguration failure screen, with the same retry button and
 * reset-instructions link as the doorbell screen plus a wired-connection option. Tapping the wired
 * option switches the shared config type to LINE_CONNECT before opening
 * WiredConnectConfirmActivity. For two add-device types, the failure tip text is replaced with a
 * type-specific message.
 */
package com.mivarex.mira.add.netconnect.reconfig.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.mivarex.mira.add.netconnect.WiredConnectConfirmActivity
import com.mivarex.mira.add.reset.HowToResetDeviceAcivity
import com.mivarex.mira.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import com.videogo.app.BaseFragment
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import com.videogo.widget.BottomLineTextView
import unnamed.AddDeviceData
import com.mivarex.mira.R as ResourceIds

class ReconfigFailedFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(ResourceIds.layout.fragment_reconfig_failed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(ResourceIds.id.retry_btn)
            .setOnClickListener { startActivity(Intent(context, ApOpenDeviceWiFiActivity::class.java)) }

        //set how-to-reset link
        val tryToResetTips = getString(ResourceIds.string.try_to_reset_device)
        val tryToReset = StringBuilder()
        tryToReset.append(tryToResetTips)
        tryToReset.append(getString(ResourceIds.string.how_to_reset))
        // Only the how_to_reset text, from the tip's length to the end, is clickable;
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span start would join the link.
        val spannableString = SpannableString(tryToReset.toString())
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(context, HowToResetDeviceAcivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                // Color c3 is applied only while the fragment has a context; otherwise only the
                // underline is set.
                if (context != null) ds.color = ContextCompat.getColor(
                    context!!, ResourceIds.color.c3
                )
            }
        }, tryToResetTips.length, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val tips = view.findViewById<TextView>(ResourceIds.id.reset_tips)
        tips.movementMethod = LinkMovementMethod.getInstance()
        tips.text = spannableString

        view.findViewById<BottomLineTextView>(ResourceIds.id.wired_connect_failed_tips)
            .setOnClickListener {
                // Replaces the AP_MODE value that the hosting activity sets before showing this
                // screen. With CLEAR_TOP, if WiredConnectConfirmActivity is already in the task,
                // the activities above it are cleared.
                AddDeviceData.getInstance().netConfigType = NetConfigType.LINE_CONNECT
                val intent = Intent(context, WiredConnectConfirmActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }

        // With no add-device type recorded, the layout's own failure tip stays and the method ends
        // here.
        val deviceType = AddDeviceData.getInstance().addDeviceType ?: return

        // Only second-generation doorbells and the AXIOM hub get a replacement tip; every other
        // type keeps the default.
        when (deviceType) {
            AddDeviceType.DOORBELL_SECOND_GENERAL -> view.findViewById<TextView>(ResourceIds.id.failed_tips)
                .setText(ResourceIds.string.hc_add_ap_config_wifi_password_error)
            AddDeviceType.AXIOM_HUB -> view.findViewById<TextView>(ResourceIds.id.failed_tips)
                .setText(ResourceIds.string.add_ap_config_fail_wifi_axiom_error)
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
