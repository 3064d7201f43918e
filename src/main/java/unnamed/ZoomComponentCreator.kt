/*
 * Registers ZoomComponent under ComponentKey.ZOOM with the UNITY display type and pairs each host
 * with a ZoomPlayView. It is always enabled, because enabled is a private val set to true. Only
 * createPlayView stays open to subclasses.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.component.zoom.view.ZoomPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey

open class ZoomComponentCreator(fragment: Fragment) : BaseComponent(fragment) {
    final override val componentKey: ComponentKey
        get() = ComponentKey.ZOOM
    final override val isEnabled: Boolean
        get() = enabled
    final override val displayType: DisplayType
        get() = DisplayType.UNITY

    final override fun createComponent(host: PlayerComponentHost, visible: Boolean): ComponentBase {
        return ZoomComponent(host)
    }

    override fun createPlayView(view: LivePlayView): ComponentPlayView {
        return ZoomPlayView(view)
    }

    private val enabled: Boolean = true
}
