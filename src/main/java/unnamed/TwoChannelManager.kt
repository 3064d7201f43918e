/*
 * Binds a TwoChannelItem. Each channel, paired with its device, goes to a new ChildChannelManager
 * that fills one child slot of the TwoChannelViewHolder. The first slot is bound on every call.
 * The second slot is bound only when a secondary channel exists.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.card.adapter.holder.TwoChannelViewHolder

class TwoChannelManager(private val owner: DeviceItemListener, private val context: Context) : BaseViewHolderManager<Any, BaseViewHolder>() {
    override fun getItemLayoutId(): Int {
        return R.layout.card_adapter_two_channel_item
    }

    override fun onCreateViewHolder(group: ViewGroup): BaseViewHolder? {
        return TwoChannelViewHolder(inflateItemView(group))
    }

    override fun onBindViewHolder(item: Any, holder: BaseViewHolder) {

        val twoChannelItem = item as TwoChannelItem
        val twoChannelViewHolder = holder as TwoChannelViewHolder

        // channelItem1 must be present; the !! throws NullPointerException otherwise.
        ChildChannelManager(owner, context).bindChildChannel(CameraChannelPair(twoChannelItem.device, twoChannelItem.primaryChannel), twoChannelViewHolder.channelItem1!!)

        // Without a secondary channel, the second slot is made INVISIBLE rather than GONE, so it
        // keeps its layout space in the row.
        if (twoChannelItem.secondaryChannel != null) {
            twoChannelViewHolder.channelItem2?.itemView?.visibility = View.VISIBLE
            ChildChannelManager(owner, context).bindChildChannel(CameraChannelPair(twoChannelItem.device, twoChannelItem.secondaryChannel!!) as CameraChannelPair, twoChannelViewHolder.channelItem2!!)
        } else
            twoChannelViewHolder.channelItem2?.itemView?.visibility = View.INVISIBLE

    }
}
