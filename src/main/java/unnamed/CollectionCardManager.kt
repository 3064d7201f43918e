/*
 * Binds a camera group into a pad card. The name is set, and the edit button, delete button and
 * card tap each report the group to the listener. The cover shows up to four channel thumbnails,
 * and the channel count decides whether one single image or the grid is used. Each thumbnail goes
 * through bindChannelImage, which fills one image view and can reveal the card's one mark icon
 * when a load has failed.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.pad.adapter.holder.CollectionViewHolder
import com.mivarex.mira.cameralist.home.pad.adapter.manager.BasePadHolderManager
import com.mivarex.mira.cameralist.home.pad.common.PadItemCardParamsCache
import com.videogo.piccache.EzvizImageCache

class CollectionCardManager(private val context: Context, val listener: DeviceItemListener) : BasePadHolderManager<CameraGroup, CollectionViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CollectionViewHolder(createItemView(parent))
    }

    override fun bindHolder(item: CameraGroup, holder: CollectionViewHolder) {
        super.bindHolder(item, holder)
        // Bind text
        holder.nameText.text = item.groupName

        // Add edit listener
        holder.editButton.setOnClickListener {
            listener.onGroupEdit(item)
        }

        // Add delete listener
        holder.deleteButton.setOnClickListener {
            listener.onGroupDelete(item)
        }

        // Add click listener
        holder.cardView.setOnClickListener { listener.onGroupSelected(item) }

        // Bind images
        when (item.allChannelList.size) {
            // An empty group shows an add icon on a coloured background. It also replaces the card
            // listener set just above, so a tap opens group editing instead of selecting the
            // group.
            0 -> {
                holder.gridLayout.visibility = View.GONE
                holder.singleImage.visibility = View.VISIBLE
                holder.singleImage.setBackgroundColor(context.resources.getColor(R.color.c11))
                holder.singleImage.setImageResource(R.drawable.pad_add)
                holder.cardView.setOnClickListener { listener.onGroupEdit(item) }
            }
            1 -> {
                holder.gridLayout.visibility = View.GONE
                holder.singleImage.visibility = View.VISIBLE
                // Each channel entry is cast to CameraInfo2, and an entry of any other type throws
                // ClassCastException.
                bindChannelImage(holder.markIcon, holder.singleImage, item.allChannelList[0] as CameraInfo2)
            }
            2 -> {
                holder.gridLayout.visibility = View.VISIBLE
                holder.singleImage.visibility = View.GONE
                // Unused cells are set INVISIBLE, which keeps their space in the grid.
                // bindChannelImage sets each cell it fills back to VISIBLE.
                holder.gridImage3.visibility = View.INVISIBLE
                holder.gridImage4.visibility = View.INVISIBLE
                bindChannelImage(holder.markIcon, holder.gridImage1, item.allChannelList[0] as CameraInfo2)
                bindChannelImage(holder.markIcon, holder.gridImage2, item.allChannelList[1] as CameraInfo2)
            }
            3 -> {
                holder.gridLayout.visibility = View.VISIBLE
                holder.singleImage.visibility = View.GONE
                holder.gridImage4.visibility = View.INVISIBLE
                bindChannelImage(holder.markIcon, holder.gridImage1, item.allChannelList[0] as CameraInfo2)
                bindChannelImage(holder.markIcon, holder.gridImage2, item.allChannelList[1] as CameraInfo2)
                bindChannelImage(holder.markIcon, holder.gridImage3, item.allChannelList[2] as CameraInfo2)
            }
            else -> {
                // Five or more channels still show only the first four. For example, a group of 7
                // fills all four cells and leaves the last 3 out of the cover.
                holder.gridLayout.visibility = View.VISIBLE
                holder.singleImage.visibility = View.GONE
                bindChannelImage(holder.markIcon, holder.gridImage1, item.allChannelList[0] as CameraInfo2)
                bindChannelImage(holder.markIcon, holder.gridImage2, item.allChannelList[1] as CameraInfo2)
                bindChannelImage(holder.markIcon, holder.gridImage3, item.allChannelList[2] as CameraInfo2)
                bindChannelImage(holder.markIcon, holder.gridImage4, item.allChannelList[3] as CameraInfo2)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pad_adapter_collection_item
    }

    /**
     * parent is the card's one mark icon, shared by every thumbnail, and child is the image view
     * to fill. The error drawable is always the default channel background.
     */
    private fun bindChannelImage(parent: ImageView, child: ImageView, item: CameraInfo2) {
        // Show the image view
        child.visibility = View.VISIBLE

        // Load the channel image
        var req = EzvizImageCache.with(context).load(item)
        req.errorId = R.drawable.channel_default_bg
        req.resize(PadItemCardParamsCache.instance.cardWidth, PadItemCardParamsCache.instance.cardHeight).into(child)
        // Once the mark is visible, later thumbnails skip the failure check. For example, if the
        // first of three images has failed, the second and third are not queried again.
        if (parent.visibility != View.VISIBLE) {
            // A fresh request for the same item is built only to query whether its load failed.
            req = EzvizImageCache.with(context).load(item)
            if (req.isLoadFailed()) {
                // Show the mark icon
                parent.visibility = View.VISIBLE
            }
        }
    }
}
