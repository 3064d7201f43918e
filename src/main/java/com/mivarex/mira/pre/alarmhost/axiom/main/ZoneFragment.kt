/*
 * Shows the alarm host's zone list, building its view once and leaving loading to ZonePresenter,
 * which calls back updateZones or clearZones. An empty list hides the RecyclerView and shows the
 * add-device text. A failed load shows the refresh text only when the list is already hidden.
 * Clicking add-device either refuses with a toast or posts AddAxiomDeviceEvent, and clicking
 * refresh reloads with the loading indicator shown.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomFragment
import com.mivarex.mira.pre.alarmhost.axiom.view.ZoneAdapter
import com.videogo.eventbus.AddAxiomDeviceEvent
import com.videogo.eventbus.ShowRefreshEvent
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo
import org.greenrobot.eventbus.EventBus
import unnamed.AxiomHubDataManager
import unnamed.Logger2

/**
 * 防区列表页
 */
class ZoneFragment : BaseAxiomFragment(), View.OnClickListener, ZoneContract.ZoneView {

    private var recyclerView: RecyclerView? = null
    private var adapter: ZoneAdapter? = null
    private var presenter: ZonePresenter? = null
    /**
     * Cached so that the view, its listeners and the presenter are made only once per fragment
     * instance.
     */
    private var rootView: View? = null

    //本地没有防区数据时，显示刷新按钮
    private var refreshText: TextView? = null
    private var addDeviceText: TextView? = null

    //用户角色权限检测
    private val isLimited: Boolean = AxiomHubDataManager.getInstance().permissionLimited
    private val isAllowed: Boolean = AxiomHubDataManager.getInstance().addDeviceAllowed

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On later calls the cached view is returned as it is, with no new presenter and no
        // reload.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zone_wireless_device, container, false)
            recyclerView = rootView?.findViewById(R.id.rv_zone_wireless_device)
            addDeviceText = rootView?.findViewById(R.id.tv_add_device)

            refreshText = rootView?.findViewById(R.id.refresh)
            refreshText?.setOnClickListener(this)
            addDeviceText?.setOnClickListener(this)
            recyclerView?.layoutManager = LinearLayoutManager(activity)
            // The presenter gets the host activity because it later casts its context to Activity
            // to start the zone settings screen for a result.
            presenter = ZonePresenter(activity!!, this)
            // Passing false shows the cached zones without a loading indicator and posts no
            // RefreshCompleteEvent when the load ends.
            presenter?.refreshZones(false)
        }
        return rootView
    }

    //展示刷新按钮
    override fun clearZones() {
        recyclerView?.run {
            // A failure after a non-empty update leaves the visible list as it is, so the refresh
            // text appears only when there is nothing shown.
            if (this.visibility == View.GONE) {
                refreshText?.visibility = View.VISIBLE
                addDeviceText?.visibility = View.GONE
            }
        }
    }

    override fun updateZones(list: MutableList<out ZoneStatusInfo>?) {
        // Skipped once the fragment is detached, because building the adapter needs the activity.
        if (activity == null) {
            return
        }
        refreshText?.visibility = View.GONE
        if (list.isNullOrEmpty()) {
            recyclerView?.visibility = View.GONE
            addDeviceText?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.VISIBLE
            addDeviceText?.visibility = View.GONE
        }
        // The presenter always passes its own currentZoneList, so the adapter keeps that one list
        // and later calls only notify it of the changes.
        if (adapter == null) {
            adapter = ZoneAdapter(activity, list, presenter)
            recyclerView?.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        val resId = v?.id
        //点击添加防区
        resId?.run {
            if (this == R.id.tv_add_device) {
                // Adding is refused only when isLimited is true and isAllowed is false. A limited
                // role that is still allowed to add can add.
                if (isLimited && !isAllowed) {
                    showToast(R.string.no_permission)
                } else {
                    EventBus.getDefault().post(AddAxiomDeviceEvent())
                }
            }
        }

        //点击防区刷新
        resId?.run {
            if (this == R.id.refresh) {
                // The refresh text is hidden at once and comes back only if this load also fails
                // while the list is hidden.
                refreshText?.visibility = View.GONE
                EventBus.getDefault().post(ShowRefreshEvent())
                presenter?.refreshZones(true)
            }
        }
    }

    /**
     * 刷新
     */
    fun refresh(showLoading: Boolean) {
        Logger2.debug("防区列表", "刷新1")
        // ShowRefreshEvent is posted only when the presenter will also post RefreshCompleteEvent,
        // so the two events stay paired.
        if (showLoading) {
            EventBus.getDefault().post(ShowRefreshEvent())
        }
        presenter?.refreshZones(showLoading)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwarded so the presenter can release its work when the fragment goes away.
        presenter?.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
