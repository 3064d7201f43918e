/*
 * Base fragment that shows the presenter's item list in a pull-to-refresh RecyclerView through
 * BaseMultiItemAdapter. Subclasses supply only the LayoutManager. The adapter is created in
 * initViews and filled from getDataList. showLoading refreshes the data and can scroll once to a
 * newly added device.
 */
package com.mivarex.mira.cameralist.base.page

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.multiadapter.recycler.BaseMultiItemAdapter
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase
import kotlinx.android.synthetic.main.camera_list_recycler_view_fragment.*
import com.mivarex.mira.R
import unnamed.LocalInfo
import unnamed.ManagerWrapper
import unnamed.PadItemCardManager

/**
 * 设备列表-基类
 */
abstract class BaseChannelListRecyclerViewFragment : BaseChannelListFragment() {

    /**
     * lateinit: set in initViews, so touching mAdapter or adapter before that throws.
     */
    lateinit var mAdapter: BaseMultiItemAdapter

    val adapter: BaseMultiItemAdapter
        get() = mAdapter

    private var isUpdatingAdapter: Boolean = false

    override fun getPullToRefresh(): PullToRefreshBase<*>? = cameralist_rv

    override fun getContainer(): ViewGroup? = base_camera_list_layout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching to the container. The synthetic view references resolve
        // against this view once it is returned.
        val view = inflater.inflate(
            R.layout.camera_list_recycler_view_fragment,
            container,
            false
        )

        return view
    }

    override fun initViews() {
        // 初始化组件
        mAdapter = BaseMultiItemAdapter()
        // 释放holder
        onRelease()
        // 刷新数据
        mAdapter.setData(getPresenter().getDataList())
        // 加载recyclerView
        val recycler = cameralist_rv.refreshableView
        // The LayoutManager comes from the subclass through showLoadingState and is set before the
        // adapter is attached.
        recycler?.layoutManager = showLoadingState()
        recycler?.adapter = mAdapter
        mAdapter.setData(getPresenter().getDataList()!!)
    }

    /**
     * 列表使用的LayoutManager
     * @return
     */
    abstract fun showLoadingState(): RecyclerView.LayoutManager?

    override fun onExpandStateChanged(structType: Int, isExpand: Boolean) {

    }

    override fun hidePlaceholderView(view: View?) {
        if (view == null) return
        mAdapter.removeFooterView(view)
        // The view is removed from the footers first and then added back wrapped in a
        // PadItemCardManager.
        mAdapter.footerItems.add(ManagerWrapper(PadItemCardManager(view)))
    }

    override fun showPlaceholderView(view: View?) {
        mAdapter.removeFooterView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun showLoading() {
        val list = getPresenter().getDataList()
        // Raised only while setData runs, so code reacting to adapter changes can tell this update
        // apart.
        isUpdatingAdapter = true
        mAdapter.setData(list)
        isUpdatingAdapter = false

        if (LocalInfo.getInstance().addDeviceId != null) {
            // need scroll to item
            val position = getPresenter().indexOfDevice(
                LocalInfo.getInstance().addDeviceId,
                mAdapter.run {
                    // Headers, data and footers are joined in adapter order, so the index found
                    // matches an adapter position.
                    val list2 = ArrayList<Any>()
                    list2.addAll(headerItems)
                    list2.addAll(dataItems)
                    list2.addAll(footerItems)
                    list2
                }
            )
            if (cameralist_rv != null) {
                // The bounds check guards the scroll. A device that is not found gives 0, which
                // scrolls to the top.
                if (position < mAdapter.itemCount) {
                    cameralist_rv
                        .refreshableView
                        ?.smoothScrollToPosition(position)
                }
            }
            // Cleared after use so the scroll happens only once per added device.
            LocalInfo.getInstance().addDeviceId = null
        }
    }
}
