/*
 * Runs when AsyncLoadTask finishes. It redraws the list with showLoading when logged in to the
 * cloud, or puts the view into its empty state otherwise.
 */
package com.mivarex.mira.cameralist.base.page

import unnamed.AsyncLoadTask
import unnamed.LocalInfo

/**
 * 加载完成回调
 */
internal class LoadFinishedCallback(private val baseChannelListView: BaseChannelListContract.ChannelListView) : AsyncLoadTask.Callback {
    override fun onFinish() {
        if (LocalInfo.isCloudLogin()) {
            baseChannelListView.showLoading()
        } else {
            baseChannelListView.setEmptyState(true)
        }
    }
}
