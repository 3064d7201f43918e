/*
 * Supplies a paged grid of camera windows to a LivePlayLayout from a list of DeviceChannelPair
 * entries, where a null entry stands for an empty filler window. Null entries get an inflated fill
 * view, and the others get a LivePlayView whose play controller is restored from the shared
 * companion map when one is stored there. The selection is held as an item plus its position. Page
 * changes, item removals and clicks move the selection to a non-null window on the current page.
 * The page-change listener is registered only while the adapter is attached to a LivePlayLayout,
 * and selectNext needs recyclerLayout to be set.
 */
package com.mivarex.mira.liveplay.base.page

import android.content.Context
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.mivarex.mira.liveplay.base.core.LivePlayView

import com.mivarex.mira.R
import unnamed.DeviceChannelPair
import unnamed.LivePlayer
import unnamed.Logger2
import unnamed.PlayerComponentHost

open class LivePlayAdapter(private val context: Context) : LivePlayLayout.Adapter() {
    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Starts with one null entry from init, so the adapter shows a single empty window until data
     * is added.
     */
    val items = mutableListOf<DeviceChannelPair?>()
    var windowMode = WindowMode.ONE

    var selectedPosition = RecyclerView.NO_POSITION
    var selectedItem: DeviceChannelPair? = null
        set(v) {
            // Uses an identity check, so assigning an equal but distinct instance still fires
            // onSelectionChanged and a relayout.
            if (field !== v) {
                val old = field
                field = v
                onSelectionChanged?.invoke(old, v)
                // When the adapter is detached, recyclerLayout is null and no layout request is
                // made.
                recyclerLayout?.requestLayout()
            }
        }

    // invoked with the previous and the new selected item, either may be null
    var onSelectionChanged: ((DeviceChannelPair?, DeviceChannelPair?) -> Unit)? = null

    var onItemClick: ((DeviceChannelPair?, Int) -> Unit)? = null

    init {
        setHasStableIds(true)
        items.add(null)
    }

    /**
     * Optionally drops every null entry, then appends nulls until the size is a multiple of
     * windowCount. For example, FOUR with 5 items gives mod 1, so 3 nulls are added and the size
     * becomes 8. An empty list gets one full page of nulls. In DYNAMIC mode no padding is added
     * after removal.
     */
    fun padItems(toRemove: Boolean) {
        if (toRemove) items.removeAll { it == null }

        if (windowMode == WindowMode.DYNAMIC) return
        val mod = items.size % windowMode.windowCount
        if (mod > 0 || items.size == 0) {
            val delta = windowMode.windowCount - mod
            for (i in 0 until delta) items.add(null)
        }
    }

    // implement LivePlayLayout.Adapter
    override fun swapItems(fromPosition: Int, toPosition: Int) {
        // Swaps the two entries in place. No change notification is sent from this method.
        val t = items[fromPosition]
        items[fromPosition] = items[toPosition]
        items[toPosition] = t
    }

    override fun removeItem(position: Int) {
        val v = items[position]
        // Leaves a null hole instead of shrinking the list, so every later position and page keeps
        // its index.
        items[position] = null
        // Also runs when an empty window is removed while nothing is selected, because both values
        // are then null.
        if (v == selectedItem) selectNext()
    }

    override fun isSelectedAt(pos: Int): Boolean {
        // Always false in ONE mode. The == check marks every entry equal to the selection.
        return windowMode != WindowMode.ONE && selectedItem != null && items[pos] == selectedItem
    }

