/*
 * Recovery component page that shows the recent-live recovery fragment in both orientations.
 * Portrait is supported only when its fragment is a MainLivePlayFragment with
 * isRecoveringRecentLive set; any other fragment type gives false.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.main.component.recovery.page.MainRecoveryRecentLiveFragment
import com.mivarex.mira.liveplay.main.page.MainLivePlayFragment

class RecoveryPage(fragment: Fragment) : RecoveryComponent(fragment) {
    override fun isPortraitSupported(): Boolean {
        val fragment = getFragment()
        return if (fragment is MainLivePlayFragment) {
            fragment.isRecoveringRecentLive
        } else false
    }

    override fun createPortraitPage(): TitleFragment {
        return MainRecoveryRecentLiveFragment()
    }

    override fun createLandscapePage(): TitleFragment {
        return MainRecoveryRecentLiveFragment()
    }
}
