/*
 * Maps each data item to one of a fixed, non-empty list of expandable-list managers: subclasses
 * return an index from getManagerIndex, and getManagerFor checks it is in range before returning
 * that manager.
 */
package unnamed

import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

 abstract class ExpandManagerGroup<DATA>(viewHolderManagers: List<ExpandListViewViewHolderManager<*, *>>) {

    var managers:List<ExpandListViewViewHolderManager<*, *>>?=null

  abstract fun getManagerIndex(data: DATA):Int

    init{
        require(viewHolderManagers.size != 0) { "viewHolderManagers can not be null" }

        this.managers = viewHolderManagers
    }
    /**
     * 根据 data 数据获取它的 ViewHolderManager
     */
    fun getManagerFor(data: Any?): ExpandListViewViewHolderManager<*, *>? {
        val index = getManagerIndex(data as DATA)
        // Valid indexes run from 0 to size - 1, e.g. 0..2 for three managers; anything else throws
        // IllegalArgumentException.
        require(!(index < 0 || index > managers!!.size - 1)) { "ViewHolderManagerGroup中的getViewHolderManagerIndex方法返回的index必须在有效范围内" }

        return managers!![index]
    }


    companion object {
        fun getManagerName(manager: ExpandListViewViewHolderManager<*, *>): String {
            return manager.javaClass.name
        }
    }

}
