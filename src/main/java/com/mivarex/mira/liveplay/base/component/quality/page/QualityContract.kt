/*
 * Groups the quality page's presenter contract with a view contract that adds a refresh() call to
 * the base view.
 */
package com.mivarex.mira.liveplay.base.component.quality.page

import com.videogo.app.BaseContract

/**
 * name：   QualityContract<br>
 * describe：MVP模式结构<br>
 *
 */
interface QualityContract {
    interface View2 : BaseContract.View {
        /**
         * name：refresh
         * describe:刷新视图
         */
        fun refresh()
    }

    interface Presenter : BaseContract.Presenter
}
