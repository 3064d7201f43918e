package com.mivarex.mira.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.AppResources3.IdRes

/**
 * Only checks that the divider layout exists; nothing here is meant for binding.
 */
class DeviceDividerViewHolder(view: View) : BaseViewHolder(view) {
    private val dividerLayout: ViewGroup = view.findViewById(IdRes.device_divider_layout)
}
