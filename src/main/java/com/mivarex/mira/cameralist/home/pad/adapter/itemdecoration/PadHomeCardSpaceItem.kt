/*
 * Gives each card in the pad grid its spacing. Each card gets 10 pixels on each side and a top gap
 * of 20, or 40 for positions listed in PadItemCardParamsCache.specialPositions. Only cards in the
 * last row get a 10-pixel bottom gap.
 */
package com.mivarex.mira.cameralist.home.pad.adapter.itemdecoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.mivarex.mira.cameralist.home.pad.common.PadItemCardParamsCache

class PadHomeCardSpaceItem(private val spanCount: Int) : RecyclerView.ItemDecoration() {

    private val spacing = 20

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing / 2
        outRect.right = spacing / 2
        // A layout manager must be attached, or this throws. spanCount must be nonzero, or the
        // modulo below throws ArithmeticException.
        val layoutManager = parent.layoutManager ?: throw NullPointerException()
        val childCount = layoutManager.itemCount
        val position = parent.getChildAdapterPosition(view) // item position

        val columnCount = spanCount // number of columns
        val remainCount = childCount % columnCount
        val rowCount = Math.ceil(childCount.toDouble() / columnCount).toInt()
        // Example: 10 items in 4 columns give remainder 2, 3 rows, start 8 and end 10. Positions 8
        // up to 10 pass the check, which covers the last row's positions 8 and 9.
        val start = (rowCount - 1) * columnCount
        val end = when (remainCount) {
            (0) -> start + columnCount
            else -> start + remainCount
        }


        // only last row need to set item min offset of bottom.
        if (start <= position && end >= position) {
            outRect.bottom = spacing / 2
        }


        if (PadItemCardParamsCache.instance.specialPositions.contains(position)){
            outRect.top = spacing * 2
        } else {
            outRect.top = spacing
        }

    }
}
