/*
 * Keeps prompt popups in a queue keyed by string and shows them in insertion order. showNext
 * replaces each prompt's own listener with a wrapper. The wrapper removes the prompt from the
 * queue once it shows, then moves on to the next one. It also forwards dismiss and click events to
 * the prompt's original listener. When the queue runs empty, the manager's listener gets
 * onDismiss. The public busy flag, when true, stops both the advancing and the forwarded dismiss.
 */
package com.mivarex.mira.playback.widget

import java.util.Vector
import unnamed.PromptPopupWindow

class CommonPromptManager {
    /**
     * Both vectors are parallel: keys[i] names queue[i], and entries are added and removed
     * together.
     */
    private val queue = Vector<PromptPopupWindow>()
    private val keys = Vector<String>()
    var current: PromptPopupWindow? = null
    var listener: PromptListener? = null
    var busy: Boolean = false

    fun enqueue(key: String, prompt: PromptPopupWindow): CommonPromptManager {
        // A repeated key is ignored, so the first prompt queued under that key wins.
        if (keys.indexOf(key) < 0) {
            queue.add(prompt)
            keys.add(key)
        }
        return this
    }

    fun showPrompts() {
        // Only prompts still in the queue are checked; a prompt removed after showing no longer
        // counts.
        if (!hasShowingPrompt()) {
            showNext()
        }
    }

    private fun showNext() {
        busy = false
        if (queue.size > 0) {
            current = queue[0]
            val key = keys.get(0)
            val finalCurrent = current!!
            // The prompt's original listener is captured before being replaced, so the wrapper can
            // still forward to it.
            val _listener = finalCurrent.listener
            current!!.listener = object : PromptPopupWindow.OnPromptListener {
                override fun onShow() {
                    if (!busy) {
                        queue.remove(finalCurrent)
                        keys.remove(key)
                        showNext()
                    }
                }

                override fun onDismiss() {
                    current = null
                    if (!busy) {
                        _listener?.onDismiss()
                    }
                }

                override fun onClick() {
                    _listener?.onClick()
                    listener?.onClick(key)
                }
            }
            if (listener != null) {
                listener!!.onShown()
            }
            finalCurrent.show()
        } else {
            // Example: with A and B queued, A showing triggers B, and B showing leaves the queue
            // empty and reaches this call.
            listener?.onDismiss()
        }
    }

    fun hasShowingPrompt(): Boolean {
        return queue.any { it.isShowing }
    }

    interface PromptListener {
        fun onShown()
        fun onDismiss()
        fun onClick(key: String)
    }
}
