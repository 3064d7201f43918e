/*
 * Binds one favourites group to a row of the search results list. The bound item is cast to
 * CameraGroup, its name and channel count are written into the row's two text views, and a tap
 * passes the same group to the listener. The layout comes from getLayoutId, and the base manager
 * calls bindHolder for each row it shows.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

/**
 * Favourites group row of the channel search results: the group's name and channel count; a tap
 * opens the group (onGroupSelected).
 */
class FavoriteViewManager(private val context: Context, private val listener: DeviceItemListener) :
    BaseViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int = R.layout.favorite_adapter

    override fun bindHolder(data: Any, holder: BaseViewHolder) {
        // Every item routed to this manager must be a CameraGroup, since the cast has no fallback.
        val group = data as CameraGroup
        holder.itemView.findViewById<TextView>(R.id.favorite_name_tv).text = group.name
        holder.itemView.findViewById<TextView>(R.id.favorite_count_tv).text = group.channels.size.toString()
        // The click listener is set again on every bind, so a reused row always opens the group it
        // now shows.
        holder.itemView.setOnClickListener { listener.onGroupSelected(group) }
    }
}
