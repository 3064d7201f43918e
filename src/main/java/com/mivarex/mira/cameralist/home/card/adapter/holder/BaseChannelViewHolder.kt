/*
 * Caches views shared by channel rows, found by id at construction; BaseDeviceViewHolder and
 * ChildChannelViewHolder extend it, so their layouts must contain these ids too.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder


import com.mivarex.mira.R
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.videogo.widget.BatteryView

open class BaseChannelViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * The only var here, so the icon reference can be reassigned after construction.
     */
    var contextIcon: ImageView = view.findViewById(R.id.context_iv)
    val contextText: TextView = view.findViewById(R.id.context_tv)
    val shareText: TextView = view.findViewById(R.id.share_tv)

    val batteryView: BatteryView = view.findViewById(R.id.battery_view)

    val itemLayout: ViewGroup = view.findViewById(R.id.card_adapter_base_channel_item)
}
