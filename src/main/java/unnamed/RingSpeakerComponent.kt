/*
 * savedSpeakerOn carries the phone's own setting across camera changes. It is filled only for the
 * first device, and restore writes it back and empties it.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

/**
 * The ring page's speaker: while a camera is on the page its sound and the talk come out of the
 * loudspeaker; the phone's earlier speaker setting comes back when the page lets go.
 */
class RingSpeakerComponent(private val ringFragment: RingLivePlayFragment) : BaseComponent(ringFragment) {

    private var savedSpeakerOn: Boolean? = null

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    private fun audioManager(): AudioManager? =
        ringFragment.context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    override fun onDeviceChanged(last: DeviceChannelPair?, new: DeviceChannelPair?) {
        super.onDeviceChanged(last, new)
        val am = audioManager() ?: return
        if (new != null) {
            // Saved only when empty, so switching from one camera to another keeps the original
            // setting instead of the forced true.
            if (savedSpeakerOn == null) savedSpeakerOn = am.isSpeakerphoneOn
            am.isSpeakerphoneOn = true
        } else {
            restore(am)
        }
    }

    override fun onStop() {
        super.onStop()
        audioManager()?.let { restore(it) }
    }

    private fun restore(am: AudioManager) {
        // With nothing saved, the phone's setting is left alone; clearing afterwards lets the next
        // device save afresh. Example: speaker off, camera shown (saved false, speaker on), page
        // stops: speaker off again, saved null.
        savedSpeakerOn?.let { am.isSpeakerphoneOn = it }
        savedSpeakerOn = null
    }
}
