/*
 * Describes the ring title component: its key, its unity display type, and its portrait and
 * landscape title pages, with no player component or play view. Portrait is always supported;
 * landscape support follows the enabled flag. release() and dispose() both run updateVisibility,
 * which decides between displaying no page and hiding the defaults.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey
import com.mivarex.mira.liveplay.ring.component.title.page.RingTitleLandFragment
import com.mivarex.mira.liveplay.ring.component.title.page.RingTitlePortraitFragment
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment
import com.videogo.constant.Constant

class RingTitleComponent(fragment: Fragment) : ComponentPage(fragment), Releasable, Disposable {
    private var enabled = false
    private var loading = false
    private val ringTitleKey = ComponentKey.RING_TITLE
    private val portraitSupported = true
    private val ringDisplayType = DisplayType.UNITY

    override val componentKey: ComponentKey get() = ringTitleKey

    override fun isPortraitSupported(): Boolean = portraitSupported

    override fun isLandscapeSupported(): Boolean = enabled

    fun isLoading(): Boolean = loading

    override val displayType: DisplayType get() = ringDisplayType

    override fun release() {
        updateVisibility()
    }

    override fun dispose() {
        updateVisibility()
    }

    private fun updateVisibility() {
        // Both casts require the owning fragment to be a RingLivePlayFragment; any other fragment
        // type throws.
        val ringFragment = (fragment as RingLivePlayFragment)
        val activity = (fragment as RingLivePlayFragment).activity

        // Portrait mode and not custom ratio
        if (activity != null && activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Portrait without a custom ratio shows no page. Portrait with a custom ratio falls
            // through to hideDefault.
            if (!ringFragment.isCustomRatio) {
                displayPage(null)
                return
            }
        } else if (Constant.c) {
            displayPage(null)
            return
        }

        hideDefault(this)
    }

    override fun createPortraitPage(): Displayable = RingTitlePortraitFragment()

    override fun createLandscapePage(): Displayable = RingTitleLandFragment()

    /**
     * Returning null means this component adds nothing to the player layer in either orientation.
     */
    override fun createComponent(host: PlayerComponentHost, isLandscape: Boolean): ComponentBase? = null

    override fun createPlayView(componentPlayView: LivePlayView): ComponentPlayView? = null
}
