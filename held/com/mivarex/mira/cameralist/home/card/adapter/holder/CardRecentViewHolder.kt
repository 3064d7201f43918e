package com.mivarex.mira.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.AppResources3.IdRes

/**
 * Shows up to three item icons in fixed slots; the layout must define all three ids.
 */
open class CardRecentViewHolder(view: View) : BaseViewHolder(view) {
    val recentItemLayout: ViewGroup = view.findViewById(IdRes.recent_item_layout)
    val oneItemIcon: ImageView = view.findViewById(IdRes.one_item_iv)
    val twoItemIcon: ImageView = view.findViewById(IdRes.two_item_iv)
    val threeItemIcon: ImageView = view.findViewById(IdRes.three_item_iv)
}
