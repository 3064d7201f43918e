/*
 * Colours a channel row after the base channel binding. rootLayout gets c9 when the selector
 * accepts the row's channel and c6 otherwise, so the selection colour is set again on every bind.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context

class SelectedChannelManager(private val selector: ItemFilter, listener: DeviceItemListener) : ChannelHolderManager<ChannelItemViewHolder>(listener) {

    override fun bindItem(holder: ChannelItemViewHolder, item: CameraChannelPair, context: Context, isAlert: Boolean, filterMode: Int) {
        super.bindItem(holder, item, context, isAlert, filterMode)
        val channel = item.iCameraInfo
        if (selector.acceptChannel(channel)) {
            holder.rootLayout.setBackgroundColor(context.resources.getColor(R.color.c9))
        } else {
            holder.rootLayout.setBackgroundColor(context.resources.getColor(R.color.c6))
        }
    }
}
