package com.mivarex.mira.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.AppResources3.IdRes

/**
 * Card with no channels, made of a single row whose layout must define all three ids.
 */
class ZeroChannelViewHolder(view: View) : BaseViewHolder(view) {

    val channelLayout: ViewGroup = view.findViewById(IdRes.zero_channel_layout)
    val channelIcon: ImageView = view.findViewById(IdRes.zero_channel_iv)
    val channelNameText: TextView = view.findViewById(IdRes.zero_channel_name_tv)
}
