/*
 * Places the windows of the current page of the attached LivePlayLayout. Each pass works out
 * columns, rows and cell size from the window mode, records the covered area in contentRect for
 * actualRect, and lays out only the adapter positions of pageIndex in row-major order. It never
 * scrolls, so LivePlayLayout changes pages by relayout.
 */
package com.mivarex.mira.liveplay.base.page

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View

/**
 * Lays out the current page of a LivePlayLayout as a grid of its window mode: each window is a
 * column's width wide and ratio (height to width) times that high; the grid sits at the top, the
 * bottom or the middle of the layout as gravity says.
 */
class WindowModeLayoutManager(private val context: Context) : LivePlayLayoutManager() {
    /** height-to-width ratio of a window; 0 uses the window mode's own ratio */
    var ratio = 0F

    /**
     * Set while attached to a LivePlayLayout and cleared on detach; without it, onLayoutChildren
     * lays out nothing.
     */
    private var layout: LivePlayLayout? = null

    val actualRect: Rect
        get() = Rect(contentRect)

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        layout = view as? LivePlayLayout
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        layout = null
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every child is scrapped first, so each pass rebuilds the page from nothing.
        detachAndScrapAttachedViews(recycler)
        val playLayout = layout ?: return
        val mode = playLayout.windowMode
        val count = playLayout.windowCount
        // DYNAMIC example: 5 windows give ceil(sqrt 5) = 3 columns and (5 + 2) / 3 = 2 rows. A
        // 1080-wide page at the default 3:4 ratio gets 360 x 270 cells and a 540-high grid, which
        // with CENTER in 1920 of height starts at 690.
        val column = if (mode == WindowMode.DYNAMIC) Math.max(1, Math.ceil(Math.sqrt(count.toDouble())).toInt()) else mode.column
        val row = if (mode == WindowMode.DYNAMIC) (count + column - 1) / column else mode.row
        pageWidth = width - paddingLeft - paddingRight
        val cellWidth = pageWidth / column
        val windowRatio = if (ratio > 0) ratio else if (mode.ratio > 0) mode.ratio else 3F / 4F
        val cellHeight = (cellWidth * windowRatio).toInt()
        pageHeight = cellHeight * row
        val available = height - paddingTop - paddingBottom
        val top = paddingTop + when (gravity) {
            Gravity.TOP -> 0
            Gravity.BOTTOM -> available - pageHeight
            else -> (available - pageHeight) / 2
        }
        // The width is cellWidth times column, which can fall short of pageWidth by the remainder
        // of the division.
        contentRect.set(paddingLeft, top, paddingLeft + cellWidth * column, top + pageHeight)
        // contentRect is already set, so actualRect reports the grid area even with no items.
        if (state.itemCount == 0) return
        // A page holds count positions, e.g. page 1 in FOUR covers positions 4 to 7; the last page
        // stops at the item count.
        val start = playLayout.pageIndex * count
        val end = Math.min(start + count, state.itemCount)
        for (pos in start until end) {
            val child: View = recycler.getViewForPosition(pos)
            addView(child)
            val idx = pos - start
            val left = paddingLeft + (idx % column) * cellWidth
            val childTop = top + (idx / column) * cellHeight
            child.measure(
                View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY)
            )
            layoutDecorated(child, left, childTop, left + cellWidth, childTop + cellHeight)
        }
    }

    override fun canScrollHorizontally() = false

    override fun canScrollVertically() = false
}
