/*
 * Describes the record component to the component framework. It uses key RECORD and the MULTIPLE
 * display type, with a RecordController for control and a RecordPlayView for drawing. A new
 * RecordFragment is created for each orientation. The playback, zoom and refresh flags start false
 * and nothing here sets them, so all three allow methods return false, and both orientation delays
 * are 4.
 */
package unnamed

import android.support.v4.app.Fragment

import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.component.record.page.RecordFragment
import com.mivarex.mira.liveplay.base.component.record.view.RecordPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey

open class RecordComponent2(fragment: Fragment) : ComponentPage(fragment) {
    final override val componentKey: ComponentKey
        get() = key

    final fun allowPlayback(): Boolean {
        return allowPlayback
    }

    final fun allowZoom(): Boolean {
        return allowZoom
    }

    final fun allowRefresh(): Boolean {
        return allowRefresh
    }

    final override val displayType: DisplayType?
        get() = displayType2

    final override fun createController(host: PlayerComponentHost, landscape: Boolean): ComponentBase? {
        // The landscape flag is ignored, so both orientations get the same kind of controller.
        return RecordController(host)
    }

    final override fun createPlayView(manager: LivePlayView): ComponentPlayView? {
        return RecordPlayView(manager)
    }

    /**
     * Each call returns a new fragment, and the landscape page is the same type.
     */
    final override fun createPortraitPage(): Displayable {
        return RecordFragment()
    }

    final override fun getPortraitDelay(): Int {
        return portraitDelay
    }

    final override fun createLandscapePage(): Displayable {
        return RecordFragment()
    }

    final override fun getLandscapeDelay(): Int {
        return landscapeDelay
    }

    private var allowPlayback = false
    private var allowZoom = false
    private var allowRefresh = false
    private val key = ComponentKey.RECORD
    private val displayType2 = DisplayType.MULTIPLE
    private val portraitDelay = 4
    private val landscapeDelay = 4
}
