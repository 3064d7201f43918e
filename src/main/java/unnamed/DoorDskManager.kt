/*
 * Reuses the multi-channel card binding, then swaps its status text for an icon showing whether
 * the door station is online.
 */
package unnamed

import android.content.Context
import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.home.pad.adapter.holder.MultiChannelDeviceViewHolder

/** Pad card of a door station: its online or offline icon; a tap opens the device. */
class DoorDskManager(context: Context, listener: DeviceItemListener) : MultiChannelDeviceManager(context, listener) {

    override fun bindHolder(item: DeviceInfo2, holder: MultiChannelDeviceViewHolder) {
        // The parent binds first, so any state-view settings it makes are overwritten by the lines
        // below.
        super.bindHolder(item, holder)
        holder.stateText.visibility = View.GONE
        holder.stateIcon.visibility = View.VISIBLE
        holder.stateIcon.setImageResource(
            if (item.isOnline) R.drawable.pad_home_doordsk_online else R.drawable.pad_home_doordsk_offline
        )
    }
}
