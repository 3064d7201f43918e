/*
 * Wires the PTZ component into the page set. It holds one PtzOperation created with this page, and
 * it supplies the main portrait and landscape PTZ fragments when the component asks for its pages.
 */
package unnamed

import android.view.View
import com.mivarex.mira.liveplay.base.page.LivePlayFragment
import com.mivarex.mira.liveplay.main.component.ptz.page.MainPtzLandscapeFragment
import com.mivarex.mira.liveplay.main.component.ptz.page.MainPtzPortraitFragment

class PtzPage(fragment: LivePlayFragment) : PtzComponent(fragment), PageProvider {
    private val operation: Operation<out View> = PtzOperation(this)

    override fun getOperation(): Operation<out View>? {
        return operation
    }

    override fun createPortraitPage(): TitleFragment {
        return MainPtzPortraitFragment()
    }

    override fun createLandscapePage(): TitleFragment {
        return MainPtzLandscapeFragment()
    }
}
