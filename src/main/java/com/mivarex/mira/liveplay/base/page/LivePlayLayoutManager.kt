package com.mivarex.mira.liveplay.base.page

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View

abstract class LivePlayLayoutManager : RecyclerView.LayoutManager() {
    // called after a child view is added
    internal var viewAddedListener: ((View) -> Unit)? = null
    // gravity of the content, CENTER by default
    internal var gravity = Gravity.CENTER

    internal var pageWidth = 0
    internal var pageHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams = LivePlayLayout.LayoutParams()

    protected var contentRect = Rect()

    /**
     * Routes all additions through one hook so the listener sees every new child.
     */
    override fun addView(child: View, index: Int) {
        super.addView(child, index)
        // call the listener after added
        viewAddedListener?.invoke(child)
    }
}
