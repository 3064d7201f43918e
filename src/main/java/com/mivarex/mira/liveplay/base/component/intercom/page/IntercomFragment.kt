/*
 * Abstract base for the intercom panel inside the live-play screen, with the concrete views
 * supplied by subclasses through four abstract getters. On view creation it turns off focusability
 * of the hosting live-play layout and reads the data source. It then puts the ring, press button
 * and prompt text into one of two states and wires the close and press buttons to the page view,
 * cast to IntercomController. onDestroyView turns focusability back on, so the panel's lifetime
 * brackets that setting.
 */
package com.mivarex.mira.liveplay.base.component.intercom.page

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.mivarex.mira.library.view.RingView
import com.mivarex.mira.liveplay.base.component.base.page.ComponentFragment
import com.mivarex.mira.R
import unnamed.IntercomController

abstract class IntercomFragment : ComponentFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Focusability is turned off here and restored in onDestroyView, so the two calls must
        // stay paired.
        getLivePlayFragment()?.setLayoutFocusable(false)

        super.onViewCreated(view, savedInstanceState)

        // With no data source, no view state is set and neither listener is attached.
        getDataSource()?.let { it ->

            if (it.isLocal) {

                // Local sources and devices reporting support_talk as 1 get identical state: ring
                // shown, press button disabled, talking prompt.
                getIntercomRing()?.visibility = View.VISIBLE
                getControlButton().isEnabled = false
                getIntercomText().setText(R.string.talking)

            } else if (it.deviceInfo.getSupportValue("support_talk") == 1) {

                getIntercomRing()?.visibility = View.VISIBLE
                getControlButton().isEnabled = false
                getIntercomText().setText(R.string.talking)

            } else {

                // Any other source gets push-to-talk mode: ring hidden until a press, button
                // enabled.
                getIntercomRing()?.visibility = View.GONE
                getControlButton().isEnabled = true
                getIntercomText().setText(R.string.press_to_talk_release_to_listen)

            }

            getCloseButton().setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    (pageView as IntercomController?)?.stopTalk()
                    // Talking is stopped before the panel hides.
                    hide()
                }
            })

            getControlButton().setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // DOWN turns sound on; UP or ACTION_CANCEL turns it off and hides the ring.
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            (pageView as IntercomController?)?.onSoundChanged(true)
                            getIntercomRing()?.visibility = View.VISIBLE
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            (pageView as IntercomController?)?.onSoundChanged(false)
                            getIntercomRing()?.visibility = View.GONE
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs.
                    return false;
                }

            })

        }
    }

    override fun onDestroyView() {

        getLivePlayFragment()?.setLayoutFocusable(true)

        super.onDestroyView()
    }

    /**
     * Only the ring may be null, which is why every ring access above uses a safe call.
     */
    protected abstract fun getIntercomRing(): RingView?
    protected abstract fun getControlButton(): View
    protected abstract fun getCloseButton(): View
    protected abstract fun getIntercomText(): TextView
}
