/*
 * Turns a RecyclerView into a paged grid of play windows. The window mode and the adapter size
 * decide how many windows make a page and how many pages there are, and pageIndex picks which page
 * the layout manager places. A GestureDetector fed from both touch callbacks turns taps into the
 * click callbacks and horizontal flings into page turns. Every page move goes through showPage,
 * and swapWindows drives a drag swap through the adapter while drag and visibility listeners
 * bracket it.
 */
package com.mivarex.mira.liveplay.base.page

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup

/**
 * The live view grid: a RecyclerView that shows one page of windows at a time (windowMode gives
 * rows x columns), pages with a horizontal swipe, and reports taps, double taps, page changes,
 * window drags and the first layout to the live view fragment.
 */
class LivePlayLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    interface OnPageChangeListener {
        fun onPageChanged(pageIndex: Int)
    }

    interface ComponentVisibilityListener {
        fun onHideComponents()
        fun onShowComponents()
    }

    interface OnDragListener {
        fun onDragStarted()
        fun onDragEnded()
    }

    /**
     * Adapter of the grid: items can be swapped (drag) and removed (blanked); windows with a player
     * are told apart from empty ones.
     */
    abstract class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        abstract fun swapItems(fromPosition: Int, toPosition: Int)
        abstract fun removeItem(position: Int)
        abstract fun isSelectedAt(pos: Int): Boolean
        abstract fun hasPlayer(holder: ExViewHolder): Boolean
        abstract fun bindPlayerHolder(holder: ExViewHolder)
    }

    class LayoutParams : RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    /**
     * addOnPageChangeListener skips a listener already in this list; the visibility and drag lists
     * below take duplicates, and a listener added twice is called twice.
     */
    val pageChangeListeners = ArrayList<OnPageChangeListener>()
    private val visibilityListeners = ArrayList<ComponentVisibilityListener>()
    private val dragListeners = ArrayList<OnDragListener>()

    var onClickListener: (() -> Unit)? = null
    var onDoubleClickListener: (() -> Unit)? = null
    var onLayoutListener: (() -> Unit)? = null
    var canDragChild = true

    var windowMode = WindowMode.ONE
        set(value) {
            // Re-running showPage with the current index clamps it to the new page count. For
            // example, page 2 of 9 items in FOUR (3 pages) becomes page 0 in NINE (1 page).
            // requestLayout follows because showPage relays out only when the index moves.
            if (field != value) {
                field = value
                showPage(pageIndex)
                requestLayout()
            }
        }

    /**
     * DYNAMIC puts every item on one page, with at least one window; fixed modes take their own
     * count.
     */
    val windowCount: Int
        get() = if (windowMode == WindowMode.DYNAMIC) Math.max(adapter?.itemCount ?: 1, 1) else windowMode.windowCount

    var pageIndex = 0
        private set

    val pageCount: Int
        get() {
            val count = adapter?.itemCount ?: 0
            // Ceiling division: 10 items at 4 windows a page give (10 + 3) / 4 = 3 pages; no
            // adapter or no items still counts as one page.
            return if (count == 0) 1 else (count + windowCount - 1) / windowCount
        }

    /**
     * Falls back to CENTER, and ignores a set, when the layout manager is not a
     * LivePlayLayoutManager.
     */
    var gravity: Int
        get() = (layoutManager as? LivePlayLayoutManager)?.gravity ?: Gravity.CENTER
        set(value) {
            (layoutManager as? LivePlayLayoutManager)?.let {
                it.gravity = value
                requestLayout()
            }
        }

    /** Area the windows of the current page cover, in this layout's coordinates. */
    val actualRect: Rect
        get() = (layoutManager as? WindowModeLayoutManager)?.actualRect ?: Rect(0, 0, width, height)

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        // Fires only after the double-tap timeout has passed with no second tap, so a double tap
        // never also counts as a click. The return values of these callbacks go unused, since both
        // touch methods discard the detector's result.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onClickListener?.invoke()
            return false
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onDoubleClickListener?.invoke()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // a horizontal fling turns the page: to the left shows the next one
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                // showPage clamps, so a fling past the first or last page leaves the page as it
                // is.
                if (velocityX < 0) showPage(pageIndex + 1) else showPage(pageIndex - 1)
                return true
            }
            return false
        }
    })

    init {
        overScrollMode = OVER_SCROLL_NEVER
    }

    fun addOnPageChangeListener(listener: OnPageChangeListener) {
        if (!pageChangeListeners.contains(listener)) pageChangeListeners.add(listener)
    }

    fun setPageChangeListener(listener: OnPageChangeListener) {
        addOnPageChangeListener(listener)
    }

    fun addComponentVisibilityListener(listener: ComponentVisibilityListener) {
        visibilityListeners.add(listener)
    }

    fun setDragListener(listener: OnDragListener) {
        dragListeners.add(listener)
    }

    /** Shows the page holding the position. */
    override fun scrollToPosition(position: Int) {
        // Position 5 in FOUR is page 1; a negative position shows page 0.
        showPage(if (position < 0) 0 else position / windowCount)
    }

    /** Shows a page (kept within the pages there are); listeners hear of a real change only. */
    fun showPage(page: Int) {
        val target = Math.max(0, Math.min(page, pageCount - 1))
        if (target != pageIndex) {
            pageIndex = target
            requestLayout()
            // Iterates over a copy so a listener may add or remove listeners while being told.
            for (listener in ArrayList(pageChangeListeners)) listener.onPageChanged(target)
        }
    }

    /** Swaps two windows of the grid, as a drag of one window onto another does. */
    fun swapWindows(from: Int, to: Int) {
        val adapter = adapter as? Adapter ?: return
        // Does nothing unless the adapter is a LivePlayLayout.Adapter, dragging is allowed and the
        // two positions differ.
        if (!canDragChild || from == to) return
        // Drag and visibility listeners wrap the swap. Components are hidden before the adapter
        // swaps, only the two changed positions are rebound, and then components are shown again
        // and the drag ended.
        for (listener in dragListeners) listener.onDragStarted()
        for (listener in visibilityListeners) listener.onHideComponents()
        adapter.swapItems(from, to)
        adapter.notifyItemChanged(from)
        adapter.notifyItemChanged(to)
        for (listener in visibilityListeners) listener.onShowComponents()
        for (listener in dragListeners) listener.onDragEnded()
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // The detector also sees events that go on to children, so a tap on a window still reaches
        // the click callbacks.
        gestureDetector.onTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        // Always true, so the layout keeps receiving the rest of a gesture after ACTION_DOWN and
        // the detector can see its taps and flings.
        return super.onTouchEvent(e) || true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Called after every layout pass, with the children already placed.
        onLayoutListener?.invoke()
    }
}
