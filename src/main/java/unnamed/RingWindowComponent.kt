/*
 * Undoes any window mode other than ONE by setting ONE back on the fragment, and after release
 * lays the page out again for its orientation.
 */
package unnamed

import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

/**
 * The ring page's window: the calling camera is shown alone, so the page keeps to one window
 * (a change to another window mode is taken back).
 */
class RingWindowComponent(private val ringFragment: RingLivePlayFragment) : BaseComponent(ringFragment), Releasable {

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override fun onWindowModeChanged(windowMode: WindowMode) {
        super.onWindowModeChanged(windowMode)
        // ONE itself is left as it is, so setting ONE back does not lead to another reset here.
        if (windowMode != WindowMode.ONE) {
            ringFragment.windowMode = WindowMode.ONE
        }
    }

    /** After a configuration change the page's layout is laid out again for the orientation. */
    override fun release() {
        // The base release runs before the layout is rebuilt.
        super.release()
        ringFragment.updateOrientationLayout()
    }
}
