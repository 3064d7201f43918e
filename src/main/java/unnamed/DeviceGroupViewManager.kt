/*
 * Builds a Holder once per row view, then rebinds it with a DeviceInfo2 and the expanded flag each
 * time the expandable list asks. The picker subclasses reuse this binding unchanged.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

/**
 * Device (group) row of the expandable channel lists (line_adapter_base_device_item): the
 * device's name, its channel count, the expand arrow turned by the expanded state; a tap on the
 * row's check area is reported as onDeviceSettings (the pickers select or unselect all of the
 * device's channels there).
 */
open class DeviceGroupViewManager(val listener: DeviceItemListener) :
    ExpandListViewViewHolderManager<DeviceGroupViewManager.Holder, DeviceInfo2>() {

    /**
     * Looks each view up once, when the holder is made, so later binds reuse the views already
     * found.
     */
    class Holder(view: View) {
        val clickArea: View = view.findViewById(R.id.device_click_area)
        val titleText: TextView = view.findViewById(R.id.device_title_tv)
        val statusText: TextView = view.findViewById(R.id.device_status_tv)
        val expandIcon: ImageView = view.findViewById(R.id.device_expand_iv)
    }

    override fun getLayoutId(): Int = R.layout.line_adapter_base_device_item

    override fun createViewHolder(view: View): Holder = Holder(view)

    override fun bindItem(holder: Holder, item: DeviceInfo2, context: Context, expanded: Boolean, position: Int) {
        holder.titleText.text = item.deviceName
        // Shows the number of channels, not their names. A device whose channels are null shows
        // "0", the same as an empty list.
        holder.statusText.text = item.channels?.size?.toString() ?: "0"
        // The arrow follows the expanded flag passed in, not any state kept here.
        holder.expandIcon.setImageResource(if (expanded) R.drawable.camera_arrow_up else R.drawable.camera_arrow_down)
        // A new listener on each bind replaces the old one, so a reused row reports the device
        // last bound to it.
        holder.clickArea.setOnClickListener { listener.onDeviceSettings(item) }
    }
}
