/*
 * Binds one CameraChannelPair to the channel row layout of the expandable channel lists.
 * Subclasses choose the holder type VH, and a tap reports the pair's device and channel to the
 * shared listener.
 */
package unnamed

import android.content.Context
import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

/**
 * Channel row (a device-channel pair) of the expandable channel lists: the channel's name, the
 * offline tip when it is offline, and a tap reported to the listener with its device.
 */
open class ChannelHolderManager<VH : ChannelItemViewHolder>(val listener: DeviceItemListener) :
    ExpandListViewViewHolderManager<VH, CameraChannelPair>() {

    override fun getLayoutId(): Int = R.layout.line_adapter_channel_item

    @Suppress("UNCHECKED_CAST")
    override fun createViewHolder(view: View): VH = ChannelItemViewHolder(view) as VH

    override fun bindItem(holder: VH, item: CameraChannelPair, context: Context, isAlert: Boolean, filterMode: Int) {
        val channel = item.channel
        holder.nameText.text = channel.channelName
        if (channel.isOnline) {
            // Rows are recycled, so both branches set visibility, and an online row hides a tip
            // left over from an offline channel.
            holder.statusText.visibility = View.GONE
        } else {
            holder.statusText.visibility = View.VISIBLE
            holder.statusText.setText(R.string.offline)
        }
        // The check icon is hidden on every bind, whatever the recycled holder showed before.
        holder.checkIcon.visibility = View.GONE
        // A new listener on each bind captures this row's current pair, so a recycled view never
        // reports its earlier item.
        holder.rootLayout.setOnClickListener { listener.onChannelItemClick(item.device, channel) }
    }
}
