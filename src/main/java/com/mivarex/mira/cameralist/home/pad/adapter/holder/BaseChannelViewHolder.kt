/*
 * Holds the views of a channel card in the pad layout. They are looked up once, when the holder is
 * built, so binding code can set them without calling findViewById again. These channel views sit
 * alongside the containerView and cardView fields inherited from BasePadViewHolder.
 */
package com.mivarex.mira.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R
import com.videogo.widget.BatteryView

/**
 * Pad card of a channel: cover picture, name, offline and share texts, a mark and the battery
 * level of battery cameras.
 */
open class BaseChannelViewHolder(view: View) : BasePadViewHolder(view) {
    val coverImage: ImageView = view.findViewById(R.id.pad_cover_iv)
    val nameText: TextView = view.findViewById(R.id.pad_name_tv)
    val offlineText: TextView = view.findViewById(R.id.pad_offline_tv)
    val shareText: TextView = view.findViewById(R.id.pad_share_tv)
    val markIcon: ImageView = view.findViewById(R.id.pad_mark_iv)
    val percentView: BatteryView = view.findViewById(R.id.pad_battery_view)
}
