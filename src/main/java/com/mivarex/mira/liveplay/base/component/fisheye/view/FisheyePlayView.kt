/*
 * Shows or hides one mark in the play window from the fisheye state. Pausing always hides it.
 * Resuming reads the controller's state again, so the mark comes back after a pause only while a
 * correction is still on.
 */
package com.mivarex.mira.liveplay.base.component.fisheye.view

import android.view.View
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import unnamed.FisheyeControllerCallback
import unnamed.LivePlayFisheyeController

/**
 * The fisheye overlay of one play window: while the window's fisheye controller shows a corrected
 * picture (state other than -1) it marks the window as corrected; it goes when the correction is
 * off or the play pauses.
 */
class FisheyePlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView), FisheyeControllerCallback {
    private val mark: TextView
        get() = findViewById(R.id.fisheye_play_mark)

    init {
        setContentView(R.layout.fisheye_play_view)
        mark.visibility = View.GONE
    }

    override fun onStateChanged(status: Int) {
        mark.visibility = if (status == -1) View.GONE else View.VISIBLE
    }

    override fun onPlayResumed() {
        // A missing controller counts as -1, so the mark stays hidden.
        onStateChanged(getController<LivePlayFisheyeController>()?.state ?: -1)
    }

    override fun onPlayPaused() {
        mark.visibility = View.GONE
    }
}
