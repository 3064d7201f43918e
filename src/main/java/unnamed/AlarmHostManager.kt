/*
 * Extends the multi-channel device card binding for alarm hosts. After the base binding, an online
 * DeviceInfoEx gets a state text, colour and icon chosen from its defence value, and tapping the
 * icon reports the device for a defence action. Offline hosts, and items that are not
 * DeviceInfoEx, only get the offline icon.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context

import com.mivarex.mira.cameralist.home.pad.adapter.holder.MultiChannelDeviceViewHolder
import com.videogo.device.DeviceInfoEx

class AlarmHostManager(context: Context, listener: DeviceItemListener) : MultiChannelDeviceManager(context, listener) {

    override fun bindHolder(item: DeviceInfo2, holder: MultiChannelDeviceViewHolder) {
        super.bindHolder(item, holder)
        if (item.isOnline && item is DeviceInfoEx) {
            // Defence 0 shows the disarmed text, while 1 and 2 share the armed text; any other
            // value leaves the text and icon unchanged here.
            if (item.defence == 0) {
                holder.stateText.text = context.resources.getString(R.string.hostmsg_disarming)
                holder.stateText.setTextColor(context.resources.getColor(R.color.c4))
                holder.stateIcon.setImageResource(R.drawable.pad_home_alarmhost_disarm_selector)
            } else if (item.defence == 1 || item.defence == 2) {
                holder.stateText.text = context.resources.getString(R.string.host_organizedefence)
                holder.stateIcon.setImageResource(R.drawable.pad_home_alarmhost_arming_selector)
                holder.stateText.setTextColor(context.resources.getColor(R.color.c1))
            }
            holder.stateIcon.setOnClickListener { listener.onDeviceDefend(item) }
        } else {
            holder.stateIcon.setImageResource(R.drawable.pad_home_alarmhost_offline)
        }
        // Only device type 0 also sends a whole-card tap to the defence callback; for other types
        // this method leaves the card listener alone.
        if (item.deviceType == 0) {
            holder.cardView.setOnClickListener {
                listener.onDeviceDefend(item)
            }
        }
    }
}
