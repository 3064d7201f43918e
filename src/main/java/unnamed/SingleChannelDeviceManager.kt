/*
 * Reuses the multi-channel pad card binding, then hides the state text, picks the camera icon by
 * online state and rewires the tap so the first channel opens directly, falling back to the device
 * detail when the channel list is null or empty.
 */
package unnamed

import android.content.Context
import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.home.pad.adapter.holder.MultiChannelDeviceViewHolder

/**
 * Pad card of a device with one channel: a tap opens that channel (or the device when it has no
 * channel yet).
 */
class SingleChannelDeviceManager(context: Context, listener: DeviceItemListener) :
    MultiChannelDeviceManager(context, listener) {

    override fun bindHolder(item: DeviceInfo2, holder: MultiChannelDeviceViewHolder) {
        super.bindHolder(item, holder)
        holder.stateText.visibility = View.GONE
        holder.stateIcon.setImageResource(
            if (item.isOnline) R.drawable.pad_home_camera else R.drawable.pad_home_camera_offline
        )
        // Taken at bind time, so a later change to the channel list counts only after the next
        // bind.
        val channel = item.channels?.firstOrNull()
        holder.cardView.setOnClickListener {
            if (channel != null) listener.onChannelItemClick(item, channel) else listener.onDeviceDetail(item)
        }
    }
}
