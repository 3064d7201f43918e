package unnamed

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

/**
 * Recycler counterpart of ExpandManagerProvider with non-null results.
 */
interface ViewHolderManagerProvider {

    /**
     * 获取用于标识 ViewHolderManager 的 key
     */
    fun getKey(): String

    /**
     * 获取内部存储的 ViewHolderManager
     */
    fun getManager(): ViewHolderManager<*, *>
}
