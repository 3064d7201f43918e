/*
 * Wraps a recycler manager as a provider whose key is this wrapper's default toString, so each
 * wrapper instance carries its own key.
 */
package unnamed

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

class ManagerWrapper(manager: ViewHolderManager<in ManagerWrapper, in BaseViewHolder>) :
        ViewHolderManagerProvider {
    @JvmField
    val manager: ViewHolderManager<ManagerWrapper, in BaseViewHolder>

    override fun getKey(): String {
        return toString()
    }

    override fun getManager(): ViewHolderManager<*, *> {
        return manager
    }

    init {
        // Unchecked cast that narrows the manager's data type to ManagerWrapper.
        this.manager = manager as ViewHolderManager<ManagerWrapper, in BaseViewHolder>
    }
}
