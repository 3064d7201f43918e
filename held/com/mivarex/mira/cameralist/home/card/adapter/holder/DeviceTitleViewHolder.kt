package com.mivarex.mira.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.AppResources3.IdRes

/**
 * Private settingIcon is never read here, but a missing id still fails construction because the
 * type is non-null.
 */
class DeviceTitleViewHolder(view: View) : BaseViewHolder(view) {

    val deviceNameText: TextView = view.findViewById(IdRes.device_name_tv)
    val shareFromText: TextView = view.findViewById(IdRes.share_from_tv)

    private val settingIcon: ImageView = view.findViewById(IdRes.device_setting_iv)
    val redDotIcon: ImageView = view.findViewById(IdRes.red_dot_iv)

    val titleLayout: ViewGroup = view.findViewById(IdRes.card_device_title_layout)

    /**
     * The layout must contain this icon even on cards that never show it.
     */
    val undisturbedIcon: ImageView = view.findViewById(IdRes.undisturbed_iv)
}
