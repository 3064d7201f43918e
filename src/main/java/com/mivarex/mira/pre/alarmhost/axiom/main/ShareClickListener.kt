/*
 * Gets ShareReactService through ARouter and opens its device-sharing flow. The share button is
 * only added when deviceInfo.canShare() is true, so deviceInfo is non-null here.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.reactnative.ShareReactService
import unnamed.DeviceInfo2

class ShareClickListener(private val activity: AxiomMainNewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val shareService = ARouter.getInstance().navigation(ShareReactService::class.java)
        shareService.gotoShareDevice(activity, AxiomMainNewActivity.getDeviceInfo(activity)!! as DeviceInfo2)
    }
}
