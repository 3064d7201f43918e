package com.mivarex.mira.devicemgt.setting.activity

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Spacing of the device settings list: a gap of [space] pixels above the first row (groups further
 * down are separated by their own blank rows).
 */
class DeviceSettingItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0) space else 0
    }
}
