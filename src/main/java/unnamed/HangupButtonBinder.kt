/*
 * Base binder for the hangup button: it supplies the refuse drawable and a default view id, and
 * hides the button once the call has ended. On tap it either closes the activity or asks the
 * hangup controller to hang up. Subclasses call updateButtonVisibility here first and then narrow
 * visibility by orientation.
 */
package unnamed

import com.mivarex.mira.R
import android.view.View
import android.widget.ImageButton
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

abstract class HangupButtonBinder(val owner: RingHangupComponent) : KeyguardButtonComponent(owner) {
    final override fun getButtonId(pageType: Int): Int {
        return R.drawable.ring_refuse_selector
    }

    override fun getViewId(pageType: Int): Int {
        return R.id.hangup_btn
    }


    /**
     * Runs the base handling first; nothing more happens unless the owner's controller is a
     * RingHangupController. A caller whose devType equals 11 just finishes the activity and sends
     * no hangup request. Any other caller, including a null callerInfo, goes through hangup().
     */
    final override fun unlockKeyguard(pageType: Int, button: ImageButton, component: DeviceChannelPair?) {
        super.unlockKeyguard(pageType, button, component)
        val ctrl = owner.component
        if (ctrl is RingHangupController) {
            val callerInfo = (owner.fragment as RingLivePlayFragment).callerInfo
            val back = callerInfo?.devType == 11
            if (back) {
                // 直接退出
                (owner.fragment as RingLivePlayFragment).activity?.finish()
                return
            }

            (owner.component as RingHangupController).hangup()
        }
    }

    /**
     * The owner's fragment must be a RingLivePlayFragment; only callEndedState hides the button,
     * and every other state shows it.
     */
    override fun updateButtonVisibility(pageType: Int, button: ImageButton, component: DeviceChannelPair?) {
        if ((owner.fragment as RingLivePlayFragment).callState == RingLivePlayFragment.callEndedState) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
        }
    }

}
