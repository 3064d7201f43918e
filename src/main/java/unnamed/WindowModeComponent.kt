/*
 * Title component registered under WINDOW_MODE. It offers portrait and landscape fragments for the
 * window-mode page. It creates no controller, no play view and no operation view, and it reports
 * isEnabled as false. When the window mode changes, it runs the base handling first and then asks
 * each page that exists to refresh its window-mode display.
 */
package unnamed

import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.mivarex.mira.liveplay.common.ComponentKey
import com.mivarex.mira.liveplay.main.component.windowmode.page.WindowModeFragment
import com.mivarex.mira.liveplay.main.component.windowmode.page.WindowModeLandscapeFragment
import com.mivarex.mira.liveplay.main.component.windowmode.page.WindowModePortraitFragment

class WindowModeComponent(fragment: Fragment) : TitleComponentBase(fragment), PageProvider {

    override val isEnabled: Boolean = false

    override val operationView: PageView<out View>? = null

    override val isOperationSelected: Boolean = false

    override val componentKey: ComponentKey = ComponentKey.WINDOW_MODE

    override fun isPortraitSupported(): Boolean = true

    override fun isLandscapeSupported(): Boolean = true

    override val displayType: DisplayType = DisplayType.UNITY

    /**
     * Only the landscape index is overridden here; the portrait index and visibility come from the
     * base class.
     */
    override val landscapeIndex: Int = 3

    override val isLandscapeShown: Boolean = true

    override val isFullScreenShown: Boolean = true

    override val isOperationEnabled: Boolean = true

    override fun createPortraitPage(): TitleFragment {
        return WindowModePortraitFragment()
    }

    override fun createLandscapePage(): TitleFragment {
        return WindowModeLandscapeFragment()
    }

    /**
     * Returns null regardless of controllerEnabled, so this component has no controller.
     */
    override fun createController(context: ComponentContext, controllerEnabled: Boolean): ComponentHolder? {
        return null
    }

    override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return null
    }

    /**
     * This override only returns the base class value.
     */
    override val windowMode: WindowMode
        get() = super.windowMode

    override fun onWindowModeChanged(mode: WindowMode) {
        super.onWindowModeChanged(mode)
        // Pages that are still null are skipped. The cast requires each page to be a
        // WindowModeFragment, otherwise it throws.
        if (portraitPage != null) {
            (portraitPage as WindowModeFragment).refreshWindowMode()
        }
        if (landscapePage != null) {
            (landscapePage as WindowModeFragment).refreshWindowMode()
        }
    }

}
