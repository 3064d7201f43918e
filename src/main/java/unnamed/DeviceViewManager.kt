/*
 * Binds a search-result device row: it fills in the title and the channel count, hides the expand
 * arrow and routes taps to the listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

/**
 * Device row of the channel search results: the device's name and channel count; a tap opens the
 * device (onDeviceDetail).
 */
class DeviceViewManager(private val context: Context, private val listener: DeviceItemListener) :
    BaseViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int = R.layout.line_adapter_base_device_item

    override fun bindHolder(data: Any, holder: BaseViewHolder) {
        // An item of any other type throws ClassCastException here, so this manager must only
        // receive DeviceInfo2 items.
        val device = data as DeviceInfo2
        holder.itemView.findViewById<TextView>(R.id.device_title_tv).text = device.deviceName
        // A device without a channel list shows "0".
        holder.itemView.findViewById<TextView>(R.id.device_status_tv).text = (device.channels?.size ?: 0).toString()
        holder.itemView.findViewById<View>(R.id.device_expand_iv).visibility = View.GONE
        // The listener is set again on every bind, so a recycled row opens the device it now
        // shows.
        holder.itemView.setOnClickListener { listener.onDeviceDetail(device) }
    }
}
