/*
 * Caches the layout and the three item icon slots of a recent card; it is open so
 * CardCollectionViewHolder can add its own title views on top.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder


import com.mivarex.mira.R
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

open class CardRecentViewHolder(view: View) : BaseViewHolder(view) {
    val recentItemLayout: ViewGroup = view.findViewById(R.id.recent_item_layout)
    val oneItemIcon: ImageView = view.findViewById(R.id.one_item_iv)
    val twoItemIcon: ImageView = view.findViewById(R.id.two_item_iv)
    val threeItemIcon: ImageView = view.findViewById(R.id.three_item_iv)
}
