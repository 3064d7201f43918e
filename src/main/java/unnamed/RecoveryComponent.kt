/*
 * Registers the recovery component under key RECOVERY with the UNITY display type, showing a new
 * RecoveryRecentLiveFragment in both orientations. It supplies no controller and no play view, and
 * returns null for both. The three allow flags are private, start false and are not set here. Only
 * allowPlayback is open, so a subclass can change its answer.
 */
package unnamed

import android.support.v4.app.Fragment

import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.component.recovery.page.RecoveryRecentLiveFragment
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey

open class RecoveryComponent(fragment: Fragment) : ComponentPage(fragment) {
    final override val componentKey: ComponentKey
        get() = key

    open fun allowPlayback(): Boolean {
        return allowPlayback
    }

    fun allowZoom(): Boolean {
        return allowZoom
    }

    fun allowRefresh(): Boolean {
        return allowRefresh
    }

    final override val displayType: DisplayType?
        get() = displayType2

    override fun createPortraitPage(): Displayable {
        return RecoveryRecentLiveFragment()
    }

    override fun createLandscapePage(): Displayable {
        return RecoveryRecentLiveFragment()
    }

    final override fun createController(host: PlayerComponentHost, landscape: Boolean): ComponentBase? {
        // With null here, this component has no controller object that could take part in playback
        // events.
        return null
    }

    final override fun createPlayView(manager: LivePlayView): ComponentPlayView? {
        return null
    }

    private var allowPlayback = false
    private var allowZoom = false
    private var allowRefresh = false
    private val key = ComponentKey.RECOVERY
    private val displayType2 = DisplayType.UNITY
}
