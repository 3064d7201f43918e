/*
 * Registers the lock component under ComponentKey.LOCK with DisplayType.MULTIPLE, starting
 * disabled. Every player, small or not, gets an UnlockComponent, and no play view is ever created
 * because the final createPlayView returns null.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey

open class LockComponentFactory(fragment: Fragment) : BaseComponent(fragment) {
    final override var isEnabled: Boolean = false
    final override val componentKey: ComponentKey = ComponentKey.LOCK
    final override val displayType: DisplayType = DisplayType.MULTIPLE

    override fun createComponent(mediaPlayerController: MediaPlayerController, isSmall: Boolean): ComponentBase? {
        return UnlockComponent(mediaPlayerController)
    }

    final override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView? {
        return null
    }
}
