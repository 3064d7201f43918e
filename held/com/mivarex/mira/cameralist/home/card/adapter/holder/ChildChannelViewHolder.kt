package com.mivarex.mira.cameralist.home.card.adapter.holder

import android.view.View
import android.widget.TextView
import unnamed.AppResources3.IdRes

class ChildChannelViewHolder(view: View) : BaseChannelViewHolder(view) {

    /**
     * Exposes the view passed in, which is the included item view rather than the whole card.
     */
    val itemView = view
    val cameraNameText: TextView = itemView.findViewById(IdRes.camera_name_tv)
}
