/*
 * Maps item-type keys to view holder managers, using each manager's position in the list as its
 * numeric type id. typeKeys and managers are parallel lists that registerManager keeps in step.
 */
package com.mivarex.mira.cameralist.base.multiadapter.recycler.type

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import unnamed.ViewHolderManagerGroup

class ItemTypeManager {
    val typeKeys = ArrayList<String>()
    fun registerManager(key: String, manager: ViewHolderManager<*, *>) {
        // Registering a key again replaces its manager in place, so its type id stays the same.
        if (typeKeys.contains(key)) {
            managers[typeKeys.indexOf(key)] = manager
        } else {
            typeKeys.add(key)
            managers.add(manager)
        }
    }

    fun getManager(typeId: Int): ViewHolderManager<*, *>? {
        // Out-of-range ids, including negative ones, give null.
        return if (typeId >= 0 && typeId < managers.size) {
            managers[typeId]
        } else null
    }

    private val managers = ArrayList<ViewHolderManager<*, *>>()
    var itemBindings: MutableMap<String, ViewHolderManagerGroup<*>> = HashMap()

    companion object {
        @JvmStatic
        fun getClassName(clazz: Class<*>): String {
            return clazz.name
        }

        @JvmStatic
        fun buildKey(data: Class<*>, manager: ViewHolderManager<*, *>): String {
            // Joins the two class names with no separator, e.g. com.a.Item and com.b.ItemManager
            // give com.a.Itemcom.b.ItemManager.
            return data.name + manager.javaClass.name
        }
    }
}