    var recyclerLayout: LivePlayLayout? = null
    private val listener = object : LivePlayLayout.OnPageChangeListener {
        override fun onPageChanged(pageIndex: Int) {
            // Acts only when the selected position lies outside the new page's range. For example,
            // with windowCount 4, page 1 covers 4..7, and a selection at 2 triggers a scan of
            // 4..7. NO_POSITION (-1) is always outside, so a page change with nothing selected
            // picks the page's first camera.
            if (selectedPosition < pageIndex * recyclerLayout!!.windowCount ||
                selectedPosition >= (pageIndex + 1) * recyclerLayout!!.windowCount) {
                var pos = pageIndex * recyclerLayout!!.windowCount
                val end = (pageIndex + 1) * recyclerLayout!!.windowCount
                while (pos < end) {
                    // Positions past the end of the list count as empty.
                    val v = if (pos < items.size) items[pos] else null
                    if (v != null) {
                        selectItem(v)
                        selectedPosition = pos
                        return
                    }
                    ++pos
                }
                // The page holds no camera, so the selection is cleared.
                selectItem(null)
                selectedPosition = RecyclerView.NO_POSITION
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Other RecyclerView types leave recyclerLayout null and get no page listener.
        if (recyclerView is LivePlayLayout) {
            recyclerLayout = recyclerView
            recyclerView.addOnPageChangeListener(listener)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView is LivePlayLayout) {
            recyclerLayout = null
            recyclerView.pageChangeListeners.remove(listener)
        }
    }

    override fun getItemId(position: Int): Long {
        // Every empty window reports id 0.
        return items[position]?.instanceId ?: 0
    }

    override fun getItemCount() = items.size

    /**
     * Type 0 is an empty window, 1 is a local camera and 2 is any other camera. onCreateViewHolder
     * only separates 0 from the rest.
     */
    override fun getItemViewType(position: Int) = when {
        items[position] == null -> 0
        items[position]!!.isLocal -> 1
        else -> 2
    }

    override fun hasPlayer(holder: ExViewHolder): Boolean {
        return isPlayerHolder(holder as ViewHolder)
    }

    override fun bindPlayerHolder(holder: ExViewHolder) {
        prepareHolder(holder as ViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            0 -> layoutInflater.inflate(R.layout.live_fill_view, parent, false)
            else -> LivePlayView(context)
        }
        return ViewHolder(view).also {
            Logger2.log(TAG) { "onCreateViewHolder view:${it.itemView}" }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        Logger2.log(TAG) { "onBindViewHolder view:${holder.itemView} pos:$position" }
        val liveView = holder.itemView
        if (liveView is LivePlayView) {
            liveView.deviceCameraInfo = items[position]
            // A controller is restored only when this adapter's hashCode differs from unsetHash.
            // The stored controller for the item is removed from the shared map, so it is reused
            // once; otherwise a new LivePlayer is built.
            if (liveView.playController == null && hashCode() != unsetHash) {
                // restore play controller
                liveView.playController = playControllers.remove(items[position]) ?: LivePlayer(liveView)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        onHolderAttached(holder as ViewHolder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        holder as ViewHolder
        // Returns a camera window to its idle look: not attached, info text cleared, loading and
        // failure layouts hidden, cover shown, play icon reset and play URL cleared.
        Logger2.log(TAG) { "onViewDetachedFromWindow view:${holder.itemView} pos:${holder.layoutPosition}" }
        val liveView = holder.itemView
        if (liveView is LivePlayView) {
            liveView.attached = false

            liveView.playController?.setFullScreen(true)

            Logger2.log(LivePlayView.TAG, "onPlayReset ${liveView.deviceCameraInfo?.displayName}")

            liveView.findCachedViewById(R.id.play_info)!!.let { v -> (v as TextView).text = "" }
            liveView.findCachedViewById(R.id.loading_layout)!!.visibility = View.GONE
            liveView.findCachedViewById(R.id.cover)!!.let { imageView ->
                imageView as ImageView
                imageView.setImageResource(R.drawable.c11)
                imageView.visibility = View.VISIBLE
            }
            liveView.findCachedViewById(R.id.play_failure_layout)!!.visibility = View.GONE

            liveView.findCachedViewById(R.id.play_icon)!!.let { v ->
                (v as ImageButton).setTag(R.id.tag_key_value, false)
                // The small play icon is chosen while the view is playing or active, and the
                // regular one otherwise.
                v.setImageResource(when (liveView.isPlaying || liveView.isActive) {
                    false -> R.drawable.play_selector
                    true -> R.drawable.play_small_selector
                })
                v.visibility = View.VISIBLE
            }
            liveView.playController?.setPlayUrl(null)
        }
    }

    /**
     * Camera windows take clicks on the whole view. Empty windows take clicks only on their icon
     * child, and only when the layout has one.
     */
    inner class ViewHolder(val itemView: View) : ExViewHolder(itemView), View.OnClickListener {
        private val rootView = itemView

        /** the window's view: a LivePlayView when the window has a camera */
        val playerView: View
            get() = itemView
        private val iconView = itemView.findViewById<View>(R.id.icon)

        init {
            if (itemView is LivePlayView) {
                itemView.setOnClickListener(this)
            } else {
                iconView?.setOnClickListener(this)
            }
        }

        override fun onClick(v: View) {
            // Ignores clicks whose layout position lies past the end of the list.
            if (layoutPosition >= items.size) return
            val deviceCameraItem = items[layoutPosition]
            // Only camera windows change the selection. onItemClick fires for both kinds of
            // window, with a null item for empty windows.
            if (itemView is LivePlayView) {
                selectItem(deviceCameraItem)
                selectedPosition = layoutPosition
            }
            onItemClick?.invoke(deviceCameraItem, layoutPosition)
        }
    }

    open fun onHolderAttached(holder: ViewHolder) {
        Logger2.log(TAG) { "onViewAttachedToWindow view:${holder.itemView} pos:${holder.layoutPosition}" }

        val liveView = holder.itemView
        if (liveView is LivePlayView) {
            liveView.attached = true
            liveView.setSmallMode(windowMode != WindowMode.ONE)
            // A window is active when its item equals the selected item.
            liveView.isActive = liveView.deviceCameraInfo == selectedItem
        }
    }

    /**
     * Does the same as onHolderAttached minus the attached flag. Unlike onBindViewHolder, it
     * restores a controller only from the map and never creates a new LivePlayer.
     */
    open fun prepareHolder(holder: ViewHolder) {
        Logger2.log(TAG) { "onAddView view:${holder.itemView} pos:${holder.layoutPosition}" }
        val liveView = holder.itemView
        if (liveView is LivePlayView) {
            liveView.setSmallMode(windowMode != WindowMode.ONE)
            liveView.isActive = liveView.deviceCameraInfo == selectedItem

            if (liveView.playController == null && hashCode() != unsetHash) {
                // restore play controller
                liveView.playController = playControllers.remove(liveView.deviceCameraInfo)
            }
        }
    }

    private fun selectItem(item: DeviceChannelPair?) {
        selectedItem = item
    }

    fun isPlayerHolder(holder: ViewHolder): Boolean {
        return holder.itemView is LivePlayView
    }

    fun selectNext() {
        // Searches forward from just after the selection to the end of the current page, then
        // wraps to the page start. For example, with windowCount 4 on page 0 and selection 2, it
        // checks 3, then 0 and 1; position 2 itself is never rechecked. With NO_POSITION the first
        // loop starts at 0 and the second range is empty.
        for (pos in (selectedPosition + 1) until (recyclerLayout!!.pageIndex + 1) * recyclerLayout!!.windowCount) {
            if (pos >= items.size) break
            val v = items[pos]
            if (v != null) {
                selectItem(v)
                selectedPosition = pos
                return
            }
        }
        for (pos in (recyclerLayout!!.pageIndex * recyclerLayout!!.windowCount)..(selectedPosition - 1)) {
            if (pos >= items.size) break
            val v = items[pos]
            if (v != null) {
                selectItem(v)
                selectedPosition = pos
                return
            }
        }
        // No camera on the page, so the selection is cleared.
        selectItem(null)
        selectedPosition = RecyclerView.NO_POSITION
    }

    companion object {
        private val TAG = LivePlayAdapter::class.simpleName
        /**
         * Shared by every adapter instance and compared against hashCode before any controller is
         * restored.
         */
        var unsetHash = 0
        /**
         * Shared across instances and keyed by item. Entries are removed when a view takes its
         * controller back.
         */
        var playControllers: MutableMap<DeviceChannelPair, PlayerComponentHost> = HashMap()
    }
}
