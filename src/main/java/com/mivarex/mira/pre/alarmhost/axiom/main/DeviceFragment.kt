/*
 * Shows the hub's external devices in a RecyclerView, or an add-device prompt when the list is
 * empty. DevicePresenter drives the view through showDeviceList and showRefreshButton. Clicks post
 * AddAxiomDeviceEvent or ShowRefreshEvent on EventBus for the hosting screen and ask the presenter
 * to reload. The inflated view and the presenter are created once and reused if onCreateView runs
 * again. onDestroy passes teardown to the presenter.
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
import com.videogo.eventbus.AddAxiomDeviceEvent
import com.videogo.eventbus.ShowRefreshEvent
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import org.greenrobot.eventbus.EventBus
import unnamed.AxiomHubDataManager

class DeviceFragment : BaseAxiomFragment(), View.OnClickListener, DeviceContract.DeviceView {

    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var refreshView: TextView? = null
    private var addDeviceView: TextView? = null
    private var adapter: ExtDeviceAdapter? = null
    private var presenter: DevicePresenter? = null

    /**
     * 当前用户角色是管理员
     */
    private val isAdmin = !AxiomHubDataManager.getInstance().permissionLimited

    /**
     * 当前用户有限制
     */
    private val isLimitedUser = AxiomHubDataManager.getInstance().permissionLimited

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is kept across view recreation, so views, listeners and the presenter are
        // set up only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zone_wireless_device, container, false)
            recyclerView = rootView?.findViewById(R.id.rv_zone_wireless_device)
            addDeviceView = rootView?.findViewById(R.id.tv_add_device)
            refreshView = rootView?.findViewById(R.id.tv_refresh)

            recyclerView?.let {
                it.layoutManager = LinearLayoutManager(activity)
            }
            presenter = DevicePresenter(activity!!, this)
            refreshView?.setOnClickListener(this)
            addDeviceView?.setOnClickListener(this)
        }

        return rootView
    }

    override fun showRefreshButton() {
        // The refresh prompt appears only while the list is hidden, so it never covers devices
        // already shown.
        if (recyclerView?.visibility == View.GONE) {
            refreshView?.visibility = View.VISIBLE
            addDeviceView?.visibility = View.GONE
        }
    }

    override fun showDeviceList(list: List<AxiomExtDeviceInfo>) {
        // The presenter may deliver results after the fragment has detached; the adapter below
        // needs a non-null activity.
        if (activity == null) {
            return
        }
        refreshView?.visibility = View.GONE
        if (list.isEmpty()) {
            recyclerView?.visibility = View.GONE
            addDeviceView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.VISIBLE
            addDeviceView?.visibility = View.GONE
        }
        // The adapter is built once, holding the first list it receives; later calls only notify
        // it. A new list object passed later is not shown unless its contents sit in that first
        // list.
        adapter?.let {
            it.notifyDataSetChanged()
        } ?: run {
            adapter = ExtDeviceAdapter(activity!!, list, presenter!!)
            recyclerView?.adapter = adapter
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_add_device -> {
                // Adding is refused only to a limited (not administrator) hub user.
                if (isLimitedUser && !isAdmin) {
                    showToast(R.string.no_permission)
                    return
                }
                EventBus.getDefault().post(AddAxiomDeviceEvent())
            }

            // The prompt is hidden and the host is told to show its refresh state before the
            // reload starts.
            R.id.tv_refresh -> {
                refreshView?.visibility = View.GONE
                EventBus.getDefault().post(ShowRefreshEvent())
                presenter?.refresh(true)
            }
        }
    }

    /**
     * Reloads from outside the fragment. The refresh indicator is posted only when showLoading is
     * true, so quiet reloads change nothing on screen until results arrive.
     */
    fun refreshDevices(showLoading: Boolean) {
        if (showLoading) {
            EventBus.getDefault().post(ShowRefreshEvent())
        }
        presenter?.refresh(showLoading)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work when the fragment is destroyed, not when only its
        // view is destroyed.
        presenter?.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
