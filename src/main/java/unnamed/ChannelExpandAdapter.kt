/*
 * Hands the given items to LineCheckBoxChannelListAdapter through setData at construction; a null
 * list skips setData and leaves the base adapter as it starts.
 */
package unnamed

import com.mivarex.mira.cameralist.live.line.adapter.LineCheckBoxChannelListAdapter

/** The favourites channel picker's list, over the page's items: devices with their channels, as the line lists show them. */
class ChannelExpandAdapter(items: List<*>?) : LineCheckBoxChannelListAdapter() {
    init {
        if (items != null) {
            setData(items)
        }
    }
}
