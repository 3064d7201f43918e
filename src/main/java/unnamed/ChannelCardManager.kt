/*
 * Binds a camera channel and its device into a pad card. The base binding runs first, and the
 * optional labels are reset and then shown as the channel's state needs. The cover image is loaded
 * at the cached card size, and a tap passes both the device and the channel to the listener.
 * createViewHolder wraps the item view built by the base class, and getLayoutId supplies the
 * layout for that view.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.pad.adapter.holder.BaseChannelViewHolder
import com.mivarex.mira.cameralist.home.pad.adapter.manager.BasePadHolderManager
import com.mivarex.mira.cameralist.home.pad.common.PadItemCardParamsCache
import com.videogo.device.DeviceModel
import com.videogo.piccache.EzvizImageCache

class ChannelCardManager(private val context: Context, private val listener: DeviceItemListener) :
    BasePadHolderManager<CameraChannelPair, BaseChannelViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return BaseChannelViewHolder(createItemView(parent))
    }

    override fun bindHolder(item: CameraChannelPair, holder: BaseChannelViewHolder) {
        super.bindHolder(item, holder)
        // Bind item
        holder.nameText.text = item.iCameraInfo.channelName
        // Hide optional views
        holder.shareText.visibility = View.GONE
        // All four optional views are reset on every bind, so a holder never keeps labels or a
        // mark from an earlier item.
        holder.offlineText.visibility = View.GONE
        holder.percentView.visibility = View.GONE
        holder.markIcon.visibility = View.GONE
        // picId is the image shown if loading fails. An offline channel swaps the default
        // background for the offline one.
        var picId = R.drawable.channel_default_bg
        if (!item.iCameraInfo.isOnline) {
            holder.offlineText.text = context.getString(R.string.offline)
            holder.offlineText.visibility = View.VISIBLE
            picId = R.drawable.channel_offline_bg
        }

        if (item.iCameraInfo.isShared) {
            holder.shareText.text = context.getString(R.string.sharing)
            holder.shareText.visibility = View.VISIBLE
        }

        // Show percent for W2S devices
        if (item.device.deviceModel == DeviceModel.W2S) {
            holder.percentView.visibility = View.VISIBLE
            // statusCode is passed straight through as the percent value; for example, a status of
            // 42 becomes 42f.
            holder.percentView.setPrecent(item.iCameraInfo.statusCode.toFloat())
        }
        // Load the channel image
        var req: ImageRequest = EzvizImageCache.with(context).load(item.iCameraInfo)
        req.errorId = picId
        req.resize(PadItemCardParamsCache.instance.cardWidth, PadItemCardParamsCache.instance.cardHeight).into(holder.coverImage)

        // This second request for the same channel is built only to ask whether loading has
        // failed. If it has, the mark icon is shown.
        req = EzvizImageCache.with(context).load(item.iCameraInfo)
        if (req.isLoadFailed()) {
            holder.markIcon.visibility = View.VISIBLE
        }
        // Add click listener
        holder.cardView.setOnClickListener { listener.onChannelItemClick(item.device, item.iCameraInfo) }
    }

    override fun getLayoutId(): Int {
        return R.layout.pad_adapter_base_camera_item
    }
}
