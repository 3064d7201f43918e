/*
 * Portrait hangup button bound to hangup_btn.
 */
package unnamed

import com.mivarex.mira.R
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class HangupButtonBinder2(owner: RingHangupComponent) : HangupButtonBinder(owner) {

    override fun getViewId(pageType: Int): Int {
        return R.id.hangup_btn
    }

    /**
     * After the base call-state rule, any requested orientation other than portrait hides the
     * button. A missing activity hides it too, since null compares unequal to portrait.
     */
    override fun updateButtonVisibility(pageType: Int, button: ImageButton, component: DeviceChannelPair?) {
        super.updateButtonVisibility(pageType, button, component)
        if (owner.fragment.activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
        }
    }
}
