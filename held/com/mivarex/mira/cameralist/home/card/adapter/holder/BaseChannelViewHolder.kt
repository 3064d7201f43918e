package com.mivarex.mira.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.videogo.widget.BatteryView
import unnamed.AppResources3.IdRes

/**
 * Shared views of a channel card; subclasses depend on the layout containing every id looked up
 * here.
 */
open class BaseChannelViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * A var, unlike its neighbours, so this reference can be replaced after construction.
     */
    var contextIcon: ImageView = view.findViewById(IdRes.context_iv)
    val contextText: TextView = view.findViewById(IdRes.context_tv)
    val shareText: TextView = view.findViewById(IdRes.share_tv)

    /**
     * The layout must hold a BatteryView under this id, otherwise the cast fails when the holder
     * is built.
     */
    val batteryView: BatteryView = view.findViewById(IdRes.battery_view)

    val itemLayout: ViewGroup = view.findViewById(IdRes.card_adapter_base_channel_item)
}
