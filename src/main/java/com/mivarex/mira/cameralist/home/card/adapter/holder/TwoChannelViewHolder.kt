/*
 * Splits one card into two channel items by wrapping each sub-view in a ChildChannelViewHolder,
 * which gives each the shared channel views and a camera name.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder


import com.mivarex.mira.R
import android.view.View
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

class TwoChannelViewHolder(view: View) : BaseViewHolder(view) {
    val channelItem1 = ChildChannelViewHolder(view.findViewById<View>(R.id.base_channel_item1))
    val channelItem2 = ChildChannelViewHolder(view.findViewById<View>(R.id.base_channel_item2))
}
