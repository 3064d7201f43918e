/*
 * Declares the intercom component. It has multiple displays, no play view of its own, portrait and
 * landscape talk pages, and a controller chosen by useAlternate. Any talk is stopped when the
 * selected device changes. When the component stops while the controller is talking, the page is
 * displayed rather than left as is. Showing this page also hides the PTZ and fisheye default
 * pages.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.component.intercom.page.IntercomLandscapeFragment
import com.mivarex.mira.liveplay.base.component.intercom.page.IntercomPortraitFragment
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey

open class IntercomPlayComponent(fragment: Fragment) : ComponentPage(fragment) {
    /**
     * These flags are fixed to false for the component; the live talking state is read from the
     * controller's isTalking.
     */
    final override val isTalking: Boolean = false

    final override val hasAudio: Boolean = false

    final override val canSwitch: Boolean = false

    final override val componentKey: ComponentKey = ComponentKey.INTERCOM

    override val displayType: DisplayType = DisplayType.MULTIPLE

    override fun createController(host: PlayerComponentHost, useAlternate: Boolean): ComponentBase {
        return when (useAlternate) {
            true -> VoiceTalkPresenter(host)
            false -> VoiceTalkController(host)
        }
    }

    final override fun createPlayView(context: LivePlayView): ComponentPlayView? {
        return null
    }

    override fun createPortraitPage(): Displayable? {
        return IntercomPortraitFragment()
    }

    override fun createLandscapePage(): Displayable? {
        return IntercomLandscapeFragment()
    }

    override fun onStop() {
        super.onStop()
        val controller = component as IntercomController?
        if (controller != null) {
            // When the controller is still talking at stop, the page is displayed with a null
            // pair.
            if (controller.isTalking) {
                displayPage(null)
            }
        }
    }

    override fun displayPage(pair: DeviceChannelPair?) {
        super.displayPage(pair)
        (getComponent(ComponentKey.PTZ) as ComponentPage?)?.let { hideDefault(it) }
        (getComponent(ComponentKey.FISHEYE) as ComponentPage?)?.let { hideDefault(it) }
    }

    init {
        setControllerListener(object : ControllerListener {
            // Any device switch ends the talk through the controller's stopTalk; nothing happens
            // when no controller exists.
            override fun onDeviceChanged(last: DeviceChannelPair?, new: DeviceChannelPair?) {
                (component as IntercomController?)?.stopTalk()
            }
        })
    }
}
