/*
 * Declares the presenter and view roles, and the view's single call for displaying a list of
 * setting types.
 */
package com.mivarex.mira.devicemgt.setting.activity

import com.mivarex.mira.devicemgt.setting.holder.SettingType
import com.videogo.app.BaseContract

import java.util.ArrayList

interface DeviceSettingContract {
    interface Presenter : BaseContract.Presenter
    interface View2 : BaseContract.View {
        fun showSettings(items: ArrayList<SettingType>)
    }
}
