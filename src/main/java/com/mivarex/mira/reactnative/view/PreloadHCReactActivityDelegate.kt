/*
 * Supplies React Native screens for PreloadHCReactActivity from a shared cache instead of creating
 * a new root view each time. Launch options come from the activity's params, with session and
 * client fields added. Their biz and entry values pick the cached ReactRootView in
 * ReactModuleCacheManager. As a lifecycle listener, the delegate forwards create, pause and resume
 * to ReactActivityDelegate. On destroy it detaches the shared view from its parent, so the view
 * can be attached again later.
 */
package com.mivarex.mira.reactnative.view

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.mivarex.mira.reactnative.activity.PreloadHCReactActivity
import com.videogo.ezhybridnativesdk.EZReactContextManager

class PreloadHCReactActivityDelegate(
        val activity: PreloadHCReactActivity?,
        val mainComponent: String
) : ReactActivityDelegate(activity, mainComponent), Application.ActivityLifecycleCallbacks {
    var mRootView: ReactRootView? = null

    /**
     * Requires a non-null activity, because the cast fails otherwise.
     */
    private val containerActivity: Activity
        get() = activity as Activity

    override fun getLaunchOptions(): Bundle? {
        // Writes the fields into the activity's own params bundle, so each call adds or overwrites
        // the same keys there.
        val bundle = activity!!.params

        val pubParamsInterface = EZReactContextManager.getPubParamsInterface()
        bundle.putString("host", pubParamsInterface.host)
        bundle.putString("sessionId", pubParamsInterface.sessionId)
        bundle.putString("clientType", pubParamsInterface.clientType)
        bundle.putString("clientVersion", pubParamsInterface.clientVersion)
        bundle.putString("netType", pubParamsInterface.netType)

        return bundle
    }

    override fun createRootView(): ReactRootView {
        // A cached view for the same biz and entry is reused, which keeps that React application
        // mounted between screens.
        val rootView = ReactModuleCacheManager.getView(containerActivity, mainComponent, launchOptions!!)
        if (rootView != null) {
            mRootView = rootView
        }
        return mRootView!!
    }

    public override fun getReactNativeHost(): ReactNativeHost {
        return EZReactContextManager.getReactNativeHost()
    }

    override fun getReactInstanceManager(): ReactInstanceManager {
        return reactNativeHost.reactInstanceManager
    }

    public override fun loadApp(appKey: String) {
        if (launchOptions != null) {
            val rootView = ReactModuleCacheManager.getView(containerActivity, appKey, launchOptions!!)
            if (rootView != null) {
                mRootView = rootView
                containerActivity.setContentView(mRootView)

            }
        } else {
            super.loadApp(appKey)
        }
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * A View can have only one parent, so the root view is removed from the old layout before a
     * later setContentView puts it into another activity.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (mRootView != null) {
            val vp = mRootView?.parent as ViewGroup?
            if (vp != null) {
                vp.removeView(mRootView)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        super.onPause()
    }


    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        super.onResume()
    }
}
