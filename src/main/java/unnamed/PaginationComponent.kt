/*
 * Declares the pagination component, which is off by default and shown with the UNITY display
 * type. It supplies only a portrait page, a PaginationPortraitFragment, with no landscape page,
 * controller or play view. The page is redisplayed after each page change and after each
 * window-mode change.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.component.pagination.page.PaginationPortraitFragment
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.mivarex.mira.liveplay.common.ComponentKey

class PaginationComponent : ComponentPage {
    override val componentKey = ComponentKey.PAGINATION
    override val isEnabled = false
    override val displayType = DisplayType.UNITY
    override fun isPortraitSupported() = true
    override fun isLandscapeSupported() = true
    override fun getPortraitDelay() = 3

    constructor(fragment: Fragment) : super(fragment)

    /**
     * The base class handles the page change first; the page is then redisplayed with no device
     * pair.
     */
    override fun onPageChanged(pageIndex: Int) {
        super.onPageChanged(pageIndex)
        this.displayPage(null)
    }

    override fun onWindowModeChanged(mode: WindowMode) {
        super.onWindowModeChanged(mode)
        this.displayPage(null)
    }

    override fun createPortraitPage(): Displayable = PaginationPortraitFragment()

    override fun createLandscapePage(): Displayable? = null

    override fun createController(host: PlayerComponentHost, isLocal: Boolean): ComponentBase? = null

    override fun createPlayView(view: LivePlayView): ComponentPlayView? = null
}
