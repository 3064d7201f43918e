/*
 * Page provider for the traffic view. It declares both orientations supported with index 3 in
 * each, is shown in portrait, landscape and full screen, and has no operation view. It creates
 * TrafficPortraitFragment for portrait and, outside simple mode, TrafficLandscapeFragment for
 * landscape.
 */
package unnamed

import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.liveplay.main.component.traffic.page.TrafficLandscapeFragment
import com.mivarex.mira.liveplay.main.component.traffic.page.TrafficPortraitFragment
import com.videogo.constant.Constant

class TrafficComponent2(fragment: Fragment) : TrafficComponentCreator(fragment), PageProvider {

    override val operationView: PageView<out View>? = null

    override val isOperationSelected: Boolean = false

    override fun isPortraitSupported(): Boolean = true

    override fun isLandscapeSupported(): Boolean = true

    override val portraitIndex: Int = 3

    override val isPortraitShown: Boolean = true

    override val landscapeIndex: Int = 3

    override val isLandscapeShown: Boolean = true

    override val isFullScreenShown: Boolean = true

    override val isOperationEnabled: Boolean = true

    override fun createPortraitPage(): TitleFragment {
        return TrafficPortraitFragment()
    }

    /**
     * In simple mode this returns null even though isLandscapeSupported still reports true.
     */
    override fun createLandscapePage(): TitleFragment? {
        return if (Constant.IS_SIMPLE_MODE) {
            null
        } else {
            TrafficLandscapeFragment()
        }
    }
}
