/*
 * Landscape microphone button bound to land_microphone_btn, which inherits the mute toggle and
 * icon logic.
 */
package unnamed

import com.mivarex.mira.R
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class LandMicrophoneButtonBinder(private val intercomComponent: RingIntercomComponent) : MicrophoneButtonBinder(intercomComponent) {

    override fun getViewId(pageType: Int): Int {
        return R.id.land_microphone_btn
    }

    /**
     * After the base visibility and icon update, a portrait request hides the button. A null
     * activity leaves it as the base set it.
     */
    override fun updateButtonVisibility(pageType: Int, button: ImageButton, component: DeviceChannelPair?) {
        super.updateButtonVisibility(pageType, button, component)
        if (intercomComponent.fragment.activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
        }
    }


}
