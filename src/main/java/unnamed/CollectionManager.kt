/*
 * Binds a favorite-group card: it shows the group name, sends settings-icon taps to group editing,
 * and previews up to the first three channels of allChannelList in three icon slots. The card
 * click is first set to log an event and select the group. When the group has no channels, that
 * click is replaced with group editing. Images come from the shared image cache through
 * loadChannelImage, which sizes each request to the slot's measured size.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.card.adapter.holder.CardCollectionViewHolder
import com.videogo.piccache.EzvizImageCache

/**
 * 收藏分组适配器
 */
class CollectionManager(
    private val listener: DeviceItemListener,
    private val context: Context
) : BaseViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_collection_item
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CardCollectionViewHolder(inflateView(parent))
    }

    override fun bindViewHolder(model: Any, holder: BaseViewHolder) {
        val listModel = model as FavoriteGroup //收藏分组对象
        val collectionViewHolder = holder as CardCollectionViewHolder

        collectionViewHolder.nameText.text = listModel.name //分组名称
        collectionViewHolder.settingIcon.setOnClickListener{ listener.onGroupEdit(listModel) } //设置事件
        // Clearing the first slot's bitmap keeps a recycled card from briefly showing another
        // group's image before the new load or the add icon replaces it.
        collectionViewHolder.oneItemIcon.setImageBitmap(null) //刷新前一定要清空

        collectionViewHolder.recentItemLayout.setOnClickListener {
            OblatixLog.log(LogEvent(100033))
            listener.onGroupSelected(listModel)
        }
        // The number of slots shown follows the channel count, capped at three. With 0 channels
        // only an add prompt shows, 1 and 2 channels show that many previews, and 3 or more show
        // the first three. Unused slots are INVISIBLE rather than GONE.
        when (listModel.allChannelList.size) {
            0 -> {
                collectionViewHolder.oneItemIcon.setBackgroundResource(R.drawable.favorite_none_item)
                collectionViewHolder.oneItemIcon.setImageResource(R.drawable.main_add)
                // This replaces the select listener set above, so tapping an empty group opens
                // editing and neither logs the event nor selects the group.
                collectionViewHolder.recentItemLayout.setOnClickListener{ listener.onGroupEdit(listModel) } //空分组界面
                collectionViewHolder.oneItemIcon.visibility = View.VISIBLE
                collectionViewHolder.twoItemIcon.visibility = View.INVISIBLE
                collectionViewHolder.threeItemIcon.visibility = View.INVISIBLE
            }
            1 -> {
                collectionViewHolder.oneItemIcon.visibility = View.VISIBLE
                collectionViewHolder.twoItemIcon.visibility = View.INVISIBLE
                collectionViewHolder.threeItemIcon.visibility = View.INVISIBLE
                loadChannelImage(collectionViewHolder.oneItemIcon, listModel.allChannelList[0])
            }
            2 -> {
                collectionViewHolder.oneItemIcon.visibility =  View.VISIBLE
                collectionViewHolder.twoItemIcon.visibility =  View.VISIBLE
                collectionViewHolder.threeItemIcon.visibility =  View.INVISIBLE
                loadChannelImage(collectionViewHolder.oneItemIcon, listModel.allChannelList[0])
                loadChannelImage(collectionViewHolder.twoItemIcon, listModel.allChannelList[1])
            }
            else -> {
                collectionViewHolder.oneItemIcon.visibility =  View.VISIBLE
                collectionViewHolder.twoItemIcon.visibility =  View.VISIBLE
                collectionViewHolder.threeItemIcon.visibility =  View.VISIBLE
                loadChannelImage(collectionViewHolder.oneItemIcon, listModel.allChannelList[0])
                loadChannelImage(collectionViewHolder.twoItemIcon, listModel.allChannelList[1])
                loadChannelImage(collectionViewHolder.threeItemIcon, listModel.allChannelList[2])
            }
        }
    }

    private fun loadChannelImage(imageView: ImageView, allChannel: CameraInfo2) {
        val request = EzvizImageCache.getInstance(context)
            .load(allChannel)
            .size(imageView.measuredWidth, imageView.measuredHeight)
        // The placeholder shows while the image loads; measuredWidth and measuredHeight are 0 if
        // the view has not been measured yet.
        request.placeholderRes = R.drawable.my_cover620
        request.into(imageView)
    }

}
