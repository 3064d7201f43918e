package unnamed

import android.support.v4.app.Fragment

import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.component.recovery.page.RecoveryRecentLiveFragment
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey

/**
 * Recovery component: shows the recent live fragment with no presenter and no play view.
 */
open class RecoveryComponent(fragment: Fragment) : ComponentPage(fragment) {
    final override fun getKey(): ComponentKey {
        return key
    }

    /**
     * Not final, unlike zoom and refresh, so subclasses may allow playback.
     */
    override fun allowPlayback(): Boolean {
        return allowPlayback
    }

    final override fun allowZoom(): Boolean {
        return allowZoom
    }

    final override fun allowRefresh(): Boolean {
        return allowRefresh
    }

    final override fun getDisplayType(): DisplayType? {
        return displayType
    }

    override fun createPortraitPage(): Displayable {
        return RecoveryRecentLiveFragment()
    }

    override fun createLandscapePage(): Displayable {
        return RecoveryRecentLiveFragment()
    }

    /**
     * Returns null, so this component has no presenter.
     */
    final override fun createPresenter(host: PlayerComponentHost, landscape: Boolean): ComponentBase? {
        return null
    }

    final override fun createPlayView(manager: LivePlayView): ComponentPlayView? {
        return null
    }

    /**
     * Never reassigned here, so the allow methods return false unless overridden.
     */
    private var allowPlayback = false
    private var allowZoom = false
    private var allowRefresh = false
    private val key = ComponentKey.RECOVERY
    private val displayType = DisplayType.UNITY
}
