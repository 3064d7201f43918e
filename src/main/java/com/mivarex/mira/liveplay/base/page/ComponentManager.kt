/*
 * Holds the live view's components in the order they were added and forwards fragment events to
 * each of them. The selected camera is kept in currentPage. It is sent again when a component is
 * added, on layout ready and on device load, so late or reloaded components catch up.
 * AdapterWrapper sits between the grid and the real adapter. It passes everything through and
 * binds every component to a LivePlayView while that view is attached to the window.
 */
package com.mivarex.mira.liveplay.base.page

import android.content.res.Configuration
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.mivarex.mira.liveplay.base.core.LivePlayView
import unnamed.BaseComponent
import unnamed.DeviceChannelPair
import unnamed.Disposable
import unnamed.Releasable

/**
 * Keeps the components of a live view fragment and tells them what happens in it: the selected
 * camera, the window mode, the orientation, the first layout. Play windows with a player are bound
 * to every component while they are attached (AdapterWrapper).
 */
open class ComponentManager(val fragment: LivePlayFragment) {
    /**
     * The order of adding is the order in which every event reaches the components.
     */
    val components = ArrayList<BaseComponent>()
    internal var componentLayout: LivePlayComponentLayout? = null
    var focusable = true

    /** camera selected in the live view; the operation bar is shown while there is one */
    var currentPage: DeviceChannelPair? = null
        private set

    open fun addComponent(component: BaseComponent) {
        components.add(component)
        // A component added late gets the current selection at once, or null when none is
        // selected.
        component.onCameraSelected(currentPage)
    }

    /** Adds the components in the given order. */
    fun addComponents(vararg added: BaseComponent) {
        for (component in added) addComponent(component)
    }

    /** the selected camera, null when none */
    fun getCurrentChannelPair(): DeviceChannelPair? = currentPage

    /**
     * The page's window ratio changed (the ring page): components that depend on the layout
     * (Releasable) refresh it.
     */
    open fun onRatioChanged() {
        // Loops over a copy, so a component that adds or removes components during release does
        // not break the iteration.
        for (component in ArrayList(components)) {
            if (component is Releasable) component.release()
        }
    }

    /**
     * The page's device finished loading (the ring page): the components see the selected camera
     * again and the ones that refresh when shown (Disposable) do so.
     */
    open fun onDeviceInfoLoaded() {
        // Uses a copy as onRatioChanged does; each component first gets the selection, then the
        // Disposable ones dispose.
        for (component in ArrayList(components)) {
            component.onCameraSelected(currentPage)
            if (component is Disposable) component.dispose()
        }
    }

    open fun onCameraSelected(pair: DeviceChannelPair?) {
        // Stored before the loop, so a component that reads getCurrentChannelPair during its
        // callback already sees the new camera.
        currentPage = pair
        components.forEach { it.onCameraSelected(pair) }
    }

    open fun onWindowModeChanged(windowMode: WindowMode) {
        components.forEach { it.onWindowModeChanged(windowMode) }
    }

    open fun onLayoutReady() {
        // Resends the current selection; nothing else happens on layout ready.
        components.forEach { it.onCameraSelected(currentPage) }
    }

    open fun onConfigurationChanged(newConfig: Configuration) {
        // Any orientation other than landscape, undefined included, is sent as false.
        val landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        components.forEach { it.onOrientationChanged(landscape) }
    }

    /**
     * Binds every component to the window, in the order they were added.
     */
    protected fun bindView(view: LivePlayView) {
        components.forEach { it.bind(view) }
    }

    protected fun unbindView(view: LivePlayView) {
        components.forEach { it.unbind(view) }
    }

    /**
     * Passes everything to the live view adapter, and binds the components to a play window while
     * it is attached.
     */
    inner class AdapterWrapper(private val adapter: LivePlayLayout.Adapter) : LivePlayLayout.Adapter() {
        init {
            // Copied from the inner adapter before any observer registers on the wrapper;
            // RecyclerView refuses to change stable ids while an adapter has observers.
            setHasStableIds(adapter.hasStableIds())
            // changes the live view adapter announces reach the grid through the wrapper
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)
                // There is no notify for moving a range of items, so a move refreshes all of them.
                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
            })
        }

        override fun swapItems(fromPosition: Int, toPosition: Int) = adapter.swapItems(fromPosition, toPosition)
        override fun removeItem(position: Int) = adapter.removeItem(position)
        override fun isSelectedAt(pos: Int) = adapter.isSelectedAt(pos)
        override fun hasPlayer(holder: ExViewHolder) = adapter.hasPlayer(holder)
        override fun bindPlayerHolder(holder: ExViewHolder) = adapter.bindPlayerHolder(holder)
        override fun getItemCount() = adapter.itemCount
        override fun getItemId(position: Int) = adapter.getItemId(position)
        override fun getItemViewType(position: Int) = adapter.getItemViewType(position)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = adapter.onCreateViewHolder(parent, viewType)
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = adapter.onBindViewHolder(holder, position)
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = adapter.onAttachedToRecyclerView(recyclerView)
        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = adapter.onDetachedFromRecyclerView(recyclerView)

        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            // The inner adapter sees the attach first; the components are bound after it.
            adapter.onViewAttachedToWindow(holder)
            (holder.itemView as? LivePlayView)?.let { bindView(it) }
        }

        /**
         * Unbinds before the inner adapter sees the detach, the reverse of the attach order; items
         * that are not a LivePlayView are passed through unbound.
         */
        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            (holder.itemView as? LivePlayView)?.let { unbindView(it) }
            adapter.onViewDetachedFromWindow(holder)
        }
    }
}
