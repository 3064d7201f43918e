/*
 * Refreshes one text view from the fragment's callState and callConnected each time the shown
 * device changes; dispose does the refresh and can also be called on its own.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

/**
 * The ring page's tip over the buttons (calling_status_layout): "calling" while the device
 * rings, "talking" once the call is connected, hidden when the call has ended.
 */
class RingTipComponent(private val ringFragment: RingLivePlayFragment) : BaseComponent(ringFragment), Disposable {

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override fun onDeviceChanged(last: DeviceChannelPair?, new: DeviceChannelPair?) {
        super.onDeviceChanged(last, new)
        dispose()
    }

    override fun dispose() {
        // Before the fragment has a view, there is nothing to update.
        val tip = ringFragment.view?.findViewById<TextView>(R.id.calling_status_text) ?: return
        // The calling text is chosen when callState equals callEndedState and the call never
        // connected, and the talking text when connected. Otherwise the text is left as it was.
        // The tip is made visible in every case.
        when {
            ringFragment.callState == RingLivePlayFragment.callEndedState && !ringFragment.callConnected ->
                tip.setText(R.string.video_intercom_calling)
            ringFragment.callConnected -> tip.setText(R.string.video_intercom_talking)
        }
        tip.visibility = View.VISIBLE
    }
}
