/*
 * Shows a device's alarm output ports as a checklist and lets the user switch them on or off, one
 * at a time or all together. onCreate looks up the device from the serial in the intent and
 * finishes if none matches. Otherwise it starts an asynchronous fetch through the presenter, whose
 * results come back through the View2 callbacks that update the adapter. Row clicks arrive through
 * AlarmOutputListener, and the check-all box sends a whole new list. Pressing back returns the
 * number of enabled ports to the caller.
 */
package com.mivarex.mira.devicemgt.dndmode

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.device.alarm.AlarmIOOutputPortList
import kotlinx.android.synthetic.main.hc_device_setting_activity_do_not_disturb_alarm_output_list.*
import unnamed.AlarmOutputListener
import unnamed.AlarmOutputPortRepository
import unnamed.DeviceManager
import unnamed.IntentHelper

class DoNotDisturbAlarmOutputListActivity : BaseActivity(), DoNotDisturbAlarmOutputListContract.View2, AlarmOutputListener {


    override fun showPortList(portList: AlarmIOOutputPortList) {
        // The check-all row is shown only when the intent set key_support_all_set, and its box
        // follows the list's isAllSelected flag.
        findViewById<LinearLayout>(R.id.check_all_layout).visibility = if (supportAllSet) View.VISIBLE else View.GONE
        adapter.outputPorts = portList
        adapter.notifyDataSetChanged()
        findViewById<CheckBox>(R.id.check_all).isChecked=portList.isAllSelected
    }

    override fun onItemClick(position: Int) {
        // The clicked port is sent as a clone with its state flipped, so the adapter's list is not
        // changed here.
        val outputPort = adapter.outputPorts!!.alarmOutputList[position]
        // Null entries in the list are ignored.
        if (outputPort != null) {
            val presenter = getPresenter()
            val serial = device!!.deviceID
            val port = outputPort.clone()
            val enable = !outputPort.enabled
            val ob = AlarmOutputPortRepository.setOutputPort(serial, port, enable).rxGet()
            presenter.view.showWaitingDialog()
            // The waiting dialog is shown before the subscription starts, and the result is
            // handled by PortSwitchSubscriber with the same port and target state.
            presenter.subscribeAsync(ob as rx.Observable<Any?>, PortSwitchSubscriber(presenter, port, enable))
        }
    }

    override fun setPortEnabled(number: Int, enable: Boolean) {
        adapter.outputPorts?.setAlarmOutputPortEnable(number, enable)
        adapter.notifyDataSetChanged()
        // After one port changes, isAllSelected is recomputed so that the check-all box matches
        // the list.
        adapter.outputPorts?.isAllSelected=adapter.outputPorts?.isAllEnable()
        // When no list is loaded, the checkbox is left as it is.
        if(adapter.outputPorts?.isAllSelected!=null)
        findViewById<CheckBox>(R.id.check_all).isChecked=adapter.outputPorts?.isAllSelected!!
    }

    override fun setAllPortsEnabled(enable: Boolean) {
        // The check-all box is not touched here, because the user's click has already set it.
        adapter.outputPorts?.setAllAlarmOutputPortEnable(enable)
        adapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // If no list was loaded, the screen closes without a result; otherwise RESULT_OK carries
        // the enabled count under "data".
        if (adapter.outputPorts == null) {
            super.onBackPressed()
        } else {
            val selectedNum = adapter.outputPorts!!.getEnabledOutputNum()
            val data = Intent()
            data.putExtra("data", selectedNum)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * The presenter is created on the first getPresenter call, with this activity as its view.
     */
    private val presenterLazy = lazy { DoNotDisturbAlarmOutputListPresenter(this) }
    private var device: DeviceInfoEx? =null
    lateinit var adapter: DoNotDisturbAlarmOutputListAdapter
    private var supportAllSet: Boolean = false

    /**
     * Each nested listener class holds its activity in a field instead of capturing it.
     */
    private class BackClickListener(private val activity: DoNotDisturbAlarmOutputListActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.onBackPressed()
        }
    }

    private class CheckAllClickListener(private val activity: DoNotDisturbAlarmOutputListActivity) : View.OnClickListener {
        override fun onClick(p0: View?) {
            // The box has already toggled when onClick runs, so isChecked is the target state for
            // every port.
            val enable = activity.findViewById<CheckBox>(R.id.check_all).isChecked
            val presenter = activity.getPresenter()
            val serial = activity.device!!.deviceID
            val oldList = activity.adapter.outputPorts
            // The target list is built from clones, so the adapter's loaded ports stay unchanged
            // until a callback updates them.
            val newList = AlarmIOOutputPortList()
            newList.alarmOutputList = ArrayList()
            // This throws if the user taps check-all before any list has loaded.
            for (outputPort in oldList!!.alarmOutputList) {
                val newPort = outputPort.clone()
                newPort.enabled = enable
                newList.alarmOutputList.add(newPort)
            }
            val ob = AlarmOutputPortRepository.setOutputPorts(serial, newList).rxGet()
            presenter.view.showWaitingDialog()
            presenter.subscribeAsync(ob as rx.Observable<Any?>, SwitchStatusSubscriber(presenter, serial, enable))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait orientation is requested before super.onCreate runs.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hc_device_setting_activity_do_not_disturb_alarm_output_list)
        // 标题
        title_bar.setTitle(R.string.hc_device_set_linked_alarm_output_channels)
        title_bar.addBackButton(BackClickListener(this))
        // 列表
        recycler_view.layoutManager = LinearLayoutManager(this)
        // 切换所有输出端
        check_all.setOnClickListener(CheckAllClickListener(this))
        // 列表适配器
        adapter = DoNotDisturbAlarmOutputListAdapter(this)
        recycler_view.adapter = adapter
        val deviceSerial = IntentHelper.getStringExtra2(intent, "key_device_id")
        device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial)
        // Returning here keeps the port fetch from starting without a device.
        if (device == null) {
            finish()
            return
        }
        supportAllSet = IntentHelper.getBooleanExtraOrDefault(intent, "key_support_all_set", false)
        val presenter = getPresenter()
        // This is the first load of the ports, which reach showPortList through
        // OutputListSubscriber.
        val ob = AlarmOutputPortRepository.getOutputPorts(device!!.deviceID).rxGet()
        presenter.view.showWaitingDialog()
        presenter.subscribeAsync(ob as rx.Observable<Any?>, OutputListSubscriber(presenter))
    }

    private fun getPresenter(): DoNotDisturbAlarmOutputListPresenter = presenterLazy.value







    companion object
}
