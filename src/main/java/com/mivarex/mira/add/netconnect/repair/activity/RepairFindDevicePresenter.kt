/*
 * Connects OperateManager's device search to the view. searchDevice starts a search for a serial,
 * forwards success to onDeviceFound and forwards failure to showNotInSameLan.
 */
package com.mivarex.mira.add.netconnect.repair.activity

import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BasePresenter
import unnamed.DeviceSearchCallback
import unnamed.OperateManager

class RepairFindDevicePresenter(val view: RepairFindDeviceContract.View2) : BasePresenter(view), RepairFindDeviceContract.Presenter {
    fun searchDevice(serial:String) {
        OperateManager.startSearch(serial, object : DeviceSearchCallback {
            override fun onSearchSuccess(sadpDeviceInfo: SadpDeviceInfo) {
                view.onDeviceFound(sadpDeviceInfo)
            }

            override fun onSearchFailed() {
                view.showNotInSameLan()
            }

        })

    }
    override fun onStop() {
        super.onStop()
        // Stops the search when the presenter stops, after the base class has handled its own
        // stop.
        OperateManager.stopSearch()
    }
}
