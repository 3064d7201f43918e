/*
 * Declares the quality component page. It picks a live or a non-live controller, offers portrait
 * and landscape quality fragments and has no play view. It reports a single display type, with
 * resolution and both orientations turned off. The companion holds maxMainStreamWindowCount, which
 * QualityModeController compares with the page's window count to decide whether a stream level can
 * be kept.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.component.quality.page.QualityLandscapeFragment
import com.mivarex.mira.liveplay.base.component.quality.page.QualityPortraitFragment
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey
import com.videogo.constant.Constant
import com.videogo.pre.model.config.GrayConfigType

open class QualityComponent(fragment: Fragment) : ComponentPage(fragment) {

    final override val componentKey: ComponentKey
        get() = ComponentKey.QUALITY

    final override val isResolutionEnabled: Boolean
        get() = false

    override fun createController(host: PlayerComponentHost, isLiveMode: Boolean): ComponentBase {
        return if (isLiveMode) {
            LiveQualityController(host)
        } else if (!isLiveMode) {
            QualityModeController(host)
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    final override fun isPortraitSupported(): Boolean = false

    final override fun isLandscapeSupported(): Boolean = false

    final override fun createPortraitPage(): Displayable? {
        return QualityPortraitFragment()
    }

    final override fun createLandscapePage(): Displayable? {
        return QualityLandscapeFragment()
    }

    final override val displayType: DisplayType
        get() = DisplayType.SINGLE

    final override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return null
    }

    companion object {
        // Largest window count at which the main stream quality is kept
        val maxMainStreamWindowCount by lazy {
            // Computed once, on first access. The result is 4 only when the MULTIPLE_MAIN_STREAM
            // config equals 1 and VERSION_CODE is at least 1700000000; otherwise it is 1. Later
            // changes to the config are not picked up. Example: with the limit at 4, a page of 5
            // windows exceeds it.
            val configEnabled = (GrayConfigType.MULTIPLE_MAIN_STREAM.get() as Int) == 1
            if (configEnabled && Constant.VERSION_CODE >= 1700000000) 4 else 1
        }
    }
}
