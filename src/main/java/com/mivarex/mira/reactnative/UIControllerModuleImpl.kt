/*
 * Adapts the SDK's UI controller interface. It forces portrait when autorotation is off and
 * ignores native router requests.
 */
package com.mivarex.mira.reactnative

import android.app.Activity
import android.content.pm.ActivityInfo
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UIControllerModuleInterface

class UIControllerModuleImpl : UIControllerModuleInterface {
    override fun setShouldAutorotate(address: String?, autorotate: Boolean?, context: Activity?) {
        // Unboxes with !!, so a null autorotate throws before the overload below runs.
        setShouldAutorotate(address, autorotate!!, context)
    }

    //处理native横竖屏（这里不设横屏,设置了竖屏页面）
    fun setShouldAutorotate(address: String?, autorotate: Boolean, activity: Activity?) {
        // When autorotate is true the orientation is left untouched. A null activity throws here.
        if (!autorotate) {//不支持横屏，一直设置竖屏，避免出现横屏效果
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //竖屏
        }
    }

    override fun nativeRouterHandler(context: Activity, address: String?, params: String?) {

    }
}
