/*
 * Registers the limit component under ComponentKey.LIMIT with DisplayType.MULTIPLE, starting
 * disabled. For full-size players it creates a PlayTimeoutComponent bound to the given controller,
 * and its play view is always a LimitPlayView wrapping the LivePlayView.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.component.limit.view.LimitPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey

open class LimitComponentFactory(fragment: Fragment) : BaseComponent(fragment) {
    final override var isEnabled: Boolean = false
    final override val componentKey: ComponentKey = ComponentKey.LIMIT
    final override val displayType: DisplayType = DisplayType.MULTIPLE

    override fun createComponent(mediaPlayerController: MediaPlayerController, isSmall: Boolean): ComponentBase? {
        // Small players get no timeout component, so no limit timer runs for them.
        if (isSmall) {
            return null
        }
        return PlayTimeoutComponent(mediaPlayerController)
    }

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView? {
        return LimitPlayView(livePlayView)
    }
}
