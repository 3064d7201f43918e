/*
 * Base for the ring sound buttons. On construction it registers itself as the host component's
 * controller listener, so device changes call refresh(). updateButtonState shows or hides the
 * button by call state and picks the on or off icon. unlockKeyguard toggles sound after the base
 * keyguard step. Subclasses supply the view id and any orientation rules, and apply them after the
 * base state.
 */
package unnamed

import com.mivarex.mira.R
import android.view.View
import android.widget.ImageButton
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

/**
 * The host is cast to BaseComponent, so it must implement both types.
 */
abstract class SoundButtonComponent(component: SoundComponentHost) :
    KeyguardButtonComponent(component as BaseComponent),
    BaseComponent.ControllerListener {

    init {
        this.component.setControllerListener(this)
    }

    /**
     * Every index maps to the same drawable, and subclasses cannot change this.
     */
    final override fun getButtonId(index: Int): Int {
        return R.drawable.ring_sound_selector
    }

    override fun updateButtonState(index: Int, button: ImageButton, state: ButtonState?) {
        val fragment = component.fragment as RingLivePlayFragment

        // The button is hidden once the call state equals talkEndedState; subclasses may still
        // hide it afterwards.
        if (fragment.callState == RingLivePlayFragment.talkEndedState) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
        }

        // With no state the button shows the default icon and is disabled. Otherwise the icon
        // follows isSoundOn, and a missing sound component counts as off.
        if (state == null) {
            button.setImageResource(R.drawable.ring_sound_selector)
            button.isEnabled = false
        } else {
            button.isEnabled = true
            val soundComponent = component.component as SoundComponent?
            val drawableResId = if (soundComponent?.isSoundOn == true) {
                R.drawable.ring_sound_selector
            } else {
                R.drawable.ring_sound_off_selector
            }
            button.setImageResource(drawableResId)
        }
    }

    final override fun onDeviceChanged(last: ButtonState?, new: ButtonState?) {
        refresh()
    }

    final override fun unlockKeyguard(index: Int, button: ImageButton, state: ButtonState?) {
        super.unlockKeyguard(index, button, state)
        // The attached component, when present, must be a SoundComponent2 for this cast to
        // succeed.
        val soundComponent = component.component as SoundComponent2?
        val fragment = component.fragment as RingLivePlayFragment

        // Marking the toggle as manual stops SoundComponent2 from forcing audio off on later loads
        // and resumes; the ring player is released before sound is switched.
        soundComponent?.manual = true
        fragment.releaseRingPlayer()

        if (soundComponent != null) {
            soundComponent.setSoundOn(!soundComponent.isSoundOn)
            val drawableResId = if (soundComponent.isSoundOn) {
                R.drawable.ring_sound_selector
            } else {
                R.drawable.ring_sound_off_selector
            }
            button.setImageResource(drawableResId)
        }
    }
}
