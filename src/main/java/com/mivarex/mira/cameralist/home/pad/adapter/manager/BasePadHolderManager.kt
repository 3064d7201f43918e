/*
 * Sizes every pad card's container to the width and height held in PadItemCardParamsCache, each
 * time a holder is bound. A subclass that overrides bindHolder without calling super keeps the
 * size from its inflated layout instead.
 */
package com.mivarex.mira.cameralist.home.pad.adapter.manager

import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.home.pad.adapter.holder.BasePadViewHolder
import com.mivarex.mira.cameralist.home.pad.common.PadItemCardParamsCache

abstract class BasePadHolderManager<DATA, VH : BasePadViewHolder> : BaseViewHolderManager<DATA, VH>() {
    override fun bindHolder(o: DATA, holder: VH) {
        val layoutParams = holder.containerView.layoutParams
        layoutParams.height = PadItemCardParamsCache.instance.cardHeight
        layoutParams.width = PadItemCardParamsCache.instance.cardWidth
        // Assigning the params back is what makes the view request a new layout with these sizes.
        holder.containerView.layoutParams = layoutParams
    }
}
