/*
 * Registered through EZReactContextManager.setUIControllerModule; setShouldAutorotate must cope
 * with a null address, flag or activity, while nativeRouterHandler always gets an Activity.
 */
package com.videogo.ezhybridnativesdk.nativemodules.interfaces

import android.app.Activity

/** Screen control asked by the React pages: orientation and opening native screens. */
interface UIControllerModuleInterface {

    fun setShouldAutorotate(address: String?, autorotate: Boolean?, context: Activity?)

    fun nativeRouterHandler(context: Activity, address: String?, params: String?)
}
