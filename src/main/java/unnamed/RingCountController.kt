/*
 * Closes the ring page on a timer. initCallbacks posts hideRunnable with a 30-second delay on a
 * Handler bound to the constructing thread's looper, and it subscribes to intercom events.
 * onTalkStarted removes the pending runnable, so the page stays open only if talking begins before
 * the delay ends.
 */
package unnamed

import android.os.Handler
import android.os.Message
import com.mivarex.mira.liveplay.common.ComponentKey

class RingCountController(context: ComponentContext) : ComponentHolder(context), ComponentLifecycle {

    private val handler: Handler = Handler()
    private val hideRunnable = object : Runnable {
        override fun run() {
            val page = page
            // The activity is finished only when the page and activity exist and the activity is
            // not already finishing.
            if (page != null && page.fragment.activity != null) {
                val activity = page.fragment.activity
                if (activity != null && !activity.isFinishing) {
                    activity.finish()
                }
            }
        }
    }

    override fun initCallbacks() {
        super.initCallbacks()
        // Closes the page after 30 seconds unless talking starts first
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 30000L)

        val intercomComponent = getComponent<IntercomComponent>(ComponentKey.INTERCOM)
        // Without an INTERCOM component, onTalkStarted is never delivered, so the page always
        // closes after 30 seconds.
        intercomComponent?.addCallback(this)
    }

    override fun onPlayResumed() {}

    override fun onPlayPaused() {}

    override fun onTalkStarted() {
        handler.removeCallbacks(hideRunnable)
    }

    override fun onTalkStopped() {}

    override fun onTalkReset() {}

    override fun handleMessage(what: Int, message: Message): Boolean {
        return false
    }
}
