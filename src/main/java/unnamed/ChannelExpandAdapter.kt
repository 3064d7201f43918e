package unnamed

import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter

/** The favourites channel picker's list, over the page's items (devices with their channels). */
class ChannelExpandAdapter(items: List<*>?) : BaseExpandMultiItemAdapter() {
    init {
        if (items != null) {
            setData(items)
        }
    }
}
