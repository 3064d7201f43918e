/*
 * Only onLayoutChildren differs from GridLayoutManager; the spans, span count and all other layout
 * behaviour are the stock ones.
 */
package com.mivarex.mira.cameralist.base.multiadapter.recycler.manager

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Grid of the pad channel list. Like CameraListLinearLayoutManager, an IndexOutOfBoundsException
 * thrown during layout is printed and that layout pass dropped.
 */
class CameraListGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
