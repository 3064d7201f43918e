/*
 * Picks the area whose id equals the constructor's id, mapping a list of areas to one area for an
 * Rx stream; returns null if the list is null or nothing matches.
 */
package unnamed

import com.videogo.restful.bean.resp.AreaItem
import rx.functions.Func1

class AreaIdFilter(private var id: Int) : Func1<List<AreaItem>, AreaItem> {

    override fun call(areaItems: List<AreaItem>?): AreaItem? {
        if (areaItems != null) {
            val list: MutableList<AreaItem> = arrayListOf()
            for (areaItem in areaItems) {
                if (areaItem.id == id) {
                    list.add(areaItem)
                }
            }
            // The loop returns on its first pass, so the first match in list order wins.
            val it = list.iterator()
            while (it.hasNext()) {
                return it.next()
            }
        }
        return null
    }
}
