/*
 * Base binder for the microphone button: a tap toggles the intercom controller's mute flag, and
 * each refresh picks the mute or normal icon. Subclasses supply the view id and add orientation
 * rules.
 */
package unnamed

import com.mivarex.mira.R
import android.view.View
import android.widget.ImageButton
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

abstract class MicrophoneButtonBinder(private val owner: RingIntercomComponent) : KeyguardButtonComponent(owner) {
	final override fun getButtonId(pageType: Int): Int {
		return R.drawable.ring_microphone_normal
	}

	/**
	 * Leaves the button untouched unless the fragment is a RingLivePlayFragment. While the
	 * controller is muted the icon becomes the mute image, so the getButtonId drawable is only the
	 * starting image. The cast requires a RingIntercomController.
	 */
	override fun updateButtonVisibility(pageType: Int, button: ImageButton, component: DeviceChannelPair?) {
		val fragment = owner.fragment
		if (fragment is RingLivePlayFragment) {
			if (fragment.callState == RingLivePlayFragment.callEndedState) {
				button.visibility = View.GONE
			} else {
				button.visibility = View.VISIBLE
				if ((owner.component as RingIntercomController).muted) {
					button.setImageResource(R.drawable.ring_microphone_mute)
				} else {
					button.setImageResource(R.drawable.ring_microphone_normal)
				}
			}
		}
	}

	/**
	 * Unlike the hangup binder, this skips the base unlockKeyguard. It flips mute (false becomes
	 * true) and redraws at once so the icon matches.
	 */
	final override fun unlockKeyguard(pageType: Int, button: ImageButton, component: DeviceChannelPair?) {
		val ctrl = owner.component
		if (ctrl is RingIntercomController) {
			ctrl.setMuted(!ctrl.muted)
			updateButtonVisibility(pageType, button, component)
		}
	}

}
