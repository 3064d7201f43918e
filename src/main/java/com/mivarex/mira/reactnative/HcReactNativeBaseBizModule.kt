/*
 * Bridges JavaScript calls to native navigation, logging and event posting, and returns scan and
 * country-code picks to JavaScript through stored callbacks. pushOtherPage saves the caller's
 * Callback in a field and then opens a native page. onActivityResult later reads the returned
 * Intent and invokes that saved callback. Work that touches the current Activity is posted to a
 * main-looper Handler. The companion's pirSettingPageFrom is a process-wide value shared by every
 * instance, and it decides whether pageDoneSuccessful navigates back.
 */
package com.mivarex.mira.reactnative

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.account.IAccountRouterService
import com.videogo.ezhybridnativesdk.EZReactActivity
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager
import com.videogo.restful.bean.resp.AreaItem
import org.greenrobot.eventbus.EventBus
import unnamed.LocalInfo
import unnamed.Logger2
import unnamed.LogEvent
import unnamed.SelectChooseCompleteEvent

/**
 * Native module exposed to JavaScript as "OblatixRNBridge". It receives activity results so
 * callbacks from scan and country-code pages can be answered later.
 */
class HcReactNativeBaseBizModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext),
    ActivityEventListener {
    companion object {
        private val TAG = HcReactNativeBaseBizModule::class.java.simpleName
        /**
         * Passed as the request code when the scan page opens, and matched again in
         * onActivityResult to pick the scan branch.
         */
        const val REQUEST_QRCODE_SCAN_SHARE = 1
        const val BIZ_QRCODE_SCAN = "scan"
        const val BIZ_SELECT_COUNTRY_CODE = "countryCode"
        /**
         * Only the value 1 makes pageDoneSuccessful navigate back; any other value makes it do
         * nothing.
         */
        var pirSettingPageFrom: Int = 1 //页面跳转来源
    }

    /**
     * Holds the JavaScript callback for one scan until a RESULT_OK result with request code 1
     * arrives; it is then cleared.
     */
    private var addShareCallBack: Callback? = null
    /**
     * Holds the JavaScript callback for the country-code page; onActivityResult does not clear it.
     */
    private var requestCountryCodeCallBack: Callback? = null

    init {
        // Registering here is what lets onActivityResult receive results for pages opened from
        // this module.
        reactContext.addActivityEventListener(this)
    }

    private val handler: Handler = Handler(Looper.getMainLooper())

    @ReactMethod
    fun popNativeNavigation() {
        // Posting to the main looper makes finish run on the UI thread whatever thread the bridge
        // call came from; any exception is only logged.
        handler.post {
            try {
                if (null != currentActivity) {
                    currentActivity!!.finish()
                }
            } catch (e: Exception) {
                Logger2.printStackTrace(TAG, e)
            }

        }
    }

    @ReactMethod
    fun loadBizModule(biz: String, promise: Promise) {
        BundleManager.loadBizModule(reactApplicationContext, biz, promise)
    }

    @ReactMethod
    fun loadBundleSuccess(biz: String, version: String) {
        BundleManager.loadBundleSuccess(reactApplicationContext, biz)
    }

    @ReactMethod
    fun pushOtherPage(biz: String, callback: Callback) {
        // A blank biz returns without invoking the callback. An unknown biz falls to the empty
        // else branch and is likewise dropped.
        if (biz.isBlank()) {
            return
        }

        when (biz) {
            BIZ_QRCODE_SCAN -> { // 扫码
                // The callback is stored before navigating so it is already set when the result
                // comes back.
                addShareCallBack = callback
                val activity: Activity? = currentActivity
                // Navigating with a request code makes the scan page's result come back through
                // onActivityResult.
                ARouter.getInstance().build("/device/add/qrCodeCaptureActivity")
                    .withBoolean(
                        "com.videogoEXTRA_RETURN_AFTER_SUCCESS",
                        true
                    )
                    .withBoolean("com.videogoEXTRA_IS_FROM_SHARE", true)
                    .navigation(
                        activity,
                        REQUEST_QRCODE_SCAN_SHARE
                    )
            }
            BIZ_SELECT_COUNTRY_CODE -> { //选择国家码
                requestCountryCodeCallBack = callback
                val activity: Activity? = currentActivity
                // With no current activity nothing opens, but the callback stays stored from the
                // line above.
                if (activity != null) {
                    ARouter.getInstance().navigation(IAccountRouterService::class.java)
                        ?.openAreaSelection(activity)
                }
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, intent: Intent?) {
        Logger2.error(
            TAG,
            "activity:$activity,requestCode:$requestCode,resultCode:$resultCode，intent:$intent"
        )
        // Any result other than RESULT_OK returns early, so the stored callbacks are not invoked.
        if (Activity.RESULT_OK != resultCode) {
            // 业务失败
            return
        }
        when (requestCode) {
            // 扫码返回
            REQUEST_QRCODE_SCAN_SHARE -> {
                // The "data" extra may be null; the callback then receives null.
                val biz = intent?.getStringExtra("data")
                addShareCallBack?.invoke(biz)
                addShareCallBack = null
            }
            // 国际码返回
            4098 -> {
                // Results with request code 4098 are read as an AreaItem, and only its
                // telephoneCode is passed to JavaScript.
                val codeItem = intent?.getSerializableExtra("key_current_areaitem") as AreaItem?
                if (null != codeItem && requestCountryCodeCallBack != null) {
                    requestCountryCodeCallBack?.invoke(codeItem.telephoneCode)
                }
            }
            else -> {
            }
        }
    }

    override fun onNewIntent(intent: Intent) {}

    override fun getName(): String {
        return "OblatixRNBridge"
    }

    @ReactMethod
    fun startReactNative(biz: String, entry: String, params: ReadableMap?) {
        // Runs on the main thread; a null current activity throws through the !!
        // operator.
        handler.post {
            val activity: Activity? = currentActivity
            // Extras from params are added after biz and entry, so a params key with the same name
            // replaces those values.
            val intent = Intent(activity, EZReactActivity::class.java)
            intent.putExtra("biz", biz)
            intent.putExtra("entry", entry)
            val bundle = Arguments.toBundle(params)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            activity!!.startActivity(intent)
        }
    }


    @ReactMethod
    fun completeSelectChoosePage(selectTime: String, serial: String) {
        // A sticky post keeps the event for subscribers that register after it is sent. It is
        // posted before the page is popped.
        EventBus.getDefault().postSticky(SelectChooseCompleteEvent(selectTime, serial))
        popNativeNavigation()
    }

    @ReactMethod
    fun xlogAction(type: Int, content: String) {
        // For example, type 2 with content "ok" is logged as "2->ok" under the tag "xlogAction".
        Logger2.debug("xlogAction", "$type->$content")
    }

    @ReactMethod
    fun dclogJSON(jsonStr: String) {
        OblatixLog.log(jsonStr)
    }

    @ReactMethod
    fun dclogAction(actionKey: Int) {
        OblatixLog.log(LogEvent(actionKey))
    }

    @ReactMethod
    fun pageDoneSuccessful() {
        // pirSettingPageFrom is read at call time, so whichever value native code last set decides
        // the branch.
        when (pirSettingPageFrom) {
            1 -> {
                if (currentActivity != null) {
                    val activityUtilsService =
                        ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
                    if (null != activityUtilsService) {
                        activityUtilsService.navigateBack(currentActivity!!, true)
                    }
                }
            }
            else -> {
            }
        }
    }


    @ReactMethod
    fun pushH5Page(pageType: String) {
        // Both page types open the same permissions page. The URL is the server address plus a
        // fixed path.
        when (pageType) {
            "AxiomPermissionHelp",
            "AlarmOutLinkHelp" -> {
                LocalInfo.getInstance()
                val url: String = LocalInfo.getServerAddress() + "/views/terms/RecipientPermissions.html"
                ARouter
                    .getInstance()
                    .build("/main/common/web")
                    .withString("url", url)
                    .navigation(currentActivity)
            }
        }
    }

    @ReactMethod
    fun toH5Page(type: Int, url: String?) {
        var url = url
        // Type 1 prefixes the server address, so "/a.html" becomes serverAddress + "/a.html". Type
        // 2 uses url as given. Any other type empties url, so nothing opens.
        when (type) {
            1 -> {
                LocalInfo.getInstance()
                url = LocalInfo.getServerAddress() + url
            }
            2 -> {
            }
            else -> url = ""
        }
        if (!url.isNullOrEmpty()) {
            ARouter.getInstance().build("/main/common/web")
                .withString("url", url)
                .navigation(currentActivity)
        }

    }
}
