/*
 * Supplies filler cells inflated from pad_adapter_blank, which the fragment registers for
 * BlankModel items.
 */
package com.mivarex.mira.cameralist.home.pad.adapter.manager

import android.view.ViewGroup

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.pad.adapter.holder.BasePadViewHolder

import com.mivarex.mira.R
class BlankHolderManager : BasePadHolderManager<Any, BasePadViewHolder>() {
    override fun getLayoutId(): Int = R.layout.pad_adapter_blank
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
            BasePadViewHolder(inflate(parent))

    /**
     * The empty override skips the base card sizing, so blank cells keep the size from their
     * layout.
     */
    override fun bindHolder(o: Any, holder: BasePadViewHolder) {

    }
}
