/*
 * Declares the title page under the TITLE key. It is supported and enabled in both orientations,
 * fixed and not visible, with unity display, no controller and no play view. Portrait uses
 * TitlePortraitFragment. Landscape picks TitlePadFragment when Constant.c is true and
 * TitleLandscapeFragment otherwise. It supplies no operation of its own.
 */
package unnamed

import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey
import com.mivarex.mira.liveplay.main.component.title.page.TitleLandscapeFragment
import com.mivarex.mira.liveplay.main.component.title.page.TitlePadFragment
import com.mivarex.mira.liveplay.main.component.title.page.TitlePortraitFragment
import com.videogo.constant.Constant

class TitlePage(fragment: Fragment) : TitleComponentBase(fragment), ExtendedPageProvider {
    override val componentKey: ComponentKey
        get() = ComponentKey.TITLE

    override fun isPortraitSupported(): Boolean {
        return true
    }

    override fun isLandscapeSupported(): Boolean {
        return true
    }

    override val isEnabled: Boolean
        get() = false

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    /**
     * Returning null gives the title no controller in either orientation.
     */
    override fun createController(context: ComponentContext, portrait: Boolean): ComponentHolder? {
        return null
    }

    override fun createPlayView(playView: LivePlayView): ComponentPlayView? {
        return null
    }

    override fun getLandscapeDelay(): Int {
        return 3
    }

    override fun isPortraitEnabled(): Boolean {
        return true
    }

    override fun isLandscapeEnabled(): Boolean {
        return true
    }

    override fun getOperation(): Operation<out View>? {
        return operation
    }

    override fun isPageVisible(): Boolean {
        return false
    }

    /**
     * Private and never assigned in this class, so getOperation always returns null.
     */
    private var operation: Operation<out View>? = null

    override fun isPageFixed(): Boolean {
        return true
    }

    override fun createPortraitPage(): TitleFragment {
        return TitlePortraitFragment()
    }

    override fun createLandscapePage(): TitleFragment {
        return if (Constant.c) TitlePadFragment() else TitleLandscapeFragment()
    }
}
