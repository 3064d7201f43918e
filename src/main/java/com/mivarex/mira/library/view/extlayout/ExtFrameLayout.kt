/*
 * Touch dispatch goes through one optional listener, held in a field that setTouchEventListener
 * replaces. The listener runs ahead of the normal FrameLayout dispatch.
 */
package com.mivarex.mira.library.view.extlayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import unnamed.TouchEventListener

/**
 * A FrameLayout that first offers every touch to a listener; a touch the listener takes goes no
 * further.
 */
class ExtFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    private var touchEventListener: TouchEventListener? = null

    fun setTouchEventListener(listener: TouchEventListener?) {
        touchEventListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A null listener or a false answer hands the event to the normal FrameLayout dispatch.
        // Only an explicit true stops it, and then no child sees that event.
        if (touchEventListener?.onTouchEvent(ev) == true) return true
        return super.dispatchTouchEvent(ev)
    }
}
