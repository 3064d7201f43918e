/*
 * Hosts a React Native screen and hands every lifecycle, key, back, new-intent, permission and
 * result callback to a PreloadHCReactActivityDelegate built for the "EZHybrid" component. The
 * launch extras are copied into a params bundle, with a creation timestamp and a hex address
 * added, and the "biz" key is kept for filtering events. The activity registers on the default
 * EventBus as it is constructed and unregisters in onDestroy. Refresh events whose biz matches
 * merge their params into the root view's properties. Broadcast events whose biz matches are
 * re-emitted to JavaScript as "broadcast".
 */
package com.mivarex.mira.reactnative.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.facebook.react.bridge.Arguments
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.mivarex.mira.reactnative.view.PreloadHCReactActivityDelegate
import com.videogo.ezhybridnativesdk.EZReactContextManager
import com.videogo.ezhybridnativesdk.events.EZHybridBroadcastEvent
import com.videogo.ezhybridnativesdk.events.EZHybridRefreshEvent
import com.videogo.ezhybridnativesdk.jsmodules.EZEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.Subscribe

/**
 * 用于预加载页面
 */

class PreloadHCReactActivity : Activity(), DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    private var address : String? = null

    /**
     * When true, onPause skips telling the delegate the activity paused; it has no effect on
     * onResume.
     */
    var disableSendOnPause = false
    val params: Bundle
        get() = mParams

    /**
     * Set in init, before onCreate, so it includes the time spent before the delegate starts.
     */
    private var timeStart = 0L

    private var mParams = Bundle()
    private var mBiz : String? = null
    private var mDelegate: PreloadHCReactActivityDelegate? = null
    protected val mainComponentName: String?
        get() = "EZHybrid"

    private fun createReactActivityDelegate(): PreloadHCReactActivityDelegate {
        return PreloadHCReactActivityDelegate(this, mainComponentName!!)
    }



    init {
        EventBus.getDefault().register(this)
        timeStart = System.currentTimeMillis()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The identity hash as hex (for example 0x1a2b3c becomes "1a2b3c"), passed to the page as
        // "EZAddress".
        address = Integer.toHexString(hashCode())
        // The launch intent must carry extras, because !! throws otherwise. Later puts write into
        // the intent's extras bundle itself.
        mParams = intent.extras!!
        mParams.putLong("timeStart", timeStart)
        mParams.putString("EZAddress", address)

        // Read after mParams is assigned; a null biz matches only events whose biz is also null.
        mBiz = mParams.getString("biz")
        // Created only after the extras are complete, so the delegate sees timeStart and
        // EZAddress.
        mDelegate = createReactActivityDelegate()
        mDelegate?.onActivityCreated(this, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        if (!disableSendOnPause) {
            mDelegate?.onActivityPaused(this)
        }
    }

    override fun onResume() {
        super.onResume()
        mDelegate?.onActivityResumed(this)
        // These two events go out with no target every time; the root-view-tagged "viewShow" below
        // goes out only once a React context and root view exist.
        EZReactContextManager.sendEvent("activityOnResume", null)
        EZReactContextManager.sendEvent("viewShow", null)
        val reactContext = mDelegate?.reactNativeHost?.reactInstanceManager?.currentReactContext
        if (reactContext != null) {
            val mRootView = mDelegate?.mRootView
            if (mRootView != null) {
                val event = reactContext.getJSModule(EZEvent::class.java)
                event.emit("viewShow", mRootView.rootViewTag, null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mDelegate?.onActivityDestroyed(this)
        EventBus.getDefault().unregister(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mDelegate?.onActivityResult(requestCode, resultCode, data)
    }


    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // The default handling runs if there is no delegate or the delegate does not consume the
        // key.
        return mDelegate?.onKeyUp(keyCode, event) == true || super.onKeyUp(keyCode, event)
    }

    override fun onBackPressed() {
        val b = mDelegate?.onBackPressed()
        // A null result, meaning no delegate, is treated like an unhandled back press.
        if (b == null || !b) {
            super.onBackPressed()
        }
    }

    /**
     * React Native calls this when JavaScript leaves back unhandled. It calls super directly so
     * the press does not go back through the delegate.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent) {
        val b = mDelegate?.onNewIntent(intent)
        if (b == null || !b) {
            super.onNewIntent(intent)
        }
    }

    override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener) {
        // With no delegate the request is dropped and the listener is never called.
        mDelegate?.requestPermissions(permissions, requestCode, listener)
    }

    protected fun loadApp(appKey: String) {
        mDelegate?.loadApp(appKey)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EZHybridRefreshEvent) {
        // Both handlers react only to events whose biz equals the one this activity was launched
        // with.
        if (mBiz == event.biz) {
            try {
                val mRootView = mDelegate?.mRootView
                var appProperties: Bundle? = null
                if (mRootView != null) {
                    appProperties = mRootView.appProperties
                }
                val params = Arguments.toBundle(event.params)
                if (appProperties != null) {
                    // Keys from the event overwrite existing ones: {a:1,b:2} merged with {b:3}
                    // gives {a:1,b:3}. If there is no root view, nothing is merged.
                    appProperties.putAll(params)
                }
                if (mRootView != null) {
                    // Assigning the merged bundle back is what hands the new properties to the
                    // root view.
                    mRootView.appProperties = appProperties
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EZHybridBroadcastEvent) {
        if (mBiz == event.biz) {
            try {
                val reactContext = mDelegate?.reactInstanceManager?.currentReactContext
                // If no React context exists yet, the !! throws, the catch logs it, and the
                // broadcast is dropped.
                val jsModule = reactContext!!.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                jsModule.emit("broadcast", event.params)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
