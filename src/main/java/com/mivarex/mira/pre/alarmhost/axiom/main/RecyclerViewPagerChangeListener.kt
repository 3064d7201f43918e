/*
 * Turns the snapping of a PagerSnapHelper into page-selection events. On every scroll state change
 * it finds the snapped view and its adapter position. It calls onPageSelected only when that
 * position differs from the last one it reported.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView

import unnamed.Logger2

class RecyclerViewPagerChangeListener(private val snapHelper: PagerSnapHelper, private val listener: PageChangeListener) : RecyclerView.OnScrollListener() {
    /**
     * Starts at -1 so the first state change always reports a page, including page 0.
     */
    var mOldPosition = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val mLayoutManager = recyclerView.layoutManager
        val view = snapHelper.findSnapView(mLayoutManager)
        // With no snap view, such as an empty list, the position falls back to 0. A snap view can
        // only be found when the layout manager is set, so the !! holds.
        val position = if (view != null) mLayoutManager!!.getPosition(view) else 0
        Logger2.log("RecyclerViewPager", "mOldPosition=$mOldPosition,position=$position")
        if (mOldPosition != position) {
            mOldPosition = position
            listener.onPageSelected(position)
        }
    }


    interface PageChangeListener {
        fun onPageSelected(position: Int)
    }
}
