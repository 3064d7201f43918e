/*
 * Binds the ring page's answer button, giving the same drawable and view id for every index. The
 * button stays visible except when the fragment's call state is talkEndedState. A press first
 * prepares the fragment and then answers the call.
 */
package unnamed

import android.widget.ImageButton
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

/**
 * RingAnswerComponent2's answer button (answer_btn): answers the call through the component's
 * RingAnswerController2; hidden once the talk has started.
 */
class AnswerButtonBinder(private val answerComponent: RingAnswerComponent2) : KeyguardButtonComponent(answerComponent) {

    override fun getButtonId(index: Int): Int = R.drawable.ring_answer_selector

    override fun getViewId(index: Int): Int = R.id.answer_btn

    override fun updateButtonVisibility(index: Int, button: ImageButton, component: DeviceChannelPair?) {
        // Nothing changes when the component's fragment is not a RingLivePlayFragment.
        val fragment = answerComponent.getFragment() as? RingLivePlayFragment ?: return
        button.visibility = if (fragment.callState == RingLivePlayFragment.talkEndedState) android.view.View.GONE
        else android.view.View.VISIBLE
    }

    override fun unlockKeyguard(index: Int, button: ImageButton, component: DeviceChannelPair?) {
        // The fragment is marked connected and its ring player released before answer runs.
        super.unlockKeyguard(index, button, component)
        val fragment = answerComponent.getFragment() as? RingLivePlayFragment
        fragment?.callConnected = true
        fragment?.releaseRingPlayer()
        (answerComponent.component as? RingAnswerController2)?.answer()
    }
}
