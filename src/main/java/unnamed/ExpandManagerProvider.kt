/*
 * Pairs a key with an expandable-list manager so callers can look managers up by key.
 */
package unnamed

import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

interface ExpandManagerProvider {

    /**
     * 获取用于标识 ViewHolderManager 的 key
     */
    fun getKey(): String?

    /**
     * 获取内部存储的 ViewHolderManager
     */
    fun getManager(): ExpandListViewViewHolderManager<*, *>?

}
