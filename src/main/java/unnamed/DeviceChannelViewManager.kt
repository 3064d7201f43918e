/*
 * Binds one CameraChannelPair into the channel row and hands taps back through DeviceItemListener.
 * On each bind it reads the pair, fills the name and status views, hides the check mark and
 * replaces the click listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

/**
 * Channel row (a device-channel pair) of the channel search results: the channel's name, the
 * offline tip when it is offline; a tap is reported with the channel's device.
 */
class DeviceChannelViewManager(private val context: Context, private val listener: DeviceItemListener) :
    BaseViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int = R.layout.line_adapter_channel_item

    override fun bindHolder(data: Any, holder: BaseViewHolder) {
        // The adapter must give this manager CameraChannelPair items only. Anything else makes the
        // cast throw ClassCastException.
        val pair = data as CameraChannelPair
        holder.itemView.findViewById<TextView>(R.id.channel_name_tv).text = pair.channel.channelName
        val status = holder.itemView.findViewById<TextView>(R.id.channel_status_tv)
        if (pair.channel.isOnline) {
            // Online channels show no status text, so the row carries only the name.
            status.visibility = View.GONE
        } else {
            status.visibility = View.VISIBLE
            status.text = context.getString(R.string.offline)
        }
        // The check mark is always hidden in these rows.
        holder.itemView.findViewById<View>(R.id.channel_check_iv).visibility = View.GONE
        // Set again on every bind, so a reused row reports the pair it was last bound to.
        holder.itemView.setOnClickListener { listener.onChannelItemClick(pair.device, pair.channel) }
    }
}
