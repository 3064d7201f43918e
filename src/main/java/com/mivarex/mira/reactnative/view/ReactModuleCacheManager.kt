/*
 * Keeps started ReactRootViews in memory, keyed by the biz and entry launch params joined
 * together. For example, "HCShareDevice" and "shareUser" give "HCShareDeviceshareUser".
 */
package com.mivarex.mira.reactnative.view

import android.app.Activity
import android.os.Bundle
import com.facebook.react.ReactRootView
import com.videogo.ezhybridnativesdk.EZReactContextManager

object ReactModuleCacheManager : IReactModuleCache {
    private val cacheViews = HashMap<String, ReactRootView>()

    override fun getView(context: Activity, mainComponent: String, params: Bundle): ReactRootView {
        val biz = params.getString("biz")
        val entry = params.getString("entry")
        // Only a cache miss starts a new React application. A hit returns the stored view whatever
        // mainComponent is passed.
        return cacheViews[biz + entry] ?: preload(context, mainComponent, params)
    }

    override fun preload(context: Activity, mainComponent: String, params: Bundle): ReactRootView {
        val rootView = ReactRootView(context)
        val biz = params.getString("biz")
        val entry = params.getString("entry")
        val reactNativeHost = EZReactContextManager.getReactNativeHost()
        rootView.startReactApplication(reactNativeHost.reactInstanceManager, mainComponent, params)
        // Replaces any view already stored under the key.
        cacheViews[biz + entry] = rootView
        return rootView
    }

    override fun onDestroy(mainComponent: String, biz: String, entry: String) {
        val serial = biz + entry
        if (cacheViews.containsKey(serial)) {
            cacheViews.remove(serial)?.let {
                it.unmountReactApplication()
            }
        }

       // Runs even when the key was not cached, and tells the shared host's instance manager that
       // its host is destroyed.
       if(EZReactContextManager.getReactNativeHost().hasInstance()){
           val reactInstanceManager = EZReactContextManager.getReactNativeHost().reactInstanceManager
           reactInstanceManager.onHostDestroy()
       }
    }
}
