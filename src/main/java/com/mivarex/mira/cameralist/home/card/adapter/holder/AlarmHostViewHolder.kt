/*
 * Looks up the views of an alarm host card by id once, at construction, so binding code can set
 * the icons and text without searching the layout again.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder


import com.mivarex.mira.R
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

class AlarmHostViewHolder(view: View) : BaseViewHolder(view) {

    val cardLayout: ViewGroup = view.findViewById(R.id.card_alarmhost_layout)
    val animIcon: ImageView = view.findViewById(R.id.alarmhost_anim_iv)
    val icon: ImageView = view.findViewById(R.id.alarmhost_iv)
    val text: TextView = view.findViewById(R.id.alarmhost_tv)
}
