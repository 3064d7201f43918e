/*
 * Shows or hides a RingFullscreenPlayView depending on the activity's requested orientation and
 * the fragment's custom ratio flag. The same check runs after each orientation change and again on
 * release and dispose, so the view follows the current orientation through the component's
 * lifecycle.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.ring.component.fullscreen.view.RingFullscreenPlayView
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

internal class FullscreenComponent(fragment: Fragment) : FullscreenPlayComponent(fragment), Releasable, Disposable {

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override val landscapeMode: Boolean
        get() = super.landscapeMode

    override fun onOrientationChanged(isLand: Boolean) {
        super.onOrientationChanged(isLand)
        refreshOrientation()
    }

    override fun release() {
        refreshOrientation()
    }

    override fun dispose() {
        refreshOrientation()
    }

    /**
     * The play view is shown only for a portrait request with no custom ratio. A landscape
     * request, a custom ratio or a missing activity (null never equals portrait) hides it. The
     * fragment must be a RingLivePlayFragment, or the casts throw.
     */
    private fun refreshOrientation() {
        if ((fragment as RingLivePlayFragment).activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && !(fragment as RingLivePlayFragment).isCustomRatio) {
            showPlayView(playView)
        } else {
            hidePlayView(playView)
        }
    }

    override fun createPlayView(pv: LivePlayView): ComponentPlayView {
        return RingFullscreenPlayView(pv)
    }

}
