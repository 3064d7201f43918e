/*
 * Adds one rule to DeviceGroupViewManager's row binding.
 */
package unnamed

/**
 * Device row of the live view channel picker; the filter, when given, leaves the row's
 * selection area out for devices it does not accept.
 */
class ChannelItemViewManager(listener: DeviceItemListener, private val filter: ItemFilter?) : DeviceGroupViewManager(listener) {

    override fun bindItem(holder: Holder, item: DeviceInfo2, context: android.content.Context, expanded: Boolean, position: Int) {
        super.bindItem(holder, item, context, expanded, position)
        // Set on every bind, after the base class, because rows are recycled: with no filter every
        // selection area shows; otherwise acceptDevice decides per device.
        holder.clickArea.visibility =
            if (filter == null || filter.acceptDevice(item)) android.view.View.VISIBLE else android.view.View.GONE
    }
}
