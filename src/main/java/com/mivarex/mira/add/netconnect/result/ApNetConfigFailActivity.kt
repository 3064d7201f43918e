/*
 * Shows the recovery options after AP-mode network configuration fails. onCreate locks the screen
 * to portrait and fills in the layout. It swaps two step texts for AXIOM_HUB devices and binds
 * each button to a small listener that records a tracking event and then navigates through a
 * method of this activity or its parent. The third step's text ends in a clickable link built from
 * two string resources. Back presses from the title bar and from the system both go to
 * returnToPrevious().
 */
package com.mivarex.mira.add.netconnect.result

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.mivarex.mira.add.reset.HowToResetDeviceAcivity
import com.mivarex.mira.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.widget.GifView
import com.videogo.widget.TitleBar
import unnamed.ActionTracker
import unnamed.AddDeviceData
import com.mivarex.mira.R

class ApNetConfigFailActivity : NetConfigFailedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        // This is set before super.onCreate, so the portrait request is in place before the base
        // class and the layout run.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ap_net_config_fail)

        findViewById<TitleBar>(R.id.title_bar).addBackButton(BackClickListener(this))
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.auto_wifi_title_add_device)

        val dataCache = AddDeviceData.getInstance()
        // Other device types keep the texts defined in the layout.
        if (dataCache.deviceType === AddDeviceType.AXIOM_HUB) {
            (findViewById<View>(R.id.step_first_error) as TextView)
                    .setText(R.string.add_ap_config_fail_wifi_axiom_error)
            (findViewById<View>(R.id.step_second_tips_view) as TextView)
                    .setText(R.string.add_ap_config_fail_axiom_net_error)
        }
        when (AddDeviceData.getInstance().deviceType) {
            else -> {
            }
        }

        (findViewById<View>(R.id.gif_iv) as GifView).setVisibility(View.GONE)

        findViewById<View>(R.id.retry_btn).setOnClickListener(OpenWifiClickListener(this))
        findViewById<View>(R.id.refresh_network).setOnClickListener(FinishClickListener(this))

        val btnText = getString(R.string.try_to_reset_device)
        val word = btnText + getString(R.string.how_to_reset)

        // Only the appended how_to_reset text is clickable. If btnText has 10 characters and the
        // full string has 15, the span covers indices 10 to 15.
        val spannableString = SpannableString(word)
        val span = HowToResetSpan(this)

        // The TextView below also gets LinkMovementMethod, without which a ClickableSpan receives
        // no taps.
        spannableString.setSpan(span, btnText.length, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        (findViewById<View>(R.id.step_third_tips_view) as TextView).setMovementMethod(LinkMovementMethod.getInstance())
        (findViewById<View>(R.id.step_third_tips_view) as TextView).setText(spannableString)

        findViewById<View>(R.id.quit_add_btn).setOnClickListener(QuitClickListener(this))

        findViewById<View>(R.id.wired_connect_failed_tips).setOnClickListener(WiredTipsClickListener(this))
    }

    /**
     * Not calling super keeps the default finish from running.
     */
    public override fun onBackPressed() {
        returnToPrevious()
    }

    /**
     * Sends the title bar's back button through onBackPressed, so both back paths behave the same.
     */
    internal class BackClickListener(private val activity: ApNetConfigFailActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.onBackPressed()
        }
    }

    internal class OpenWifiClickListener(private val activity: ApNetConfigFailActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            ActionTracker.track(170052)
            // This screen is not finished, so it stays below the Wi-Fi screen on the back stack.
            val intent = Intent(activity, ApOpenDeviceWiFiActivity::class.java)
            activity.startActivity(intent)
        }
    }

    internal class FinishClickListener(private val activity: ApNetConfigFailActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            ActionTracker.track(170053)
            // The caller receives RESULT_OK. Calling overridePendingTransition right after
            // finish() replaces the default exit animation with the fade.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
            activity.overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
        }
    }

    internal class HowToResetSpan(private val activity: ApNetConfigFailActivity) : ClickableSpan() {
        override fun onClick(widget: View) {
            ActionTracker.track(170054)
            activity.intent2activity(HowToResetDeviceAcivity::class.java)
        }

        /**
         * This replaces ClickableSpan's default styling entirely, so the link is underlined in
         * color c3 instead of the theme's link color.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = ContextCompat.getColor(activity, R.color.c3)
        }
    }

    internal class QuitClickListener(private val activity: ApNetConfigFailActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            ActionTracker.track(170055)
            activity.openActivityService()
        }
    }

    internal class WiredTipsClickListener(private val activity: ApNetConfigFailActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            ActionTracker.track(170056)
            activity.goToWiredConnect()
        }
    }
}
