/*
 * Registers as the SOUND component with one controller per player and exposes a portrait and a
 * landscape sound button, both created once with the host. When the shown device changes, both
 * button factories are recycled after the base class has handled the change.
 */
package unnamed

import android.view.View
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.common.ComponentKey
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

/**
 * The ring page's sound: a SoundComponent2 per player (the camera's sound stays off while it
 * rings, until the user turns it on) and the sound buttons of both orientations.
 */
class SoundComponentHost(fragment: RingLivePlayFragment) : BaseComponent(fragment), OperateButtonComponent {

    override val componentKey: ComponentKey
        get() = ComponentKey.SOUND

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    /** portrait sound button */
    val buttonFactory: KeyguardButtonComponent = PortraitSoundButton(this)

    /** landscape sound button */
    val soundFactory: KeyguardButtonComponent? = LandSoundButton(this)

    override val portraitButton: ViewFactory<out View>
        get() = buttonFactory

    override val landscapeButton: ViewFactory<out View>?
        get() = soundFactory

    override fun createController(host: PlayerComponentHost, isLocal: Boolean): ComponentBase {
        // A new SoundComponent2 on every call; isLocal does not change the choice.
        return SoundComponent2(host)
    }

    override fun onDeviceChanged(last: DeviceChannelPair?, new: DeviceChannelPair?) {
        super.onDeviceChanged(last, new)
        buttonFactory.recycle()
        soundFactory?.recycle()
    }
}
