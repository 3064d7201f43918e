/*
 * Declares the presenter and view interfaces shared by external device settings screens. The
 * presenter loads, renames and deletes a device, and the view renders its details and launches the
 * name editor for a result.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.content.Intent
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo

class ExtDeviceSettingContract {
    interface Presenter : BaseAxiomContract.Presenter {
        fun loadDevice(device: AxiomExtDeviceInfo)

        fun openNameEditor()

        fun saveName(name: String)

        fun deleteCard()
    }

    interface View2 : BaseAxiomContract.BaseAxiomView {
        fun showDeviceInfo(deviceInfo: AxiomExtDeviceInfo)

        fun showNameEditable(name: String, editable: Boolean)

        fun showSequence(seq: String?)

        fun showTitleAndIndex(title: String, index: Int)

        fun startForResult(intent: Intent, requestCode: Int)

        fun refreshLayout()
    }
}
