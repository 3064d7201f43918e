/*
 * Registers the hangup button under HANGUP_BUTTON with a portrait binder and a landscape binder,
 * and builds a RingHangupController to handle taps. It creates no play view, so it only
 * contributes buttons, and each binder picks its own visibility from the call state and
 * orientation.
 */
package unnamed

import android.view.View
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

/**
 * 挂断
 *
 *
 */

class RingHangupComponent(fragment: RingLivePlayFragment) : BaseComponent(fragment), OperateButtonComponent {


    override val componentKey: ComponentKey
        get() = ComponentKey.HANGUP_BUTTON

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    private val portraitButtonBinder = HangupButtonBinder2(this)
    private val landButtonBinder = LandHangupButtonBinder(this)


    override val portraitButton: ViewFactory<out View>
        get() = portraitButtonBinder

    override val landscapeButton: ViewFactory<out View>
        get() = landButtonBinder

    /**
     * Backs isEnabled; it starts false, and this class never changes it.
     */
    private var enabled = false

    override val isEnabled: Boolean
        get() = enabled


    /**
     * Returning null means the component draws no video surface of its own.
     */
    override fun createPlayView(pv: LivePlayView): ComponentPlayView? {
        return null
    }

    /**
     * The isOnline flag is ignored; a new RingHangupController is built for the host.
     */
    override fun createController(host: PlayerComponentHost, isOnline: Boolean): ComponentBase {
        return RingHangupController(host)
    }
}
