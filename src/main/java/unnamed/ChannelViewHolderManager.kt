/*
 * Binds a camera channel row: the manager creates a holder of type VH and, on bind, casts the item
 * to CameraChannelPair, fills the share, offline and battery views and sends taps to
 * listener.onChannelItemClick. bindChannel is open and public, so subclasses can extend it and
 * DeviceViewHolderManager calls it on a device card holder.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.card.adapter.holder.BaseChannelViewHolder
import com.videogo.device.DeviceModel

open class ChannelViewHolderManager<VH : BaseChannelViewHolder>(val listener: DeviceItemListener, private val context: Context) : BaseViewHolderManager<Any, BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        return createChannelHolder(parent)
    }

    override fun onBindViewHolder(itemData: Any?, holder: BaseViewHolder) {
        bindChannel(itemData as CameraChannelPair, holder as VH)
    }

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_base_channel_item
    }

    /**
     * The cast to VH is unchecked; a subclass with a different VH must override this so the holder
     * really has that type.
     */
    open fun createChannelHolder(parent: ViewGroup): VH {
        return BaseChannelViewHolder(createItemView(parent)) as VH
    }

    open fun bindChannel(cameraChannelPair: CameraChannelPair, holder: VH) {
        // Both optional views are hidden first because holders are reused; the checks below show
        // them again only when they apply.
        holder.contextText.visibility = View.GONE
        holder.batteryView.visibility = View.GONE
        if (cameraChannelPair.channel.isShared) {
            holder.shareText.visibility = View.VISIBLE
        } else {
            holder.shareText.visibility = View.GONE
        }
        // The offline text is driven by isOnline.
        if (!cameraChannelPair.channel.isOnline) {
            holder.contextText.text = context.resources.getText(R.string.offline)
            holder.contextText.visibility = View.VISIBLE
        }
        // Only W2S devices show the battery view; setPrecent gets the channel status code as a
        // float, e.g. 80 becomes 80f.
        if (cameraChannelPair.device.deviceModel == DeviceModel.W2S) {
            holder.batteryView.visibility = View.VISIBLE
            holder.batteryView.setPrecent(cameraChannelPair.channel.statusCode.toFloat())
        }
        holder.itemLayout.setOnClickListener {
            listener.onChannelItemClick(cameraChannelPair.device, cameraChannelPair.channel)
        }
    }
}
