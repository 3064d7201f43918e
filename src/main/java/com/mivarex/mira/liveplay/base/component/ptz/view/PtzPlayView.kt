/*
 * Shows a notice in the play window when a preset fails and hides it two seconds later; the other
 * PTZ callbacks do nothing.
 */
package com.mivarex.mira.liveplay.base.component.ptz.view

import android.view.View
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import unnamed.PtzControllerCallback

/**
 * The PTZ overlay of one play window: after a PTZ command the window's controller reports as
 * failed it shows a short notice over the video for two seconds.
 */
class PtzPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView), PtzControllerCallback {
    private val notice: TextView
        get() = findViewById(R.id.ptz_play_notice)

    init {
        setContentView(R.layout.ptz_play_view)
        notice.visibility = View.GONE
    }

    override fun onPresetFailed() {
        notice.visibility = View.VISIBLE
        // Drops the pending hide first, so each failure restarts the delay: failures at 0 s and
        // 1.5 s hide the notice at 3.5 s. It clears every pending callback and message on this
        // view's handler.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ notice.visibility = View.GONE }, 2000)
    }

    override fun onPresetSuccess(cmd: Int, action: Int) {}

    override fun onMoveStart() {}

    override fun onMoveStop() {}
}
