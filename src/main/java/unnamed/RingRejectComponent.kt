/*
 * Sends the refused call status at most once per component, from onStop, and only when the hosting
 * activity is finishing and the call never connected.
 */
package unnamed

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.exception.BaseException

import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

/**
 * The ring page's refusal: when the page goes away while the device still rings and the call was
 * never answered, the device is told the call is refused (call status 3).
 */
class RingRejectComponent(private val ringFragment: RingLivePlayFragment) : BaseComponent(ringFragment) {

    private var sent = false

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override fun onStop() {
        super.onStop()
        val activity = ringFragment.activity ?: return
        // A stop without finishing, such as going to the background, sends nothing; sent keeps a
        // second onStop from sending again.
        if (!activity.isFinishing || sent || ringFragment.callConnected) return
        // Callers of device type 11 are never sent the refusal.
        if (ringFragment.callerInfo?.devType == 11) return
        val serial = ringFragment.deviceInfo?.getDeviceSerial() ?: return
        // sent is set before the request goes out, so a failed request is not repeated.
        sent = true
        reject(serial)
    }

    companion object {
        /** Tells the device the call is refused. */
        fun reject(serial: String?) {
            // The result is ignored; errors go to the listener's default onError.
            CallerRepository.setCallStatus3(serial).asyncRemote(object : AsyncListener<Void, BaseException>() {
                override fun onResult(result: Void?, from: From?) {}
            })
        }
    }
}
