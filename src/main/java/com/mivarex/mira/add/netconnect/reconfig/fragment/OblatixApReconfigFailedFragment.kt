/*
 * Shows the reconfiguration failure screen used for doorbell devices. It has a retry button that
 * restarts AP setup through ApOpenDeviceWiFiActivity and a tip sentence whose trailing part is a
 * tappable link to reset instructions. All of this work happens in onViewCreated, against views
 * from the inflated layout.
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
import com.mivarex.mira.add.reset.HowToResetDeviceAcivity
import com.mivarex.mira.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import com.videogo.app.BaseFragment
import com.mivarex.mira.R as ResourceIds

class OblatixApReconfigFailedFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(ResourceIds.layout.fragment_oblatix_reconfig_failed, container, false)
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
        // The span runs from the end of the tip text to the end of the whole string, so only the
        // how_to_reset part is a link; with a 20-character tip and a 10-character link it covers
        // indices 20 to 30.
        val spannableString = SpannableString(tryToReset.toString())
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(context, HowToResetDeviceAcivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                // The link is always underlined but is recolored only while the fragment is
                // attached; with no context it keeps the default link color.
                if (context != null) ds.color = ContextCompat.getColor(
                    context!!, ResourceIds.color.c3
                )
            }
        }, tryToResetTips.length, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val tips = view.findViewById<TextView>(ResourceIds.id.reset_tips)
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tips.movementMethod = LinkMovementMethod.getInstance()
        tips.text = spannableString
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
