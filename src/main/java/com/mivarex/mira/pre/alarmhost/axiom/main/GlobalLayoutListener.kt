/*
 * Records the usable page height once the scroll view is laid out: its height minus 55 dp, or 1000
 * minus 55 dp if unavailable. It then unregisters, so later layouts keep that value.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.view.ViewTreeObserver
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.activity_axiom_new_main.*
import unnamed.Logger2

class GlobalLayoutListener(private val activity: AxiomMainNewActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val height = activity.scroll_view.refreshableView?.height
        AxiomMainNewActivity.setMaxHeight(activity, (height ?: 1000) - Utils.dip2px(activity, 55f))
        Logger2.debug("显示区域高度", "height:" + height + ",mMaxHeight:" + AxiomMainNewActivity.getMaxHeight(activity))
        activity.scroll_view.refreshableView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }
}
