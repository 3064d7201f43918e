/*
 * Caches a device title row's views: device name, share-from text, red dot, undisturbed icon and
 * the title layout, each found by id when the holder is built.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder


import com.mivarex.mira.R
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

class DeviceTitleViewHolder(view: View) : BaseViewHolder(view) {

    val deviceNameText: TextView = view.findViewById(R.id.device_name_tv)
    val shareFromText: TextView = view.findViewById(R.id.share_from_tv)

    /**
     * Private, so outside code cannot reach the settings icon through this holder.
     */
    private val settingIcon: ImageView = view.findViewById(R.id.device_setting_iv)
    val redDotIcon: ImageView = view.findViewById(R.id.red_dot_iv)

    val titleLayout: ViewGroup = view.findViewById(R.id.card_device_title_layout)

    val undisturbedIcon: ImageView = view.findViewById(R.id.undisturbed_iv)
}
