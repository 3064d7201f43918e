/*
 * Wraps LinearLayoutManager with a runtime switch that can veto vertical scrolling.
 */
package com.mivarex.mira.pre.alarmhost.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/**
 * Vertical linear layout manager whose scrolling can be switched off at runtime (the hub's main
 * screen turns it off while an outer view scrolls).
 */
class LinearLayoutManagerForScrollable(context: Context) : LinearLayoutManager(context) {
    var scrollEnabled = true

    override fun canScrollVertically(): Boolean {
        // Both must hold, so enabling the switch never adds scrolling that the base manager (for
        // example in horizontal orientation) would refuse.
        return scrollEnabled && super.canScrollVertically()
    }
}
