/*
 * An expandable-list version of the channel list page: a subclass supplies the adapter, and this
 * class works with the list view found by cameralist_elv. initViews builds the adapter, fills it
 * from the presenter's data and attaches it to the list. showLoading refills the adapter and jumps
 * once to a newly added device. The class also moves a placeholder footer in and out of the list
 * and toggles groups when told their expand state.
 */
package com.mivarex.mira.cameralist.base.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.FrameLayout
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshExpandableListView
import com.mivarex.mira.R
import unnamed.LocalInfo

abstract class BaseChannelListExpandListViewFragment : BaseChannelListFragment() {
    /**
     * Set only in initViews; reading it earlier throws because it is lateinit.
     */
    lateinit var mAdapter: BaseExpandMultiItemAdapter

    fun getListAdapter(): BaseExpandMultiItemAdapter = mAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.camera_list_expand_list_view_fragment, null)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.findViewById<View>(R.id.cameralist_elv) as PullToRefreshExpandableListView).refreshableView?.setGroupIndicator(null)
    }

    abstract fun showLoadingState(): BaseExpandMultiItemAdapter
    /**
     * Needs the fragment's view to exist, since a null view fails the cast to a non-null list
     * view.
     */
    final override fun initViews() {
        mAdapter = showLoadingState()
        onRelease()
        mAdapter.setData(getPresenter().getDataList())
        val elv = view?.findViewById<View>(R.id.cameralist_elv) as PullToRefreshExpandableListView
        elv.setAdapter(mAdapter as BaseExpandableListAdapter)
    }

    final override fun showLoading() {
        mAdapter.setData(getPresenter().getDataList())
        // Scroll to the device that was just added, then forget it
        if (LocalInfo.getInstance().addDeviceId != null) {
            val pos = getPresenter().indexOfDevice(LocalInfo.getInstance().addDeviceId, mAdapter.globalData)
            val elv = view?.findViewById<View>(R.id.cameralist_elv) as PullToRefreshExpandableListView?
            if (elv != null) {
                if (pos < mAdapter.groupCount) {
                    elv.refreshableView?.setSelection(pos)
                }
            }
            // Cleared even when the view is gone or no scroll happened, so the jump is tried only
            // once per added device.
            LocalInfo.getInstance().addDeviceId = null
        }
    }

    final override fun getPullToRefresh(): PullToRefreshBase<*>? {
        return view?.findViewById<View>(R.id.cameralist_elv) as PullToRefreshExpandableListView?
    }

    final override fun getContainer(): ViewGroup {
        return view?.findViewById<View>(R.id.camera_list_layout) as FrameLayout
    }

    final override fun showPlaceholderView(placeholder: View?) {
        val elv = view?.findViewById<View>(R.id.cameralist_elv) as PullToRefreshExpandableListView?
        if (elv != null) {
            elv.refreshableView?.removeFooterView(placeholder)
        }
    }

    final override fun hidePlaceholderView(placeholder: View?) {
        val elv = view?.findViewById<View>(R.id.cameralist_elv) as PullToRefreshExpandableListView?
        if (elv != null) {
            // Removing the placeholder first keeps it from being added as a footer twice.
            showPlaceholderView(placeholder)
            elv.refreshableView?.addFooterView(placeholder)
        }
    }

    final override fun onExpandStateChanged(groupPosition: Int, isExpand: Boolean) {
        val elv = view?.findViewById<View>(R.id.cameralist_elv) as PullToRefreshExpandableListView?
        if (elv != null) {
            // The flag is the group's current state, so true collapses the group and false expands
            // it with animation.
            if (isExpand) {
                elv.refreshableView?.collapseGroup(groupPosition)
            } else {
                elv.refreshableView?.expandGroup(groupPosition, true)
            }
        }
    }
}
