/*
 * Turns the raw touch events of one view into drag and pinch callbacks for a subclass. One tracked
 * pointer and its last position form the anchor that drag offsets are measured from. Pointer down
 * and up events move this anchor, so changing fingers causes no jump. Dragging and scaling each
 * begin once movement passes the system touch slop, and at that point the parent is told not to
 * intercept. Both flags clear on up or cancel with no end callback.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.sqrt

abstract class TouchGestureListener(context: Context) :
        View.OnTouchListener {
    private val viewConfig: ViewConfiguration = ViewConfiguration.get(context)
    private val touchSlop: Int = viewConfig.scaledTouchSlop
    private var downX: Float = 0.0f
    private var downY: Float = 0.0f
    private var baseDistance: Float = 0f
    private var pointerId: Int = 0
    private var isDragging: Boolean = false
    private var isScaling: Boolean = false

    /**
     * Set at the start of every onTouch, so subclasses may read it only from the callbacks or
     * after the first event.
     */
    protected lateinit var view: View


    override fun onTouch(v: View, event: MotionEvent): Boolean {
        view = v
        val actionMasked = event.actionMasked
        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.getX()
                downY = event.getY()
                pointerId = event.getPointerId(0)
                onTouchDown(downX, downY)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A newly added finger becomes the tracked pointer and the new anchor.
                val index = event.actionIndex
                downX = event.getX(index)
                downY = event.getY(index)
                pointerId = event.getPointerId(index)
            }
            MotionEvent.ACTION_MOVE -> {
                val index = event.findPointerIndex(pointerId)
                if (index != -1) {
                    if (event.pointerCount == 2) {
                        val x1 = event.getX(0)
                        val x2 = event.getX(1)
                        val y1 = event.getY(0)
                        val y2 = event.getY(1)
                        // This is the distance between the first two pointers, and scaling starts
                        // once it exceeds the slop. baseDistance stays fixed for the rest of the
                        // gesture, so a start distance of 200 and a current distance of 300 give a
                        // scale of 1.5.
                        val curDistance = sqrt((Math.pow(Math.abs(x1 - x2).toDouble(), 2.0) + Math.pow(Math.abs(y1 - y2).toDouble(), 2.0))).toFloat()
                        if (!isScaling && curDistance > touchSlop) {
                            (v.parent).requestDisallowInterceptTouchEvent(true)
                            isScaling = true
                            baseDistance = curDistance
                            onScaleStart(curDistance)
                        }
                        if (isScaling) {
                            Logger2.debug(TAG, "distance=$curDistance baseDistance=$baseDistance")
                            onScale((curDistance / baseDistance), curDistance, (x1 + x2) / 2, (y1 + y2) / 2)
                            // Returning here keeps a two-finger pinch from also producing drag
                            // events.
                            return true
                        }
                    }
                    val curX = event.getX(index)
                    val curY = event.getY(index)
                    var deltaX = downX - curX
                    var deltaY = downY - curY
                    // On the first move past the slop, the slop is subtracted from each axis that
                    // exceeded it. A finger moved 20 px right with a slop of 8 therefore reports
                    // an offset of 12 rather than 20.
                    if (!isDragging && (Math.abs(deltaX) > touchSlop.toFloat() || Math.abs(deltaY) > touchSlop)) {
                        (v.parent).requestDisallowInterceptTouchEvent(true)
                        isDragging = true
                        onDragStart(downX, downY)
                        if (Math.abs(deltaX) > touchSlop) {
                            if (deltaX > 0) {
                                deltaX -= touchSlop.toFloat()
                            } else {
                                deltaX += touchSlop.toFloat()
                            }
                        }
                        if (Math.abs(deltaY) > touchSlop) {
                            if (deltaY > 0) {
                                deltaY -= touchSlop.toFloat()
                            } else {
                                deltaY += touchSlop.toFloat()
                            }
                        }
                    }
                    if (isDragging) {
                        // Moving the anchor on each drag event makes the offsets incremental. They
                        // are negated, so a positive value means the finger moved right or down.
                        downX = curX
                        downY = curY
                        onDrag(-deltaX, -deltaY, curX, curY)
                    }
                } else {
                    Logger2.error(TAG, "Invalid pointerId=$pointerId in onTouchEvent")
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isScaling) {
                    isScaling = false
                }
                if (isDragging) {
                    isDragging = false
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Decodes the same index as actionIndex from the action bits.
                val index = (event.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                val pointer = event.getPointerId(index)
                if (pointer == pointerId) {
                    // If the tracked finger lifts, tracking moves to the other of the first two
                    // pointers. Otherwise the anchor is refreshed to the tracked pointer's current
                    // position.
                    val newIndex = if (index == 0) 1 else 0
                    downX = event.getX(newIndex)
                    downY = event.getY(newIndex)
                    pointerId = event.getPointerId(newIndex)
                } else {
                    val preIndex = event.findPointerIndex(pointerId)
                    if (preIndex != -1) {
                        downX = event.getX(preIndex)
                        downY = event.getY(preIndex)
                    }
                }
            }
            else -> {
            }
        }
        // Every event is consumed, so this listener receives the whole gesture.
        return true
    }

    abstract fun onTouchDown(x: Float, y: Float)

    abstract fun onDragStart(x: Float, y: Float)

    abstract fun onDrag(xOffset: Float, yOffset: Float, x: Float, y: Float)

    abstract fun onScaleStart(distance: Float)

    /**
     * scale is relative to the distance at onScaleStart, and the centre is the midpoint of the
     * first two pointers.
     */
    abstract fun onScale(scale: Float, distance: Float, screenCentreX: Float, screenCentreY: Float)

    companion object {
        private val TAG = TouchGestureListener::class.java.simpleName
    }

}
