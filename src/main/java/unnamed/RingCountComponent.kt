/*
 * Ring-page component registered under RING_COUNT. It has no play view and reports isEnabled as
 * false. Its role is to create a RingCountController, which closes the page if talking does not
 * start in time.
 */
package unnamed

import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

class RingCountComponent(ringLivePlayFragment: RingLivePlayFragment) :
    ComponentContract(ringLivePlayFragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.RING_COUNT

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return null
    }

    /**
     * controllerEnabled is ignored; a new RingCountController is always returned.
     */
    override fun createController(context: ComponentContext, controllerEnabled: Boolean): ComponentHolder {
        return RingCountController(context)
    }

    override val isEnabled: Boolean = false
}
