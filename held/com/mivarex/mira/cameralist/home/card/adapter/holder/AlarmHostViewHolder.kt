package com.mivarex.mira.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.AppResources3.IdRes

/**
 * Holds the views of one alarm host card; each lookup runs once, when the holder is created, so
 * binding never searches the layout again.
 */
class AlarmHostViewHolder(view: View) : BaseViewHolder(view) {

    val cardLayout: ViewGroup = view.findViewById(IdRes.card_alarmhost_layout)
    val animIcon: ImageView = view.findViewById(IdRes.alarmhost_anim_iv)
    val icon: ImageView = view.findViewById(IdRes.alarmhost_iv)
    val text: TextView = view.findViewById(IdRes.alarmhost_tv)
}
