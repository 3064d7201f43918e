/*
 * Landscape hangup button bound to land_hangup_btn.
 */
package unnamed

import com.mivarex.mira.R
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class LandHangupButtonBinder(owner: RingHangupComponent) : HangupButtonBinder(owner) {

    override fun getViewId(pageType: Int): Int {
        return R.id.land_hangup_btn
    }

    /**
     * Mirrors the portrait binder: after the base rule, only a portrait request hides the button,
     * so with no activity the base visibility stands.
     */
    override fun updateButtonVisibility(pageType: Int, button: ImageButton, component: DeviceChannelPair?) {
        super.updateButtonVisibility(pageType, button, component)
        if (owner.fragment.activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
        }
    }
}
