/*
 * Exposes activity-launching helpers as a router service at /common/activity/service, so callers
 * holding only the ActivityUtilsService interface can open screens here. Most methods pass their
 * arguments unchanged to a static ActivityUtils helper. Playback instead shows
 * HcProtocolFragmentDialog, and the live-video check reads the shared ActivityStack singleton. The
 * class keeps no state, so init does nothing and the methods may be called in any order.
 */
package com.mivarex.mira.arouter

import android.app.Activity
import android.content.Context
import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.localmgt.main.HcProtocolFragmentDialog
import com.mivarex.mira.util.ActivityUtils
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx

import unnamed.ActivityStack

/**
 * ActivityUtils的路由服务实现
 */
@Route(path = "/common/activity/service")
class ActivityUtilsServiceImpl : ActivityUtilsService {
    override fun init(context: Context) {}

    override fun startAddDeviceActivity(activity: Activity?) {
        ActivityUtils.startAddDeviceActivity(activity)
    }

    override fun startAddDeviceForWifi(context: Context) {
        ActivityUtils.showOfflineActivity(context)
    }

    override fun startAddDeviceByAlbum(context: Context) {
        ActivityUtils.startAddDeviceByAlbum(context)
    }

    override fun startEditDeviceActivity(context: Context, device: DeviceInfoEx, isBack: Boolean) {
        ActivityUtils.startEditDeviceActivity(context, device, isBack)
    }

    override fun startPlayBackActivity(activity: AppCompatActivity) {
        // Opens HcProtocolFragmentDialog with the fixed argument 1 rather than starting an
        // activity through ActivityUtils.
        HcProtocolFragmentDialog.show(activity, 1)
    }

    override fun startSquareDetialActivity(activity: Activity, isAdded: Boolean) {
        ActivityUtils.startSquareDetialActivity(activity, isAdded)
    }

    override fun startVideoPlayActivity(activity: Activity, spacialCheck: Boolean) {
        ActivityUtils.startVideoPlayActivity(activity,spacialCheck)
    }

    override fun showOfflineActivity(activity: Activity) {
        ActivityUtils.showOfflineActivity(activity)
    }

    override fun isInLiveVideoActivity(): Boolean {
        return ActivityStack.getInstance().currentActivity != null
    }

}
