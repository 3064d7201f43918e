/*
 * Keeps the window overlay hidden until a recording is ready, then counts seconds from a start
 * time it takes itself. A MSG_TICK message redraws the time and posts itself again every second.
 * Stop, save and failure all go through hideRecording, which calls stopTimer and hides the
 * overlay. Attaching a controller that is already recording shows the overlay at once.
 */
package com.mivarex.mira.liveplay.base.component.record.view

import android.os.Message
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import unnamed.ComponentBase
import unnamed.RecordController
import unnamed.RecordControllerCallback
import java.util.Locale

/**
 * The record overlay of one play window: while its RecordController records, it shows a
 * recording mark with the time recorded so far (mm:ss), refreshed every second.
 */
class RecordPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView), RecordControllerCallback {
    /**
     * Taken from elapsedRealtime, which does not jump with wall-clock changes. It is reset on each
     * show, so a recording found on attach counts from the attach, not from its real start.
     */
    private var startTime = 0L

    private val timeText: TextView
        get() = findViewById(R.id.record_play_time)

    init {
        setContentView(R.layout.record_play_view)
        visibility = View.GONE
    }

    override fun setController(controller: ComponentBase?) {
        super.setController(controller)
        if ((controller as? RecordController)?.recording == true) showRecording()
    }

    private fun showRecording() {
        startTime = SystemClock.elapsedRealtime()
        visibility = View.VISIBLE
        startTimer()
    }

    private fun hideRecording() {
        stopTimer()
        visibility = View.GONE
    }

    override fun startTimer() {
        // Removing a pending tick first keeps a second call from running two tick chains.
        handler.removeMessages(MSG_TICK)
        updateTime()
        handler.sendEmptyMessageDelayed(MSG_TICK, 1000)
    }

    private fun updateTime() {
        val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000
        // Minutes are not wrapped into hours: 125 s gives 02:05, and 3725 s gives 62:05.
        timeText.text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_TICK) {
            updateTime()
            handler.sendEmptyMessageDelayed(MSG_TICK, 1000)
            return true
        }
        // Other messages are reported as not handled here.
        return false
    }

    override fun onRecordReady() {
        showRecording()
    }

    override fun onRecordStarted() {}

    override fun onRecordStopped() {
        hideRecording()
    }

    override fun onRecordSaved(fileName: String?, stopRequested: Boolean) {
        hideRecording()
    }

    override fun onRecordFailed() {
        hideRecording()
    }

    companion object {
        private const val MSG_TICK = 1
    }
}
