/*
 * Decides when the single-display fullscreen page is shown, and supplies its controller and play
 * view. Three triggers decide this: a device switch, a window-mode change and an orientation
 * change. Each one calls displayPage or hidePage, with either the new device or displayTarget.
 * Each trigger checks different conditions, and all three hide the page whenever Constant.c is
 * true.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.component.fullscreen.view.FullscreenPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.mivarex.mira.liveplay.common.ComponentKey
import com.videogo.constant.Constant

open class FullscreenPlayComponent(fragment: Fragment) : BaseComponent(fragment) {
    final override val canSwitch: Boolean = false

    final override val componentKey: ComponentKey = ComponentKey.FULLSCREEN
    override val displayType: DisplayType = DisplayType.SINGLE
    final override val windowMode: WindowMode
        get() {
            return super.windowMode
        }
    override val landscapeMode: Boolean
        get() {
            return super.landscapeMode
        }

    init {
        setControllerListener(object : ControllerListener {
            // A device switch shows the page for the new device only when window mode ONE and
            // landscape both hold; otherwise that device's page is hidden.
            override fun onDeviceChanged(last: DeviceChannelPair?, new: DeviceChannelPair?) {
                if (!Constant.c && windowMode == WindowMode.ONE && landscapeMode) {
                    displayPage(new)
                } else {
                    hidePage(new)
                }
            }
        })
    }

    final override fun onWindowModeChanged(windowMode: WindowMode) {
        super.onWindowModeChanged(windowMode)
        // Only the window mode is checked here, not orientation, so mode ONE in portrait still
        // displays the page.
        if (!Constant.c && windowMode == WindowMode.ONE) {
            displayPage(displayTarget)
        } else {
            hidePage(displayTarget)
        }
    }

    override fun onOrientationChanged(isLandscape: Boolean) {
        super.onOrientationChanged(isLandscape)
        // Only orientation is checked here, so landscape shows the page even when the window mode
        // is not ONE.
        if (!Constant.c && isLandscape) {
            displayPage(displayTarget)
        } else {
            hidePage(displayTarget)
        }
    }

    /**
     * useAlternate is ignored; the controller is always a FullscreenController.
     */
    final override fun createController(host: PlayerComponentHost, useAlternate: Boolean): ComponentBase {
        return FullscreenController(host)
    }

    override fun createPlayView(context: LivePlayView): ComponentPlayView {
        return FullscreenPlayView(context)
    }
}
