/*
 * Landscape sound button: it applies the shared sound-button state to the land_sound_btn view,
 * then hides the view when the activity is locked to portrait.
 */
package unnamed

import com.mivarex.mira.R
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class LandSoundButton(private val host: SoundComponentHost) : SoundButtonComponent(host) {

    override fun updateButtonState(index: Int, button: ImageButton, state: ButtonState?) {
        super.updateButtonState(index, button, state)
        // With no activity attached, the visibility chosen by the base class is left unchanged.
        host.fragment.activity?.let {
            if (it.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                button.visibility = View.GONE
            }
        }
    }

    override fun getViewId(index: Int): Int {
        return R.id.land_sound_btn
    }
}
