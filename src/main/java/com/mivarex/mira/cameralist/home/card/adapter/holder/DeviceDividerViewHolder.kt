/*
 * Holds a device divider row; its one view lookup is private, so outside code only gets the holder
 * itself.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder


import com.mivarex.mira.R
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

class DeviceDividerViewHolder(view: View) : BaseViewHolder(view) {
    private val dividerLayout: ViewGroup = view.findViewById(R.id.device_divider_layout)
}
