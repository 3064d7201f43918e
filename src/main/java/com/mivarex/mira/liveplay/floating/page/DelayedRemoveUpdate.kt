/*
 * When run, asks the floating window's grid for a new layout pass; it does nothing once the live
 * view has no view.
 */
package com.mivarex.mira.liveplay.floating.page

/** Run a moment after cameras were taken from a floating window: lays the rest out again. */
class DelayedRemoveUpdate(private val fragment: FloatingLivePlayFragment) : Runnable {
    override fun run() {
        fragment.getLivePlayLayout()?.requestLayout()
    }
}
