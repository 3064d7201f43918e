/*
 * Runs the timed device lookup behind the reconfiguration screen. Each startCountdown builds a
 * fresh TimeMeter with a query task and a search task. It forwards every tick to the view as text
 * and tells the view to hide searching when time runs out. Status reports passed to
 * handleDeviceStatus can end the wait early by handing the device to the view.
 */
package com.mivarex.mira.add.netconnect.reconfig.fragment

import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BasePresenter

import unnamed.DeviceQueryTask
import unnamed.DeviceSearchTask
import unnamed.Logger2
import unnamed.TimeMeter
import unnamed.TimeMeterListener

class ReconfigNetworkMainPresenter(val view: ReconfigNetworkMainContract.View2) : ReconfigNetworkMainContract.Presenter, BasePresenter(view) {
    /**
     * Replaced on each startCountdown, so stop calls act on the meter built last.
     */
    lateinit var timeMeter: TimeMeter

    fun startCountdown(deviceSN: String, timeout: Int) {
        timeMeter = TimeMeter(object : TimeMeterListener {
            override fun onTick(remainTime: Long) {
                view.showMessage(remainTime.toString())
            }

            override fun onFinish() {
                view.hideSearching()
            }
        })
        timeMeter.tasks.add(DeviceQueryTask(deviceSN, this))
        timeMeter.tasks.add(DeviceSearchTask(deviceSN, this))
        timeMeter.duration = timeout
        timeMeter.start()
    }

    fun handleDeviceStatus(deviceInfo: SadpDeviceInfo) {
        val status = deviceInfo.status
        // Statuses 1 and 2 stop the meter before handing the device to the view. Status 3 is only
        // logged and the wait goes on, and any other status is ignored.
        when (status) {
            1, 2 -> {
                timeMeter.stop()
                view.onDeviceFound(deviceInfo)
            }
            3 -> {
                Logger2.log("ReconfigNetworkMainPresenter", "no need to active device!!!")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timeMeter.stop()
    }
}
