package unnamed

import android.view.View
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

/**
 * Intercom component for the ring page; the controller is RingIntercomController and both buttons
 * toggle mute.
 */
class RingIntercomComponent(private val ringFragment: RingLivePlayFragment) : IntercomPlayComponent(ringFragment), OperateButtonComponent {

    override val displayType: DisplayType
        get() = DisplayType.UNITY


    private val portraitButtonBinder = MicrophoneButtonBinder2(this)
    private val landButtonBinder = LandMicrophoneButtonBinder(this)


    override fun createController(host: PlayerComponentHost, isOnline: Boolean): ComponentBase {
        return RingIntercomController(host)
    }

    init {
        // Talk is stopped whenever the intercom controller's page is hidden.
        setPageHostListener(object : PageHostListener<ComponentBase> {
            override fun onComponentShown(component: ComponentBase) {

            }

            override fun onComponentChanged(prevComponent: ComponentBase, currComponent: ComponentBase) {

            }

            override fun onComponentHidden(component: ComponentBase) {
                if (component is RingIntercomController) {
                    component.stopTalk()
                }
            }
        })
    }

    /**
     * Left empty so the base page display is skipped.
     */
    override fun displayPage(channelPair: DeviceChannelPair) {

    }


    /**
     * On stop, talk is restarted at index 0 when the call state is talkEndedState.
     */
    override fun onStop() {
        super.onStop()
        if (controller != null) {
            if (ringFragment.callState == RingLivePlayFragment.talkEndedState) {
                (controller as RingIntercomController).startTalk(0)
            }
        }

    }


    /**
     * Talk is stopped on every pause while a controller exists.
     */
    override fun onPause() {
        super.onPause()
        if (controller != null) {
            (controller as RingIntercomController).stopTalk()
        }
    }

    override val portraitButton: ViewFactory<out View>
        get() = portraitButtonBinder

    override val landscapeButton: ViewFactory<out View>
        get() = landButtonBinder


}
