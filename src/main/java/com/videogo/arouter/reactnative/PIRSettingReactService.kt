package com.videogo.arouter.reactnative

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Opens the React page of a camera's PIR (motion sensor) settings.
 */
interface PIRSettingReactService : IProvider {

    /**
     * entryStr names the page's entry; pageFromFlag tells where the page was opened from (device
     * settings, the end of adding a device ...).
     */
    fun startRnModulePIRSetting(context: Context, deviceSerial: String, chanelNo: Int, entryStr: String, pageFromFlag: Int)
}
