/*
 * Caches an entrance card's views, found by id at construction: door status icon and text, a door
 * operate icon and its layout, plus separate loading and fail layouts.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder


import com.mivarex.mira.R
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

class EntranceViewHolder(view: View) : BaseViewHolder(view) {

    val doorStatusIcon: ImageView = view.findViewById(R.id.entrace_door_status_iv)
    val doorStatusText: TextView = view.findViewById(R.id.entrace_door_status_tv)
    val doorOperateIcon: ImageView = view.findViewById(R.id.door_operate_iv)

    /**
     * The card layout and status progress bar are private and have no accessor here, so binding
     * code cannot reach them through this holder.
     */
    private val entranceLayout: ViewGroup = view.findViewById(R.id.card_entrace_layout)

    private val statusProgress: ProgressBar = view.findViewById(R.id.entrance_status_pb)

    val operateLayout: ViewGroup = view.findViewById(R.id.card_entrance_operate_layout)

    val loadingLayout: ViewGroup = view.findViewById(R.id.entrance_loading_layout)
    val failLayout: ViewGroup = view.findViewById(R.id.entrance_fail_layout)
}
