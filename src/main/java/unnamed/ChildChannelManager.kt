/*
 * Binds child-channel cards. The generic onBindViewHolder path and the channel-holder bindChannel
 * path both cast the holder to ChildChannelViewHolder and meet in bindChildChannel, and both
 * creation paths build the same holder. bindChildChannel runs the base channel binding first. It
 * then sizes the card to half the screen width, sets the channel name and starts a cover image
 * load.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.card.adapter.holder.BaseChannelViewHolder
import com.mivarex.mira.cameralist.home.card.adapter.holder.ChildChannelViewHolder
import com.videogo.piccache.EzvizImageCache
import com.videogo.util.Utils

/**
 * 子设备item适配器
 */
class ChildChannelManager(
    listener: DeviceItemListener,
    private val context: Context
) : ChannelViewHolderManager<BaseChannelViewHolder>(listener, context) {

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_child_channel_item
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        return createChildViewHolder(parent)
    }

    override fun createChannelHolder(parent: ViewGroup): BaseChannelViewHolder {
        return createChildViewHolder(parent)
    }

    private fun createChildViewHolder(parent: ViewGroup): ChildChannelViewHolder {
        return ChildChannelViewHolder(createItemView(parent))
    }

    override fun onBindViewHolder(model: Any?, holder: BaseViewHolder) {
        val channel = model as CameraChannelPair
        val childCameraHolder = holder as ChildChannelViewHolder
        bindChildChannel(channel, childCameraHolder)
    }

    override fun bindChannel(channel: CameraChannelPair, holder: BaseChannelViewHolder) {
        val childCameraHolder = holder as ChildChannelViewHolder
        bindChildChannel(channel, childCameraHolder)
    }

    fun bindChildChannel(channel: CameraChannelPair, holder: ChildChannelViewHolder) {
        super.bindChannel(channel, holder)
        val params = holder.itemLayout.layoutParams
        val localInfo = LocalInfo.getInstance()
        // Two cards share the screen width less 30dp. For example, at 1080px width with 30dp =
        // 90px, the width is (1080 - 90) / 2 = 495px and the height is 495 * 2 / 3 = 330px, a 3:2
        // card.
        params.width = (localInfo.screenWidth - Utils.dip2px(
            context, 30f
        )) / 2
        params.height = params.width * 2 / 3
        holder.itemLayout.layoutParams = params
        holder.cameraNameText.text = channel.channel.channelName
        // The default cover is set first so it shows until the cached image arrives, and errorRes
        // keeps it if the load fails.
        holder.contextIcon.setImageDrawable(context.resources.getDrawable(R.drawable.my_cover))
        val request = EzvizImageCache.getInstance(context)
            .load(channel.channel)
            .size(holder.contextIcon.measuredWidth, holder.contextIcon.measuredHeight)
        request.errorRes = R.drawable.my_cover
        request.into(holder.contextIcon)
    }
}
