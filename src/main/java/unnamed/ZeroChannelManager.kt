/*
 * Binds a ZeroChannelItem into a ZeroChannelViewHolder, setting the channel name, an online or
 * offline channel icon and a click listener. The listener holds this manager and the item. A tap
 * therefore calls owner.onChannelItemClick with the device and channel from the holder's latest
 * bind.
 */
package unnamed


import com.mivarex.mira.R
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.card.adapter.holder.ZeroChannelViewHolder

class ZeroChannelManager(val owner: DeviceItemListener) : BaseViewHolderManager<Any, BaseViewHolder>() {
    override fun getItemLayoutId(): Int {
        return R.layout.card_adapter_zero_channel_item
    }

    override fun onCreateViewHolder(group: ViewGroup): BaseViewHolder? {
        return ZeroChannelViewHolder(inflateItemView(group))
    }

    override fun onBindViewHolder(item: Any, holder: BaseViewHolder) {
        val zeroChannelItem = item as ZeroChannelItem
        val zeroChannelViewHolder = holder as ZeroChannelViewHolder
        // The casts above throw ClassCastException for other types, and each !! throws if the
        // holder lacks that view.
        zeroChannelViewHolder.channelNameText!!.text = zeroChannelItem.channel.channelName

        // An offline channel gets home_channel0_offline instead of home_channel0.
        if (zeroChannelItem.channel.isOnline)
            zeroChannelViewHolder.channelIcon!!.setImageResource(R.drawable.home_channel0)
        else
            zeroChannelViewHolder.channelIcon!!.setImageResource(R.drawable.home_channel0_offline)

        zeroChannelViewHolder.channelLayout!!.setOnClickListener(ZeroChannelClickListener(this, zeroChannelItem))
    }

    class ZeroChannelClickListener(private val manager: ZeroChannelManager, private val item: ZeroChannelItem) : View.OnClickListener {
        override fun onClick(v: View) {
            manager.owner.onChannelItemClick(item.device, item.channel)
        }
    }
}
