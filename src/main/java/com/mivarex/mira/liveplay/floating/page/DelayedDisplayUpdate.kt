/*
 * Keeps the floating fragment and, when run, resumes the visible players of its live view; it
 * skips the call once that view is gone.
 */
package com.mivarex.mira.liveplay.floating.page

/** Run a moment after cameras were added to a floating window: starts the windows now shown. */
class DelayedDisplayUpdate(private val fragment: FloatingLivePlayFragment) : Runnable {
    override fun run() {
        fragment.livePlayFragment?.takeIf { it.view != null }?.resumeVisiblePlayers(false)
    }
}
