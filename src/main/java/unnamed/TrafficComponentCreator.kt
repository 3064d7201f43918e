/*
 * Abstract factory registered under ComponentKey.TRAFFIC with the UNITY display type. It makes one
 * TrafficComponent per host and no play view, and because each override is final, subclasses
 * cannot change any of this.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey

abstract class TrafficComponentCreator(fragment: Fragment) : ComponentPage(fragment) {
    final override val componentKey: ComponentKey
        get() = ComponentKey.TRAFFIC
    /**
     * enabled is private, starts false and nothing here sets it, so this is always false.
     */
    final override val isEnabled: Boolean
        get() = enabled
    final override val displayType: DisplayType
        get() = DisplayType.UNITY

    final override fun createComponent(host: PlayerComponentHost, visible: Boolean): ComponentBase {
        return TrafficComponent(host)
    }

    final override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return null
    }

    private var enabled: Boolean = false
    var rxBytes: Long = 0
    var txBytes: Long = 0

}
