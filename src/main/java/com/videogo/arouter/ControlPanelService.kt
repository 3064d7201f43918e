/*
 * Opens four control-panel pages for one DeviceInfo2 (the main panel and its detail, record and
 * advanced views), each started from the given Context.
 */
package com.videogo.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.DeviceInfo2

interface ControlPanelService : IProvider {
    fun openControlPanel(context: Context, deviceInfoEx: DeviceInfo2)
    fun openControlPanelDetail(context: Context, deviceInfoEx: DeviceInfo2)
    fun openControlPanelRecord(context: Context, deviceInfoEx: DeviceInfo2)
    fun openControlPanelAdvanced(context: Context, deviceInfoEx: DeviceInfo2)
}
