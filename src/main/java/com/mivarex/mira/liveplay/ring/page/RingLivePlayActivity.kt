/*
 * Full-screen ring page, reached through the route "/liveplay/ring", that shows over the lock
 * screen, wakes the display and keeps it on. It reads the caller info, device id, channel number
 * and notification id from its intent, logs a push-shown event and places a RingLivePlayFragment
 * in root_layout. A shared preference flag is true only while the page is paused, and destroying
 * the page posts a CallerInfoErrorEvent carrying the call id. Volume keys stop the ring player
 * before normal handling, and the back key is swallowed.
 */
package com.mivarex.mira.liveplay.ring.page

import android.app.KeyguardManager
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.liveplay.base.page.LivePlayActivity
import com.videogo.log.AppPushRecShowEvent
import com.videogo.pre.model.device.doorbell.CallerInfo
import org.greenrobot.eventbus.EventBus
import com.mivarex.mira.R
import unnamed.CallerInfoErrorEvent
import unnamed.Logger2
import unnamed.PreferenceKeys

@Route(path = "/liveplay/ring")
class RingLivePlayActivity : LivePlayActivity() {

    companion object {
        private const val TAG = "RingLivePlayActivity"
    }

    private var deviceId: String? = null

    private var callerInfo: CallerInfo? = null

    private var notificationId: String? = null

    private var channelNo = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // show over the lock screen, turn the screen on and keep it on
        window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        val km = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        // requestDismissKeyguard exists only from API 26, so older devices rely on the
        // FLAG_DISMISS_KEYGUARD window flag alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            km.requestDismissKeyguard(this, DismissCallback())
        }
        // Portrait is requested before super.onCreate and setContentView, so the layout is built
        // in that orientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ring_live_play_activity)
        // The safe cast leaves callerInfo null when the extra is missing or of another type, and
        // the fragment is then created with null.
        callerInfo = intent.getSerializableExtra("com.videogo.EXTRA_CALLER_INFO") as? CallerInfo
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        // Falls back to channel 1, the same value the field starts with.
        channelNo = intent.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1)
        notificationId = intent.getStringExtra("NOTIFICATION_ID")
        val logEvent = AppPushRecShowEvent(notificationId)
        OblatixLog.log(logEvent)

        supportFragmentManager.beginTransaction()
                .replace(R.id.root_layout, RingLivePlayFragment.newInstance(deviceId, channelNo, callerInfo))
                .commit()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Every RingLivePlayFragment attached to the activity releases its ring player, then
            // the key falls through to super so the normal volume handling still runs.
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                for (fragment: Fragment in supportFragmentManager.fragments) {
                    if (fragment is RingLivePlayFragment) {
                        fragment.releaseRingPlayer()
                    }
                }
            }
            KeyEvent.KEYCODE_BACK -> {
                // Returning true consumes the back key before super sees it, so back never closes
                // this page.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        PreferenceKeys.RING_LIVEPLAY_INTO_BACKGROUND.setValue(false)
        super.onResume()
    }

    override fun onPause() {
        PreferenceKeys.RING_LIVEPLAY_INTO_BACKGROUND.setValue(true)
        super.onPause()
    }

    override fun onDestroy() {
        // Cleared again here so a page destroyed while paused does not leave the flag set to true.
        PreferenceKeys.RING_LIVEPLAY_INTO_BACKGROUND.setValue(false)
        // The call id is null when no caller info was passed.
        EventBus.getDefault().post(CallerInfoErrorEvent(callerInfo?.callId))
        super.onDestroy()
    }

    /**
     * Only logs the result of the dismiss request, at error level for all three outcomes.
     */
    class DismissCallback : KeyguardManager.KeyguardDismissCallback() {

        override fun onDismissCancelled() {
            super.onDismissCancelled()
            Logger2.e(TAG, "onDismissCancelled")
        }

        override fun onDismissError() {
            super.onDismissError()
            Logger2.e(TAG, "onDismissError")
        }

        override fun onDismissSucceeded() {
            super.onDismissSucceeded()
            Logger2.e(TAG, "onDismissSucceeded")
        }
    }

}
