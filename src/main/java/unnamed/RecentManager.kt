/*
 * Binds the recently-played card: it previews up to the first three entries of memoryChannels in
 * three icon slots and hides the whole card when the list is empty. toChannelRef resolves each
 * SimpleDeviceCameraPair entry to a CameraChannelPair through the remote or local device managers.
 * loadChannelImage then loads that channel's image from the shared cache. Tapping the card calls
 * onRefreshRequested.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.card.adapter.holder.CardRecentViewHolder
import com.videogo.piccache.EzvizImageCache
import com.videogo.pre.model.camera.SimpleDeviceCameraPair

/**
 * 最近播放适配器
 */
class RecentManager(
    private val listener: DeviceItemListener,
    private val context: Context
) : BaseViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_recent_item
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CardRecentViewHolder(inflateView(parent))
    }

    override fun bindViewHolder(model: Any, holder: BaseViewHolder) {
        val listModel = model as ChannelItemModel //最近播放对象
        val recentViewHolder = holder as CardRecentViewHolder
        val memoryChannelList = listModel.memoryChannels //最近播放的通道列表
        // The layout is made visible on every bind because an empty list sets it GONE, and a
        // recycled view would otherwise stay hidden.
        recentViewHolder.recentItemLayout.visibility = View.VISIBLE
        recentViewHolder.recentItemLayout.setOnClickListener { listener.onRefreshRequested() }

        // 1 and 2 entries fill that many slots, 3 or more fill all three slots with the first
        // three entries, and unused slots are INVISIBLE.
        when (memoryChannelList.size) { //最近播放通道个数
            0 -> {
                recentViewHolder.recentItemLayout.visibility = View.GONE
                return
            }
            1 -> {
                recentViewHolder.oneItemIcon.visibility = View.VISIBLE
                recentViewHolder.twoItemIcon.visibility =  View.INVISIBLE
                recentViewHolder.threeItemIcon.visibility =  View.INVISIBLE
                loadChannelImage(recentViewHolder.oneItemIcon, toChannelRef(memoryChannelList[0]))
            }
            2 -> {
                recentViewHolder.oneItemIcon.visibility =  View.VISIBLE
                recentViewHolder.twoItemIcon.visibility =  View.VISIBLE
                recentViewHolder.threeItemIcon.visibility =  View.INVISIBLE
                loadChannelImage(recentViewHolder.oneItemIcon, toChannelRef(memoryChannelList[0]))
                loadChannelImage(recentViewHolder.twoItemIcon, toChannelRef(memoryChannelList[1]))
            }
            else -> {
                recentViewHolder.oneItemIcon.visibility =  View.VISIBLE
                recentViewHolder.twoItemIcon.visibility =  View.VISIBLE
                recentViewHolder.threeItemIcon.visibility =  View.VISIBLE
                loadChannelImage(recentViewHolder.oneItemIcon, toChannelRef(memoryChannelList[0]))
                loadChannelImage(recentViewHolder.twoItemIcon, toChannelRef(memoryChannelList[1]))
                loadChannelImage(recentViewHolder.threeItemIcon, toChannelRef(memoryChannelList[2]))
            }
        }
    }

    private fun loadChannelImage(imageView: ImageView, allChannel: CameraChannelPair?) {
        // An entry that toChannelRef could not resolve makes no request, so that slot's image is
        // not updated on this bind.
        if (allChannel != null) {
            val request = EzvizImageCache.getInstance(context)
                .load(allChannel.channel)
                .size(imageView.measuredWidth, imageView.measuredHeight)
            request.placeholderRes = R.drawable.my_cover620
            request.into(imageView)
        }
    }

    /**
     * Remote entries are looked up by device serial and channel number; local entries are looked
     * up by database id, then by channel number and channel type on the local device.
     */
    private fun toChannelRef(p: SimpleDeviceCameraPair): CameraChannelPair? {
        val deviceInfo: DeviceInfo2?
        val cameraInfo: CameraInfo2?
        if (!p.isLocal) {
            // The nullable casts let a missing device or channel give null, but a non-null result
            // of another type throws ClassCastException.
            deviceInfo = DeviceManager.getInstance().getDeviceBySerial(p.deviceSerial) as DeviceInfo2?
            cameraInfo = CameraManager.getInstance().getChannelByDevice(p.deviceSerial, p.channelNo) as CameraInfo2?
        } else {
            val localDeviceInfo = LocalDeviceManager2.getInstance().getDeviceByDbId(p.deviceDbId)
            if (localDeviceInfo != null) {
                cameraInfo = localDeviceInfo.getChannel(p.channelNo, p.channelType) as CameraInfo2?
                deviceInfo = localDeviceInfo as DeviceInfo2?
            } else {
                // With no local device found, both stay null and the entry resolves to null.
                deviceInfo = null
                cameraInfo = null
            }
        }
        // Null is returned unless both lookups succeed, for example when a known device has no
        // channel with that number.
        return if (cameraInfo != null && deviceInfo != null) {
            CameraChannelPair(deviceInfo, cameraInfo)
        } else {
            null
        }
    }
}
