/*
 * Portrait microphone button bound to microphone_btn.
 */
package unnamed

import com.mivarex.mira.R
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class MicrophoneButtonBinder2(private val intercomComponent: RingIntercomComponent) : MicrophoneButtonBinder(intercomComponent) {

    override fun getViewId(pageType: Int): Int {
        return R.id.microphone_btn
    }

    /**
     * After the base rule, any orientation other than portrait hides the button. A null activity
     * also hides it, because null never equals portrait.
     */
    override fun updateButtonVisibility(pageType: Int, button: ImageButton, component: DeviceChannelPair?) {
        super.updateButtonVisibility(pageType, button, component)
        val activity = intercomComponent.fragment.activity
        if (activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
        }
    }

}
