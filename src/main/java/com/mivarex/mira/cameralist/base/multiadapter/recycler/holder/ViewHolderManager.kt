/*
 * Base for one item type in a multi-type list: a subclass creates its holder, binds DATA to it and
 * names its layout.
 */
package com.mivarex.mira.cameralist.base.multiadapter.recycler.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class ViewHolderManager<DATA, VH : BaseViewHolder> {
    private var spanSize = 1

    abstract fun bindViewHolder(data: DATA, holder: VH)
    abstract fun createViewHolder(parent: ViewGroup): VH
    protected abstract fun layoutId(): Int
    protected open fun inflate(group: ViewGroup?): View {
        // Inflated without attaching to the group, so the caller adds the view itself.
        return LayoutInflater.from(group?.context).inflate(layoutId(), group, false)
    }
}
