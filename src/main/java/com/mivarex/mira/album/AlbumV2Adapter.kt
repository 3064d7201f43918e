/*
 * Shows a flat list of album items in a three-column grid where date headers fill a whole row and
 * each media item takes one cell. The constructor builds the GridLayoutManager and attaches it to
 * the given RecyclerView. The items field is set from outside and read on every count, type and
 * bind call. Binding fills headers with a formatted date and media cells with a thumbnail, a
 * download-state overlay, a watermark and a selection mark. Thumbnail taps go to the listener with
 * the image and its position.
 */
package com.mivarex.mira.album

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.player.EZDownloadService
import com.videogo.filesmgt.Image
import com.videogo.widget.GifView
import unnamed.AlbumItem
import unnamed.GridSizer
import unnamed.ImageLoader
import unnamed.LocalInfo
import com.mivarex.mira.R

// View type 1 is a date section header, any other type is a media item
class AlbumV2Adapter(private val context: Context, view: RecyclerView?, private val listener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created in init; when no RecyclerView is passed, the caller must attach it, or the header
     * span rule is never applied.
     */
    val layoutManager: GridLayoutManager

    /**
     * Created from the first parent's context and reused for every later view holder.
     */
    private var inflater: LayoutInflater? = null

    /**
     * Each entry's data must match its type, a String for type 1 and an Image otherwise, or the
     * casts in onBindViewHolder throw.
     */
    var items: List<AlbumItem> = ArrayList()

    init {
        layoutManager = GridLayoutManager(context, 3)
        // Headers take the full span count of 3 and media items take 1, so a header followed by
        // four images fills one header row, then rows of three and one; the next header always
        // starts a new row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (getItemViewType(position) == 1) {
                    layoutManager.spanCount
                } else {
                    1
                }
            }
        }
        // Without a view, the adapter still works, but the grid layout must be set by the caller.
        if (null != view)
            view!!.layoutManager = layoutManager
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (null == inflater)
            inflater = LayoutInflater.from(parent.context)

        if (viewType == 1) {
            return SectionViewHolder(inflater!!.inflate(R.layout.album_section_item_layout, parent, false))
        }
        return ContentViewHolder(inflater!!.inflate(R.layout.album_content_item_layout, parent, false))
    }

    override
    fun getItemViewType(position: Int): Int {
        // Positions past the end of items count as media type 0 instead of throwing.
        if (items.size > position)
            return items[position].type
        else
            return 0
    }

    override
    fun getItemCount(): Int {
        return items.size
    }

    override
    fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            val holder: SectionViewHolder = viewHolder as SectionViewHolder
            val date: String = items[position].data as String
            val titleView: TextView? = holder.titleView
            if (null != titleView)
                // The header text is skipped when the layout has no view with that id; for example
                // "12345678" shows as "1234.56.78".
                titleView!!.text = SectionViewHolder.formatDate(date)
        } else {
            val holder: ContentViewHolder = viewHolder as ContentViewHolder
            // Media types 1 and 2 load thumbnailUrl, others load the full url, with a black
            // placeholder until the load finishes.
            val image: Image = items[position].data as Image

            //加载缩略图
            ImageLoader.with(holder.itemView.context)
                    .load(if (image.mediaType == 1 || image.mediaType == 2)
                        image.thumbnailUrl
                    else
                        image.url)
                    .placeholder(R.drawable.black_bg)
                    .into(holder.thumbnail)
            // A new listener is set on each bind because holders are recycled; adapterPosition is
            // read at tap time, so it follows moves since binding and can be
            // RecyclerView.NO_POSITION for a removed holder.
            holder.thumbnail.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (null != listener)
                        listener!!.onItemClick(image, holder.adapterPosition)
                }
            })
            // Only media type 2 gets the shadow plus one of two overlays, chosen from the download
            // service's status for this image on every bind.
            if (image.mediaType == 2) {
                holder.shadow.visibility = View.VISIBLE;
                val ezDownloadService = ARouter.getInstance().navigation(EZDownloadService::class.java)
                // status 1: the download is running
                if (ezDownloadService.getTaskStatus(image) == 1) {
                    holder.downloadingGif.visibility = View.VISIBLE
                    holder.retryLayout.visibility = View.GONE

                } else {
                    // Any status other than 1 shows the retry layout.
                    holder.retryLayout.visibility = View.VISIBLE
                    holder.downloadingGif.visibility = View.GONE
                }
            } else {
                // All overlays are hidden explicitly because a recycled holder may still show them
                // from an earlier type 2 item.
                holder.shadow.visibility = View.GONE
                holder.retryLayout.visibility = View.GONE
                holder.downloadingGif.visibility = View.GONE
            }
            holder.watermark.visibility = if (image.mediaType == 1) View.VISIBLE else View.GONE
            // INVISIBLE keeps the selection mark's space in the layout, unlike GONE.
            holder.selectBg.visibility = if (image.isChecked) View.VISIBLE else View.INVISIBLE
        }
    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val root: RelativeLayout
        val thumbnail: ImageView
        val shadow: View
        val downloadingGif: GifView
        val retryLayout: LinearLayout
        val watermark: ImageView
        val selectBg: ImageView

        init {
            // Cell width is screen width divided by the column count, and height is width times
            // 0.5625, so 1080 / 3 gives 360 by 202 after truncating 202.5.
            val itemWidth: Int = LocalInfo.getInstance().screenWidth / GridSizer.columnCount()
            root = itemView.findViewById(R.id.grid_item_root)
            thumbnail = itemView.findViewById(R.id.imageview1)
            shadow = itemView.findViewById(R.id.shadow)
            downloadingGif = itemView.findViewById(R.id.downloading_gif)
            retryLayout = itemView.findViewById(R.id.retry_layout)
            watermark = itemView.findViewById(R.id.video_file_watermark1);
            selectBg = itemView.findViewById(R.id.select_bg_iv);
            root.layoutParams = RelativeLayout.LayoutParams(itemWidth, (itemWidth * 0.5625f).toInt())
        }
    }


    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable so a layout without this id leaves the header blank instead of failing at bind
         * time.
         */
        val titleView: TextView?
        init {
            titleView = itemView.findViewById(R.id.day)
        }

        companion object {
            fun formatDate(dateString: String): String {
                // Strings of at least 8 characters are split as yyyyMMdd; shorter ones are shown
                // as they are.
                if (dateString.length < 8)
                    return dateString
                else
                    return dateString.subSequence(0,4).toString() + "." + dateString.substring(4,6) + "." + dateString.substring(6,8) + ""
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(image: Image, position: Int);
    }

    companion object

}
