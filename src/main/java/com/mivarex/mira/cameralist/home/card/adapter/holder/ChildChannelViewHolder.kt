/*
 * Adds a camera name to the shared channel views; TwoChannelViewHolder wraps two sub-views with
 * it.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder


import com.mivarex.mira.R
import android.view.View
import android.widget.TextView

class ChildChannelViewHolder(view: View) : BaseChannelViewHolder(view) {

    val itemView = view
    val cameraNameText: TextView = itemView.findViewById(R.id.camera_name_tv)
}
