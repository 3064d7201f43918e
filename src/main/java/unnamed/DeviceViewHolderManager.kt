/*
 * Binds a full-width device card: the manager sizes the card to the screen, resets every optional
 * view, then shows a loading or failure state, a channel preview, or a not-linked note. For
 * devices with channels it reuses ChannelViewHolderManager.bindChannel on the same holder and
 * loads the first channel's cover through EzvizImageCache. Layout and holder creation are final,
 * so subclasses can change only binding.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.card.adapter.holder.BaseChannelViewHolder
import com.mivarex.mira.cameralist.home.card.adapter.holder.BaseDeviceViewHolder
import com.videogo.piccache.EzvizImageCache
import com.videogo.util.Utils

open class DeviceViewHolderManager(protected val listener: DeviceItemListener, private val context: Context) : BaseViewHolderManager<Any, BaseViewHolder>() {
    final override fun getLayoutId(): Int {
        return R.layout.card_adapter_base_device_item
    }

    final override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        return BaseDeviceViewHolder(createItemView(parent))
    }

    override fun onBindViewHolder(itemData: Any?, holder: BaseViewHolder) {
        bindDevice(itemData as DeviceInfo2, holder as BaseDeviceViewHolder)
    }

    open fun bindDevice(deviceInfoEx: DeviceInfo2, holder: BaseDeviceViewHolder) {
        // Height is width / 16 * 9 with integer division first, e.g. a width of 1080 gives 67 * 9
        // = 603, not 607.5.
        val width = LocalInfo.getInstance().screenWidth
        val layoutParams: ViewGroup.LayoutParams = holder.parentLayout.getLayoutParams()
        layoutParams.height = width / 16 * 9
        layoutParams.width = width
        holder.parentLayout.setLayoutParams(layoutParams)
        val padding: Int = Utils.dip2px(context, 10f)
        holder.parentLayout.setPadding(padding, 0, padding, padding)
        // Every optional view and the click listener are reset because holders are reused; the
        // branches below turn on only what applies.
        holder.coverImage.setImageResource(0)
        holder.shareTag.setVisibility(View.GONE)
        holder.noLinkText.setVisibility(View.GONE)
        holder.defendIcon.visibility = View.GONE
        holder.channelFailLayout.setVisibility(View.GONE)
        holder.loadingLayout.setVisibility(View.GONE)
        holder.itemLayout.setOnClickListener(null)

        holder.coverImage.setImageDrawable(context.resources.getDrawable(R.drawable.my_cover620))
        // Devices with deviceType 0 or less and statusCode above 1 stop here: defaultChannel 2
        // shows only loading, 1 shows the failure layout whose icon calls onChannelNotLinked;
        // other values fall through to the not-linked note.
        if (deviceInfoEx.deviceType <= 0 && deviceInfoEx.statusCode > 1) {
            if (deviceInfoEx.defaultChannel == 2) {
                holder.loadingLayout.visibility = View.VISIBLE
                return
            } else if (deviceInfoEx.defaultChannel == 1) {
                holder.channelFailLayout.setVisibility(View.VISIBLE)
                holder.channelFailIcon.setOnClickListener {
                    listener.onChannelNotLinked(deviceInfoEx)
                }
                return
            }
        }
        if (deviceInfoEx.deviceType > 0) {
            // The preview uses channel 0 only, so the list must hold at least one channel.
            val cameraInfo = deviceInfoEx.channels[0]
            val manager = ChannelViewHolderManager<BaseChannelViewHolder>(listener, context)
            manager.bindChannel(CameraChannelPair(deviceInfoEx, cameraInfo), holder)
            val request = EzvizImageCache.with(context).load(cameraInfo).resize(
                    holder.coverImage.getMeasuredWidth(),
                    holder.coverImage.getMeasuredHeight()
            )
            // The default cover stays as placeholder until the image cache delivers the channel
            // picture.
            request.placeholder = R.drawable.my_cover620
            request.into(holder.coverImage)
        } else {
            holder.noLinkText.setText(R.string.channel_not_link)
            holder.noLinkText.setVisibility(View.VISIBLE)
        }
    }
}
