/*
 * Hides the operation bar while a drag in the play layout is under way, then recomputes its
 * visibility once the drag ends.
 */
package com.mivarex.mira.liveplay.main.page

import com.mivarex.mira.liveplay.base.page.LivePlayLayout

class DragListener(private val fragment: MainLivePlayFragment) : LivePlayLayout.OnDragListener {
    override fun onDragStarted() {
        fragment.hideOperationBar()
    }

    override fun onDragEnded() {
        fragment.updateOperationBarVisibility()
    }
}
