/*
 * Adds device card views to those inherited from BaseChannelViewHolder, so one holder covers the
 * shared channel widgets plus the cover, share tag, defend icon and no-link text.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder


import com.mivarex.mira.R
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class BaseDeviceViewHolder(view: View) : BaseChannelViewHolder(view) {

    /**
     * The channel-fail and loading views are held as whole layouts, so each can be shown or hidden
     * as one view.
     */
    val channelFailIcon: ImageView = view.findViewById(R.id.get_channel_fail_iv)
    val channelFailLayout: ViewGroup = view.findViewById(R.id.get_channel_fail_layout)
    val loadingLayout: ViewGroup = view.findViewById(R.id.loading_layout)

    val parentLayout: ViewGroup = view.findViewById(R.id.parent_layout)

    val coverImage: ImageView = view.findViewById(R.id.device_cover_iv)
    val shareTag: ImageView = view.findViewById(R.id.device_share_tag_iv)
    val noLinkText: TextView = view.findViewById(R.id.device_no_link_tv)
    val defendIcon: ImageView = view.findViewById(R.id.device_defend_iv)
}
