/*
 * Playback-limit overlay on a live-play view. startTimer records a start time and starts a
 * main-thread handler that redraws a countdown each second while the view is visible; once five
 * seconds have passed, it asks the PlayTimeoutComponent controller to stop playing. stopTimer
 * cancels pending ticks. The limit button hides the tip and reschedules the controller's own
 * timeout message, using playSecondsLimit or freePlaySeconds from the displayed device.
 */
package com.mivarex.mira.liveplay.base.component.limit.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import java.lang.ref.WeakReference
import com.mivarex.mira.R
import unnamed.DeviceRequests
import unnamed.PlayTimeoutComponent

open class LimitPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView) {

    /**
     * Base for the countdown, in elapsedRealtime milliseconds; set only by startTimer.
     */
    private var startTime: Long = 0;
    private val limitHandler: LimitHandler = LimitHandler(this)

    protected val controller: PlayTimeoutComponent?
        get() = getController<PlayTimeoutComponent>()

    private class LimitHandler(playView: LimitPlayView) : Handler(Looper.getMainLooper()) {
        // A weak reference lets the view be collected even while a delayed message still holds
        // this handler.
        private var viewRef = WeakReference(playView)
        override fun handleMessage(msg: Message) {
            viewRef.get()?.let {
                when (msg.what) {
                    1 -> {
                        refreshLimitText(it)
                        if (it.visibility == View.VISIBLE) {
                            // The tick re-posts itself only while visible, so hiding the view or
                            // stopTimer ends the loop.
                            sendEmptyMessageDelayed(1, 1000)
                        }
                    }
                }
            }
        }
    }

    companion object {
        // Counts down five seconds from the start time, then stops playback
        @JvmStatic
        fun refreshLimitText(view: LimitPlayView) {
            // A missing or non-positive playSecondsLimit sets isSleepMode, which selects the
            // minutes-and-countdown prompt; a positive limit shows the sleep_mode string instead.
            val isSleepMode = (view.getDeviceCameraInfo()?.deviceInfo?.playSecondsLimit ?: 0) <= 0

            // Example: 3200 ms after startTime, leftTime is 1800 and the text shows
            // Math.round(1.8f) = 2.
            var leftTime = 5 * 1000 - (SystemClock.elapsedRealtime() - view.startTime)
            if (leftTime > 0) {
                if (isSleepMode) {
                    val freePlaySeconds = view.getDeviceCameraInfo()?.deviceInfo?.freePlaySeconds ?: 300
                    // Integer division: with freePlaySeconds = 300 this gives "5", and with freePlaySeconds = 90 it gives
                    // "1".
                    val minute = (freePlaySeconds / 60).toString();
                    view.findViewById<TextView>(R.id.limit_text).text =
                        view.context.getString(R.string.limit_prompt, minute) + "(" +
                                Math.round(leftTime / 1000f) + ")"
                } else {
                    view.findViewById<TextView>(R.id.limit_text).setText(R.string.sleep_mode)
                }
            } else {
                // Nothing happens if no controller is attached.
                val controller = view.controller
                controller?.stopPlaying()
            }
        }
    }

    final override fun startTimer() {
        super.startTimer()
        // Set before the first tick is posted, because each tick measures from it.
        startTime = SystemClock.elapsedRealtime();
        limitHandler.sendEmptyMessage(1);
    }

    final override fun stopTimer() {
        super.stopTimer()
        // Only the pending tick is removed; startTime keeps its old value until the next
        // startTimer.
        limitHandler.removeMessages(1)
    }

    init {
        setContentView(R.layout.limit_play_view);
        findViewById<Button>(R.id.limit_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                controller?.let { controller ->
                    controller.page?.hideLimitTip(controller.getDisplayTarget())
                    // The controller's pending message 1 is cancelled first, so at most one
                    // rescheduled timeout remains.
                    controller.timerHandler.removeMessages(1);
                    // If playSecondsLimit <= 0, the limit is rescheduled after freePlaySeconds seconds, but only when freePlaySeconds > 0
                    // and the play type is 0.
                    if ((controller.getDisplayTarget()?.deviceInfo?.playSecondsLimit ?: 0) <= 0) {
                        controller.getDisplayTarget()?.let {
                            val playerManager = controller.getPlayerManager()
                            if (playerManager != null) {
                                if (it.deviceInfo.freePlaySeconds > 0 && playerManager.getPlayType() == 0) {
                                    controller.lastStartTime = SystemClock.elapsedRealtime();
                                    controller.timerHandler
                                        .sendEmptyMessageDelayed(1, 1000L * it.deviceInfo.freePlaySeconds);
                                }
                            }
                        }

                    } else {
                        // Example: playSecondsLimit 60 schedules message 1 after 55000 ms, five
                        // seconds early, matching the five-second countdown above.
                        controller.lastStartTime = SystemClock.elapsedRealtime();
                        controller.timerHandler.sendEmptyMessageDelayed(
                            1,
                            (controller.getDisplayTarget()!!.deviceInfo.playSecondsLimit - 5) * 1000L
                        );

                        // Also sends an asynchronous remote request for the target's device and
                        // channel, passing null; the assertions throw if either is missing.
                        DeviceRequests.forChannel(
                            controller.getDisplayTarget()?.device?.deviceId!!,
                            controller.getDisplayTarget()?.channel?.channelIndex!!
                        ).asyncRemote(null)

                    }
                }
            }

        })
    }
}
