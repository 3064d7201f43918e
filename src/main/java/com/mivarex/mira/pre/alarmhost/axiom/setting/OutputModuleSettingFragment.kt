/*
 * Lists a module's outputs, with the presenter pushing items through setOutputItems. Tapping an
 * item that has linkage or duration options opens OutputSettingActivity with request 1002. The
 * edited item that comes back is copied into the presenter's entry with the same id, and the list
 * is refreshed. A switch tap shows a waiting dialog, then sends an open or close command through
 * IsapiRepository. StatusToggleCallback receives the result.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo
import com.mivarex.mira.pre.alarmhost.axiom.view.OutputSettingActivity
import com.videogo.pre.http.bean.isapi.ControlOutputReq
import com.videogo.pre.http.bean.isapi.OutputCtrlReq
import com.videogo.pre.http.bean.isapi.constant.OutputCtrl
import com.videogo.pre.http.bean.isapi.constant.OutputStatus
import com.videogo.widget.UnscrollableListView
import java.io.Serializable
import unnamed.IsapiRepository
import unnamed.OutputItemAdapter

class OutputModuleSettingFragment : ExtDeviceSettingFragment(), OutputItemAdapter.OnSwitchClickListener,
        AdapterView.OnItemClickListener, OutputModuleSettingContract.OutputItemsView {
    private var listView: UnscrollableListView? = null
    private var adapter: OutputItemAdapter? = null
    private var presenter: OutputModuleSettingPresenter? = null


    override val layoutId: Int get() = R.layout.fragment_output_module_setting

    override fun createPresenter(): ExtDeviceSettingContract.Presenter {
        if (presenter == null) {
            presenter = OutputModuleSettingPresenter(activity!!, this)
        }
        return presenter!!
    }

    override fun bindViews(parent: View) {
        super.bindViews(parent)
        listView = parent.findViewById(R.id.list_view)
        listView?.onItemClickListener = this
    }

    /**
     * An empty list hides the view and leaves the adapter unchanged. The adapter is built from the
     * first non-empty list, and later calls only notify it. Changes show only if the presenter
     * edits that same list object.
     */
    override fun setOutputItems(items: List<OutputItemInfo>) {
        if (items.isEmpty()) {
            listView?.visibility = View.GONE
            return
        } else {
            listView?.visibility = View.VISIBLE
        }
        if (adapter == null) {
            adapter = OutputItemAdapter(activity!!, items, this)
            listView?.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            val info = data?.getSerializableExtra("com.videogoEXTRA_OUTPUT_ITEM") as OutputItemInfo
            val p = presenter ?: return
            // Entries are matched by info.id. Four fields are copied into the existing object
            // instead of replacing it, so the list the adapter holds stays current. If no id
            // matches, nothing changes, but the list is still refreshed.
            for (item in p.items) {
                if (info.info.id == item.info.id) {
                    item.info.duration = info.info.duration
                    item.info.linkage = info.info.linkage
                    item.info.name = info.info.name
                    item.info.zoneEvent = info.info.zoneEvent
                    break
                }
            }
            p.view.setOutputItems(p.items)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val presenter = presenter ?: return
        // The position indexes presenter.items directly, so the adapter must show that list in the
        // same order.
        val info = presenter.items[position]
        // An item with null capInfo, or with neither linkage nor duration, does nothing when
        // tapped.
        if (info.capInfo?.linkage != null || info.capInfo?.duration != null) {
            val i = Intent(presenter.context, OutputSettingActivity::class.java)
            i.putExtra("com.videogoEXTRA_OUTPUT_ITEM", info as Serializable)
            presenter.view.startForResult(i, 1002)
        }
    }

    override fun onSwitchClick(info: OutputItemInfo?) {
        val p = presenter ?: return
        // A null item throws here, so the adapter must pass the clicked item.
        val item = info!!

        val req = ControlOutputReq()
        req.OutputsCtrl = OutputCtrlReq()
        // An item whose status is off gets OPEN, and any other status gets CLOSE. The chosen value
        // is then written to sch.
        val statusToggle = if (item.status == OutputStatus.off) OutputCtrl.OPEN else OutputCtrl.CLOSE
        req.OutputsCtrl.sch = statusToggle.value

        // The dialog opens before the async call. The callback receives the presenter, the item
        // and the view so it can apply the result.
        p.view.showWaitingDialog()

        IsapiRepository.controlOutput(p.serial, item.info.id, req).asyncRemote(OutputModuleSettingPresenter.StatusToggleCallback(p, item, p.view))
    }
}
