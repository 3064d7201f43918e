/*
 * Holds a non-empty list of recycler managers and leaves choosing the index for a data item to
 * subclasses; null or empty input throws IllegalArgumentException.
 */
package unnamed

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

abstract class ViewHolderManagerGroup<DATA>(viewHolderManagers: List<ViewHolderManager<*, *>>?)  {
    var managers: List<ViewHolderManager<*, *>>?

    init {
        if(viewHolderManagers==null ||viewHolderManagers.size==0){
            throw IllegalArgumentException("viewHolderManagers can not be null")
        }
        this.managers=viewHolderManagers
    }
    abstract fun getManagerIndex(data:DATA):Int
}
