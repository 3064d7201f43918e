/*
 * Gives KeyguardButtonComponent the reject button's drawable and view id for every index, and on a
 * press runs the base handling first and then closes down the ring page.
 */
package unnamed

import android.widget.ImageButton
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

/**
 * RingAnswerComponent2's refuse button (land_hangup_btn's place in landscape): refuses the call
 * (call status 3) and closes the page.
 */
class RejectButtonBinder(private val answerComponent: RingAnswerComponent2) : KeyguardButtonComponent(answerComponent) {

    override fun getButtonId(index: Int): Int = R.drawable.ring_refuse_selector

    override fun getViewId(index: Int): Int = R.id.reject_btn

    override fun unlockKeyguard(index: Int, button: ImageButton, component: DeviceChannelPair?) {
        super.unlockKeyguard(index, button, component)
        // Stops here unless the fragment is a RingLivePlayFragment; after that, the player is
        // released before the reject goes out with a serial that may be null, and the activity is
        // finished last.
        val fragment = answerComponent.getFragment() as? RingLivePlayFragment ?: return
        fragment.releaseRingPlayer()
        RingRejectComponent.reject(fragment.deviceInfo?.getDeviceSerial())
        fragment.activity?.finish()
    }
}
