package com.mivarex.mira.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import unnamed.AppResources3.IdRes

/**
 * Adds failure and loading views on top of the channel card, so its layout must include every base
 * channel id too.
 */
class BaseDeviceViewHolder(view: View) : BaseChannelViewHolder(view) {

    val channelFailIcon: ImageView = view.findViewById(IdRes.get_channel_fail_iv)
    val channelFailLayout: ViewGroup = view.findViewById(IdRes.get_channel_fail_layout)
    val loadingLayout: ViewGroup = view.findViewById(IdRes.loading_layout)

    val parentLayout: ViewGroup = view.findViewById(IdRes.parent_layout)
}
