/*
 * Holds the views shared by every device card in the pad layout, found once at construction;
 * MultiChannelDeviceViewHolder adds state views on top of them. The fields have non-null types, so
 * a layout that lacks any of these ids fails when the holder is built.
 */
package com.mivarex.mira.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R

/** Pad card of a device: name, state texts and the device's buttons. */
open class BaseDeviceViewHolder(view: View) : BasePadViewHolder(view) {
    val nameText: TextView = view.findViewById(R.id.pad_name_tv)
    val offlineText: TextView = view.findViewById(R.id.pad_offline_tv)
    val shareText: TextView = view.findViewById(R.id.pad_share_tv)
    val markIcon: ImageView = view.findViewById(R.id.pad_mark_iv)
    val defaultPasswordIcon: ImageView = view.findViewById(R.id.pad_default_password_iv)
    val disturbIcon: ImageView = view.findViewById(R.id.pad_disturb_iv)
    val ptzButton: View = view.findViewById(R.id.pad_ptz_btn)
    val deleteButton: View = view.findViewById(R.id.pad_delete_btn)
}
