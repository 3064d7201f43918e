/*
 * Gives a custom view group horizontal drag, fling and two-finger zoom handling, with subclasses
 * supplying the scroll range. Touch moves change scaledScroll, the offset in scaled units.
 * applyScrollDelta derives scroll from it by dividing by scale, then invalidates. A fling hands
 * the offset to a Scroller, which computeScroll advances frame by frame; it ends drag scrolling
 * once the animation is over and no drag is active. The isDragging, isDragScrolling and isZooming
 * flags are readable from outside but set only here and in subclasses.
 */
package com.mivarex.mira.library.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import unnamed.Logger2

abstract class BaseScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : ViewGroup(context, attrs, defStyle) {

    companion object {
        private val TAG = BaseScrollView::class.java.simpleName
    }

    private val scroller: Scroller
    protected val touchSlop: Int
    protected val minimumVelocity: Int
    protected val maximumVelocity: Int
    private var velocityTracker: VelocityTracker? = null
    private var lastX: Int = 0
    /**
     * This is the finger distance in pixels when zooming began; the current distance divided by it
     * gives scale.
     */
    private var zoomSpan: Int = 0
    private var activePointerId: Int = 0

    protected var scroll: Int = 0
    protected var scaledScroll: Int = 0

    var isDragging: Boolean = false
        protected set
    var isDragScrolling: Boolean = false
        protected set
    var isZooming: Boolean = false
        protected set

    var onScrollListener: OnScrollListener? = null

    protected var scale = 1.0

    var scalable: Boolean = false
        set(scalable) {
            field = scalable
            if (!field) {
                stopZooming()
            }
        }

    /**
     * This is the range in scaled units, so a range of 500 at scale 1.5 gives 750. Flings are
     * clamped to it.
     */
    val scaledScrollRange: Int
        get() = (scrollRange * scale).toInt()

    abstract val scrollRange: Int

    init {
        this.scroller = Scroller(context)
        val configuration = ViewConfiguration.get(context)
        this.touchSlop = configuration.scaledTouchSlop
        this.minimumVelocity = configuration.scaledMinimumFlingVelocity
        this.maximumVelocity = configuration.scaledMaximumFlingVelocity
    }

    private fun applyScrollDelta(delta: Int) {
        if (delta == 0) {
            return
        }
        scaledScroll += delta
        // For example, scaledScroll 300 at scale 1.5 gives scroll 200; toInt truncates toward
        // zero.
        scroll = (scaledScroll / scale).toInt()
        invalidate()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The scroller reports an absolute position, so only the difference from the current
            // offset is applied.
            applyScrollDelta(scroller.currX - scaledScroll)
            postInvalidateOnAnimation()
        } else if (!isDragging && isDragScrolling) {
            stopDragScrolling()
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                velocityTracker!!.clear()

                // A touch that lands while a fling is running stops the fling and counts as a drag
                // at once, so the content can be caught mid-fling.
                isDragging = !scroller.isFinished
                if (isDragging) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    scroller.abortAnimation()
                }

                lastX = ev.x.toInt()
                activePointerId = ev.getPointerId(0)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = ev.actionIndex
                // The newest finger becomes the one that dragging follows.
                lastX = ev.getX(index).toInt()
                activePointerId = ev.getPointerId(index)
            }
            MotionEvent.ACTION_MOVE -> {
                // Two fingers spread horizontally change the scale
                if (scalable && ev.pointerCount == 2) {
                    val x1 = ev.getX(0)
                    val x2 = ev.getX(1)
                    if (!isZooming) {
                        if (Math.abs(x1 - x2) > touchSlop) {
                            parent?.requestDisallowInterceptTouchEvent(true)
                            isZooming = true
                            zoomSpan = Math.abs(x1 - x2).toInt()
                        }
                    }
                    if (isZooming) {
                        // Scale is relative to the starting span: fingers 200 px apart at the
                        // start and 300 px apart now give 1.5. The result replaces the old scale
                        // rather than multiplying it.
                        scale = (Math.abs(x1 - x2) / zoomSpan).toDouble()
                        return true
                    }
                }

                val activePointerIndex = ev.findPointerIndex(activePointerId)
                if (activePointerIndex == -1) {
                    Logger2.w(TAG, "Invalid pointerId=$activePointerId in onTouchEvent")
                    return false
                }

                val x = ev.getX(activePointerIndex).toInt()
                var deltaX = lastX - x
                // The slop is subtracted once, when the drag starts, so the content does not jump.
                // With slop 8 and a 12 px move, only 4 px are applied.
                if (!isDragging && Math.abs(deltaX) > touchSlop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    isDragging = true
                    if (deltaX > 0) {
                        deltaX -= touchSlop
                    } else {
                        deltaX += touchSlop
                    }
                }
                if (isDragging) {
                    lastX = x
                    isDragScrolling = true
                    applyScrollDelta(deltaX)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = (ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val pointerId = ev.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    // When the followed finger lifts, tracking moves to the other of the first two
                    // pointers and the velocity history is cleared.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    lastX = ev.getX(newPointerIndex).toInt()
                    activePointerId = ev.getPointerId(newPointerIndex)
                    if (velocityTracker != null) {
                        velocityTracker!!.clear()
                    }
                }

                lastX = ev.getX(ev.findPointerIndex(activePointerId)).toInt()
                // pointerCount still includes the lifting finger, so zooming ends once fewer than
                // two fingers remain.
                if (isZooming && ev.pointerCount < 3) {
                    stopZooming()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (isZooming) {
                    stopZooming()
                }
                if (isDragging) {
                    velocityTracker!!.computeCurrentVelocity(1000, maximumVelocity.toFloat())
                    val velocity = velocityTracker!!.getXVelocity(activePointerId).toInt()
                    if (Math.abs(velocity) > minimumVelocity) {
                        // The velocity is negated because moving the finger right lowers the
                        // offset.
                        val v = -velocity
                        // A fling starts only if it moves away from any edge the content rests on.
                        // At offset 0 it needs v greater than 0, and at the full range it needs v
                        // less than 0.
                        if ((scaledScroll > 0 || v > 0) && (scaledScroll < scaledScrollRange || v < 0)) {
                            scroller.fling(scaledScroll, 0, v, 0, 0, scaledScrollRange, 0, 0)
                            postInvalidateOnAnimation()
                        }
                        // isDragScrolling stays true here; computeScroll clears it when the fling
                        // finishes.
                        resetDrag()
                    } else {
                        resetDrag()
                        stopDragScrolling()
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (isZooming) {
                    stopZooming()
                }
                if (isDragging) {
                    resetDrag()
                    stopDragScrolling()
                }
            }
        }
        // Events that reach this point are recorded. After resetDrag the tracker is null, so this
        // step is skipped.
        velocityTracker?.addMovement(ev)
        return true
    }

    private fun resetDrag() {
        isDragging = false
        if (velocityTracker != null) {
            velocityTracker!!.recycle()
            velocityTracker = null
        }
    }

    private fun stopDragScrolling() {
        isDragScrolling = false
    }

    private fun stopZooming() {
        isZooming = false
    }

    interface OnScrollListener {
    }
}
