package unnamed

import android.view.View
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

/**
 * Intercom component for the ring page; the component is RingIntercomController and both buttons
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
        // Talk is stopped whenever the intercom component's page is hidden.
        addPageHostListener(object : PageHostListener<ComponentBase?> {
            override fun onPageAdded(component: ComponentBase?) {

            }

            override fun onPageChanged(prevComponent: ComponentBase?, currComponent: ComponentBase?) {

            }

            override fun onPageRemoved(component: ComponentBase?) {
                if (component is RingIntercomController) {
                    component.stopTalk()
                }
            }
        })
    }

    /**
     * Left empty so the base page display is skipped.
     */
    override fun displayPage(channelPair: DeviceChannelPair?) {

    }


    /**
     * On resume, talk is restarted at index 0 when the call state is talkEndedState.
     */
    override fun onResume() {
        super.onResume()
        if (component != null) {
            if (ringFragment.callState == RingLivePlayFragment.talkEndedState) {
                (component as RingIntercomController).startTalk(0)
            }
        }

    }


    /**
     * Talk is stopped on every pause while a component exists.
     */
    override fun onPause() {
        super.onPause()
        if (component != null) {
            (component as RingIntercomController).stopTalk()
        }
    }

    override val portraitButton: ViewFactory<out View>
        get() = portraitButtonBinder

    override val landscapeButton: ViewFactory<out View>
        get() = landButtonBinder


}
