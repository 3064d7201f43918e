/*
 * A horizontal, non-reversed linear layout manager whose horizontal scrolling can be turned off at
 * runtime with scrollEnabled.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

public class LinearLayoutManagerForHorizontalScrollable(context: Context) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
    var scrollEnabled = true

    override fun canScrollHorizontally(): Boolean {
        return scrollEnabled && super.canScrollHorizontally()
    }

}
