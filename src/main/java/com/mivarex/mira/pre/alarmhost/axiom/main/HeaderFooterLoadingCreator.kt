/*
 * Supplies the pull-to-refresh loading views: a NO_TIME-style header when isHeader is true,
 * otherwise a NORMAL-style footer. The main activity enables pulling from the start only.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.content.Context
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshHeader
import unnamed.LoadingLayout

class HeaderFooterLoadingCreator : PullToRefreshBase.LoadingLayoutCreator() {

    override fun createLoadingLayout(context: Context, isHeader: Boolean): LoadingLayout {
        return if (isHeader) {
            PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME)
        } else PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL)
    }
}
