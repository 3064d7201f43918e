/*
 * Shows the failure screen for AP-mode configuration, with three choices: retry, the reset guide,
 * or quit. Back is handled by returnToPrevious. onCreate attaches a small nested listener to each
 * control, and each listener keeps a reference to the activity. Each action listener records a
 * tracking event before it navigates.
 */
package com.mivarex.mira.add.netconnect.result

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.mivarex.mira.add.reset.HowToResetDeviceAcivity
import com.mivarex.mira.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TitleBar
import unnamed.EventTracker
import com.mivarex.mira.R

class YsApConfigFailedActivity : NetConfigFailedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is requested before super.onCreate so the screen is created in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oblatix_ap_config_failed)

        findViewById<TitleBar>(R.id.title_bar).run {
            setBackClickListener(BackClickListener(this@YsApConfigFailedActivity))
            setTitle(R.string.auto_wifi_title_add_device)
        }
        findViewById<Button>(R.id.retry_btn).setOnClickListener(OpenApWifiClickListener(this))
        findViewById<BottomLineTextView>(R.id.quit_add_btn).setOnClickListener(QuitAddClickListener(this))
        findViewById<Button>(R.id.reset_btn).setOnClickListener(ResetClickListener(this))

    }

    override fun onBackPressed() {
        returnToPrevious()
    }

    /**
     * Back from the title bar goes through onBackPressed and shares the system back path.
     */
    class BackClickListener(private val activity: YsApConfigFailedActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            activity.onBackPressed()
        }
    }

    class OpenApWifiClickListener(private val activity: YsApConfigFailedActivity): View.OnClickListener {
        override fun onClick(view: View?) {
            EventTracker.track(170052)
            // Retry starts ApOpenDeviceWiFiActivity on top of this screen, and this failure screen
            // is not finished.
            activity.startActivity(Intent(activity, ApOpenDeviceWiFiActivity::class.java))
        }
    }

    class QuitAddClickListener(private val activity: YsApConfigFailedActivity): View.OnClickListener {
        override fun onClick(view: View?) {
            EventTracker.track(170055)
            // The quit action is delegated to openActivityService after the tracking event is
            // recorded.
            activity.openActivityService()
        }
    }

    class ResetClickListener(private val activity: YsApConfigFailedActivity): View.OnClickListener {
        override fun onClick(view: View?) {
            EventTracker.track(170054)
            activity.intent2activity(HowToResetDeviceAcivity::class.java)
        }
    }
}
