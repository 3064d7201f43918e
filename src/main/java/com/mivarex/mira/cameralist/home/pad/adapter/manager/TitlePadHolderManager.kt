/*
 * Draws section titles in the pad list. It inflates adapter_title_item into a TitlePadViewHolder
 * and fills it from a TextWrapper, the item class the fragment registers it for.
 */
package com.mivarex.mira.cameralist.home.pad.adapter.manager

import android.view.View
import android.view.ViewGroup

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.pad.adapter.holder.BasePadViewHolder
import com.mivarex.mira.cameralist.home.pad.adapter.holder.TitlePadViewHolder

import com.mivarex.mira.R
import unnamed.TextWrapper

class TitlePadHolderManager : BasePadHolderManager<Any, BasePadViewHolder>() {
    override fun getLayoutId(): Int = R.layout.adapter_title_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
            TitlePadViewHolder(inflate(parent))

    override fun bindHolder(o: Any, holder: BasePadViewHolder) {
        // Both casts throw ClassCastException if the item is not a TextWrapper or the holder was
        // not made by createViewHolder here. The base card sizing is not applied to titles.
        bindTitle(o as TextWrapper,holder as TitlePadViewHolder)
    }

    private fun bindTitle(textWrapper: TextWrapper, holder: TitlePadViewHolder) {
        holder.title.text = textWrapper.name
        // Set on each bind, so the divider is visible after binding even if a recycled view had it
        // hidden.
        holder.divider.visibility = View.VISIBLE
    }
}
