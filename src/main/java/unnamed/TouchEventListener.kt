/*
 * Single callback; returning false leaves the touch for the views beneath.
 */
package unnamed

import android.view.MotionEvent

/** Offered a touch before the views under it; true takes it. */
interface TouchEventListener {
    fun onTouchEvent(motionEvent: MotionEvent): Boolean
}
