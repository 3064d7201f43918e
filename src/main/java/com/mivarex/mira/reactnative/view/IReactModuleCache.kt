package com.mivarex.mira.reactnative.view

import android.app.Activity
import android.os.Bundle
import com.facebook.react.ReactRootView

/**
 * Cache of ReactRootViews keyed by the "biz" and "entry" params
 */
interface IReactModuleCache {
    /**
     * Fetch the ReactRootView from local cache if it exist or create a new one
     * @param context Context to create a ReactRootView
     * @param mainComponent JS module name
     * @param params Contain the "biz" and "entry" params (see BaseReactIntent)
     */
    fun getView(context: Activity, mainComponent: String, params: Bundle): ReactRootView

    /**
     * Unmount JS module and react instance remove it from local cache
     * @param mainComponent JS module name
     * @param biz Used for the local cache
     * @param entry Used for the local cache
     */
    fun onDestroy(mainComponent: String, biz: String, entry: String)

    /**
     * Create a ReactRootView and store it on the local cache
     * @param context Context to create a ReactRootView
     * @param mainComponent JS module name
     * @param params Contain the "biz" and "entry" params (see BaseReactIntent)
     */
    fun preload(context: Activity, mainComponent: String, params: Bundle): ReactRootView
}
