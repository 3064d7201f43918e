/*
 * Binds a pad card for a device listed as one unit. After the base card binding, it shows an
 * online or offline multi-channel icon and the formatted channel count, and sends a tap on the
 * card to the listener's device detail call.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.pad.adapter.holder.MultiChannelDeviceViewHolder

/**
 * Pad card of a device shown as a whole (a recorder with several channels, and the base of the
 * doorbell, alarm host, door station, intercom and base station cards): the device's state icon
 * and its channel count; a tap opens the device.
 */
open class MultiChannelDeviceManager(context: Context, listener: DeviceItemListener) :
    DeviceCardManager<MultiChannelDeviceViewHolder>(context, listener) {

    override fun getLayoutId(): Int = R.layout.pad_adapter_base_camera_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder = MultiChannelDeviceViewHolder(createItemView(parent))

    override fun bindHolder(item: DeviceInfo2, holder: MultiChannelDeviceViewHolder) {
        // Runs first, so the lines below override whatever the base binding set on the icon, the
        // text and the card.
        super.bindHolder(item, holder)
        holder.stateIcon.visibility = View.VISIBLE
        holder.stateIcon.setImageResource(
            if (item.isOnline) R.drawable.pad_home_multi_channel else R.drawable.pad_home_multi_channel_offline
        )
        // Holders are reused between items, so any click handler an earlier binding left on the
        // icon is cleared here. Only the card reacts to taps, and visibility is set on every bind
        // for the same reason.
        holder.stateIcon.setOnClickListener(null)
        holder.stateText.visibility = View.VISIBLE
        holder.stateText.text = context.getString(R.string.pad_channel_count, item.channelCount)
        holder.cardView.setOnClickListener { listener.onDeviceDetail(item) }
    }
}
