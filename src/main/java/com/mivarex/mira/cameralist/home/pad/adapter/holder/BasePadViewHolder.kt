/*
 * Base of every pad card holder: channel, device, favourites and title cards all inherit the same
 * containerView and cardView pair, so one piece of sizing and click code can handle all of them.
 */
package com.mivarex.mira.cameralist.home.pad.adapter.holder

import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

/**
 * Holder of a pad card. containerView is the card's outer view, sized by BasePadHolderManager;
 * cardView is the clickable card inside it (the outer view when the layout has no card view).
 */
open class BasePadViewHolder(view: View) : BaseViewHolder(view) {
    val containerView: View = view
    val cardView: View = view.findViewById(R.id.pad_card_view) ?: view
}
