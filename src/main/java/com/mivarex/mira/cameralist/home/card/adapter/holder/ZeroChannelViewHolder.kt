/*
 * Caches the layout, icon and name text of the zero-channel card, each found by id once at
 * construction so binding code can reuse them.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder


import com.mivarex.mira.R
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

class ZeroChannelViewHolder(view: View) : BaseViewHolder(view) {

    val channelLayout: ViewGroup = view.findViewById(R.id.zero_channel_layout)
    val channelIcon: ImageView = view.findViewById(R.id.zero_channel_iv)
    val channelNameText: TextView = view.findViewById(R.id.zero_channel_name_tv)
}
