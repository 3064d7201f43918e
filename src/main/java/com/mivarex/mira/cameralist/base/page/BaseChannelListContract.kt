/*
 * Declares the contract between a channel list screen and its presenter. The view side shows
 * loading, error, empty and refresh states and tracks which channels are checked. The presenter
 * loads, pages and refreshes the data and adds or removes devices in it.
 */
package com.mivarex.mira.cameralist.base.page

import android.content.Context
import android.view.ViewGroup
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase
import com.videogo.app.BaseContract
import unnamed.CameraInfo2
import unnamed.DeviceInfo2
import unnamed.DeviceItemListener

class BaseChannelListContract {
    interface ChannelListView : BaseContract.View, DeviceItemListener {
        fun setEmptyState(empty: Boolean)
        fun showLoading()
        fun hideLoading()
        fun showError()
        fun showEmptyView()
        fun notifyDataChanged()
        fun hasMore(hasMore: Boolean)
        fun getPullToRefresh(): PullToRefreshBase<*>?
        fun getContext(): Context?
        fun getItems(): List<CameraInfo2>?
        fun getContainer(): ViewGroup?
        val selectedItems: List<CameraInfo2>
        fun removeItem(camera: CameraInfo2)
        fun setTitleRes(titleRes: Int)
        fun showRefresh()
        fun finishRefresh()
        fun dismissDialog()
        /** The channels checked so far. */
        fun getCheckedCameraList(): MutableList<CameraInfo2>
        /** The channels handed in as already selected. */
        fun getDefaultSelectChannelList(): MutableList<CameraInfo2>
        fun isChannelChecked(ci: CameraInfo2): Boolean
        /** Checks a channel (replacing an entry for the same channel). */
        fun addCheckedCamera(ci: CameraInfo2)
    }

    interface Presenter : BaseContract.Presenter {
        fun loadData()
        fun loadMore()
        fun refresh()
        fun setAutoRefresh(autoRefresh: Boolean)
        fun release()
        fun addDevice(deviceInfo: DeviceInfo2)
        fun removeDevice(deviceInfo: DeviceInfo2): Boolean
        /**
         * The expandable-list fragment passes the just-added device id as sn and the adapter's
         * global data as list, and scrolls only when the result is below the group count.
         */
        fun indexOfDevice(sn: String?, list: List<*>?): Int
        /**
         * That fragment hands this list straight to its adapter.
         */
        fun getDataList(): List<Any>?
    }
}
