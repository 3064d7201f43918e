/*
 * Adds item spacing: alternate positions get a 5dp right gap, and every item gets a 15dp bottom
 * gap.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.videogo.util.Utils

class GridItemDecoration(context: Context) :  RecyclerView.ItemDecoration() {

    private val rightSpacing = Utils.dip2px(context, 5f)
    private val bottomSpacing = Utils.dip2px(context, 15f)


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        // Positions 0, 2, 4 get the right gap; positions 1, 3, 5 get none.
        if (parent.getChildLayoutPosition(view)%2 == 0) {
            outRect.set(0, 0, rightSpacing, bottomSpacing)
        }else {
            outRect.set(0, 0, 0, bottomSpacing)
        }
    }
}
