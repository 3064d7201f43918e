/*
 * Declares the PTZ component, which is off by default with the MULTIPLE display type, and wires it
 * to PTZ controllers, pages and a play view. It keeps the LivePlayFragment it is built with, so
 * getFragment returns that narrower type. Showing its page hides the fisheye and intercom pages,
 * and any window mode other than ONE hides its own page.
 */
package unnamed

import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.component.ptz.page.PtzLandscapeFragment
import com.mivarex.mira.liveplay.base.component.ptz.page.PtzPortraitFragment
import com.mivarex.mira.liveplay.base.component.ptz.view.PtzPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.base.page.LivePlayFragment
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.mivarex.mira.liveplay.common.ComponentKey

open class PtzComponent : ComponentPage {
    override val componentKey = ComponentKey.PTZ
    override fun isPortraitSupported() = false
    override fun isLandscapeSupported() = false
    override val isEnabled = false
    override val displayType = DisplayType.MULTIPLE
    private val livePlayFragment: LivePlayFragment

    override fun getFragment(): LivePlayFragment = livePlayFragment

    constructor(fragment: LivePlayFragment) : super(fragment) {
        this.livePlayFragment = fragment
    }

    override fun onWindowModeChanged(mode: WindowMode) {
        // The page is hidden first, and the base class then handles the mode; in WindowMode.ONE
        // the page is left as it is.
        if (mode != WindowMode.ONE) {
            hideDefault(this)
        }
        super.onWindowModeChanged(mode)
    }

    override fun createController(host: PlayerComponentHost, isLocal: Boolean): ComponentBase? =
        when {
            // Local hosts get LocalPtzController; all others get RemotePtzController.
            isLocal -> LocalPtzController(host)
            else -> RemotePtzController(host)
    }

    override fun createPlayView(view: LivePlayView): ComponentPlayView? =
            PtzPlayView(view)

    override fun createPortraitPage(): Displayable = PtzPortraitFragment()

    override fun createLandscapePage(): Displayable? = PtzLandscapeFragment()

    override fun displayPage(device: DeviceChannelPair?) {
        super.displayPage(device)
        (getComponent(ComponentKey.FISHEYE) as ComponentPage?)?.apply {
            hideDefault(this)
        }
        (getComponent(ComponentKey.INTERCOM) as ComponentPage?)?.apply {
            hideDefault(this)
        }
    }
}
