/*
 * Wraps a vertical ScrollView in the pull-to-refresh base, which gets the inner scrolling view
 * from createRefreshableView and asks the two readiness checks when a pull may start. The inner
 * view passes every overScrollBy call, with its own scroll range, to OverScrollHandler along with
 * the outer widget. It also reports each scroll change to the one listener set through
 * setScrollViewListener. Its touch interception remembers where the gesture began at ACTION_DOWN.
 * Once a move is mostly sideways, it stops intercepting for the rest of that gesture so children
 * can take it.
 */
package com.mivarex.mira.pre.alarmhost.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ScrollView
import com.mivarex.mira.library.view.pulltorefresh.IPullToRefresh
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase
import unnamed.Logger2
import unnamed.OverScrollHandler

class PullToRefreshObservableScrollView : PullToRefreshBase<ScrollView?> {
    /**
     * Single listener read by the inner view's onScrollChanged; while null, scroll changes are not
     * reported, and each setScrollViewListener call replaces it.
     */
    private var scrollListener: ScrollViewListener? = null
    private val logTag = PullToRefreshObservableScrollView::class.java.simpleName

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, mode: IPullToRefresh.Mode?) : super(context, mode) {}

    /**
     * Inner so it can read the outer scrollListener and hand the outer widget to
     * OverScrollHandler.
     */
    inner class ObservableScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
        /**
         * Touch position saved at ACTION_DOWN; each ACTION_MOVE measures its distances from here.
         */
        private var downY = 0f
        private var downX = 0f
        private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
        /**
         * Set once a gesture is judged horizontal, so later moves of the same gesture return false
         * at once; DOWN, UP and CANCEL clear it.
         */
        private var horizontalScrolling = false
        private fun getScrollRange(): Int {
            return if (childCount > 0) {
                val child = getChildAt(0)
                // Child height minus the inner viewport height, floored at 0: a child of 1500 in a
                // view of height 1000 with paddings 20 and 30 gives 1500 - 950 = 550, while a
                // child of 900 gives 0; with no child the range is 0.
                Math.max(0, child.height - (height - paddingBottom - paddingTop))
            } else 0
        }

        override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
            // Super runs first so the ScrollView's own scrolling and its return value are kept;
            // the handler then sees the same deltas.
            val ret = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)
            OverScrollHandler.handleOverScroll(this@PullToRefreshObservableScrollView, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent)
            return ret
        }

        // Reports whether the content is at its bottom, at its top or in between, then the current offset.
        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)
            // Bottom needs exact equality, e.g. offset 550 plus inner height 950 equals child
            // 1500; because bottom is tested first, a child exactly as tall as the inner height
            // reports bottom at offset 0, not top.
            if (scrollY + height - paddingTop - paddingBottom == getChildAt(0).height) {
                scrollListener?.onScrollBottom()
            } else if (scrollY == 0) {
                scrollListener?.onScrollTop()
            } else {
                scrollListener?.onScrollMiddle()
            }
            if (scrollListener != null) {
                // onScrollY follows the position callback on every change.
                scrollListener!!.onScrollY(scrollY)
            }
        }

        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
            if (ev == null) {
                return super.onInterceptTouchEvent(ev)
            }
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = ev.y
                    downX = ev.x
                    horizontalScrolling = false
                    Logger2.debug(logTag, "ACTION_DOWN")
                }
                MotionEvent.ACTION_MOVE -> {
                    if (horizontalScrolling) return false
                    val moveY = ev.y
                    val moveX = ev.x
                    // Distances are absolute, so direction does not matter; example with touchSlop
                    // 16: a move of 30 across and 10 down returns false, while 10 across and 30
                    // down falls through to super.
                    val distanceX = Math.abs(moveX - downX)
                    val distanceY = Math.abs(moveY - downY)
                    Logger2.debug(logTag, "distanceX=" + distanceX + ",distanceY=" + distanceY + ",mTouchSlop=" + touchSlop)
                    // A mainly horizontal swipe is left to the child views.
                    if (distanceX > touchSlop && distanceX > distanceY) {
                        Logger2.debug(logTag, "水平滑动")
                        horizontalScrolling = true
                        return false
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> horizontalScrolling = false
            }
            // Down, up, cancel and non-horizontal moves still go through super, so ordinary
            // vertical scroll interception keeps working.
            return super.onInterceptTouchEvent(ev)
        }
    }

    override fun createRefreshableView(context: Context, attrs: AttributeSet): View {
        return ObservableScrollView(context, attrs)
    }

    override fun getPullToRefreshScrollDirection(): Orientation {
        return Orientation.VERTICAL
    }

    fun setScrollViewListener(scrollViewListener: ScrollViewListener?) {
        scrollListener = scrollViewListener
    }

    override fun isReadyForPullStart(): Boolean {
        // A pull from the start is allowed only at scroll offset 0.
        return refreshableView!!.scrollY == 0
    }

    override fun isReadyForPullEnd(): Boolean {
        val scrollView = refreshableView
        val childAt = scrollView?.getChildAt(0)
        if (childAt != null) {
            // Compares the inner offset with the child height minus this outer widget's height:
            // child 1500 and height 1000 make it ready from offset 500; with no child, a pull from
            // the end never starts.
            return getRefreshableView()!!.scrollY >= childAt.height - height
        }
        return false
    }

    /**
     * Fed by onScrollChanged: exactly one of top, middle or bottom on each change, then onScrollY
     * with the new offset.
     */
    interface ScrollViewListener {
        fun onScrollTop()
        fun onScrollMiddle()
        fun onScrollBottom()
        fun onScrollY(scrollY: Int)
    }

}
