/*
 * Forwards bundle checks and bundle setup for the React Native app to BundleManager.
 * checkBundleInfo also turns on right-to-left layout support through I18nUtil, and init does
 * nothing.
 */
package com.mivarex.mira.reactnative.arouter

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.react.modules.i18nmanager.I18nUtil
import com.videogo.arouter.reactnative.ReactBundleUpdateService
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager

@Route(path = "/reactnative/bundle/update")
public class ReactBundleUpdateServiceImpl : ReactBundleUpdateService {


    override fun checkBundleInfo(application: Application) {
        BundleManager.checkBundleInfo(application)
        // Applied after BundleManager.checkBundleInfo returns, on every call.
        I18nUtil.getInstance().allowRTL(application, true)

    }

    override fun initBundleInfo(application: Application) {
        BundleManager.initBundleInfo(application)
    }

    override fun init(context: Context?) {

    }
}
