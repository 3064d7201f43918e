package com.mivarex.mira.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.AppResources3.IdRes

/**
 * Card for an entrance device; every id below must exist in its layout, including the private
 * ones.
 */
class EntranceViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * The ids are spelled "entrace"; they have to match the layout resource names exactly.
     */
    val doorStatusIcon: ImageView = view.findViewById(IdRes.entrace_door_status_iv)
    val doorStatusText: TextView = view.findViewById(IdRes.entrace_door_status_tv)
    val doorOperateIcon: ImageView = view.findViewById(IdRes.door_operate_iv)

    private val entranceLayout: ViewGroup = view.findViewById(IdRes.card_entrace_layout)

    /**
     * Private and not used in this class; it is kept only by the lookup.
     */
    private val statusProgress: ProgressBar = view.findViewById(IdRes.entrance_status_pb)

    val operateLayout: ViewGroup = view.findViewById(IdRes.card_entrance_operate_layout)

    /**
     * Loading and fail layouts are separate views, so binding code decides which one is visible.
     */
    val loadingLayout: ViewGroup = view.findViewById(IdRes.entrance_loading_layout)
    val failLayout: ViewGroup = view.findViewById(IdRes.entrance_fail_layout)
}
