/*
 * Portrait sound button: it applies the shared sound-button state to the sound_btn view, and hides
 * the view unless the activity is requested in portrait.
 */
package unnamed

import com.mivarex.mira.R
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class PortraitSoundButton(private val host: SoundComponentHost) : SoundButtonComponent(host) {

    override fun updateButtonState(index: Int, button: ImageButton, state: ButtonState?) {
        super.updateButtonState(index, button, state)
        val activity = host.fragment.activity
        // A missing activity also hides the button, whereas the landscape button keeps the base
        // visibility in that case.
        if (activity == null || activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
            return
        }
    }

    override fun getViewId(index: Int): Int {
        return R.id.sound_btn
    }
}
