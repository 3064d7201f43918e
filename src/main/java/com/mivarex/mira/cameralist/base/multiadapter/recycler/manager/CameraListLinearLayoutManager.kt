/*
 * A linear layout manager that keeps all the positioning of its parent class and only guards the
 * pass that lays out children.
 */
package com.mivarex.mira.cameralist.base.multiadapter.recycler.manager

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class CameraListLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context?) : super(context) {}

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Index errors during layout are logged instead of crashing
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
