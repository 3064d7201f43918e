/*
 * Builds the talk button for each window of the live view's operation bar and keeps it in step.
 * bindView sets visibility from the camera's state, enablement from the player's readiness, and
 * the selected look from whether a talk is running; onClick starts or stops the talk.
 * setCallback(this) in init routes the play and talk callbacks below to this object, and each of
 * them calls refresh, so the button is redrawn whenever its inputs change.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.page.WindowMode

/**
 * Talk button of the main live view's operation bar: shown for a camera whose device talks, it has
 * the selected camera's IntercomController start a talk (to the camera's own channel when its
 * device talks per channel) or stop the one going on; enabled while that camera's player is ready.
 */
class IntercomOperation(private val page: IntercomPlayComponent) : OperationBase(page), IntercomControllerCallback {
    init {
        setCallback(this)
    }

    override fun getViewId(index: Int): Int = R.id.main_live_intercom_operation_id

    override fun createView(context: Context, index: Int): View {
        return ImageButton(context).also {
            it.setBackgroundDrawable(null)
            it.setImageResource(R.drawable.intercom_control_selector)
        }
    }

    override fun bindView(index: Int, view: View, state: ButtonState?, mode: WindowMode) {
        view.visibility = if (state != null && state.supportsTalk()) View.VISIBLE else View.GONE
        // When the page has no controller, the button is disabled and not selected, and a tap does
        // nothing.
        val controller = page.component as IntercomController?
        view.isEnabled = state != null && controller != null && controller.host.isReady
        view.isSelected = controller != null && controller.isTalking
    }

    override fun onClick(index: Int, view: View, state: ButtonState?) {
        val controller = page.component as IntercomController? ?: return
        if (controller.isTalking) {
            controller.stopTalk()
        } else if (state != null) {
            // Voice channel 0 starts the talk on 0, and any other value starts it on 1, so a
            // device reporting channel 3 still gets 1.
            controller.startTalk(if (state.cameraInfo.getVoiceChannelNo(state.deviceInfo) == 0) 0 else 1)
        }
    }

    /**
     * Each play or talk change can alter the enabled or selected state, so all of them redraw the
     * button.
     */
    override fun onPlayResumed() {
        refresh()
    }

    override fun onPlayPaused() {
        refresh()
    }

    override fun onTalkStarted() {
        refresh()
    }

    override fun onTalkStopped() {
        refresh()
    }

    override fun onTalkReset() {
        refresh()
    }
}
