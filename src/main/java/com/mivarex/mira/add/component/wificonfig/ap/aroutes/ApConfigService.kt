/*
 * Declares an ARouter provider interface for AP configuration that opens its flow (with or without
 * an ApConfigInfo), its help, connect-guide and result pages, clears configuration and answers
 * whether configuration exists.
 */
package com.mivarex.mira.add.component.wificonfig.ap.aroutes

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo

interface ApConfigService : IProvider {
    fun navigateToApConfig(currentActivity: Activity)
    fun navigateToApConfigWithInfo(currentActivity: Activity, cameraInfo: ApConfigInfo)
    fun openHelpPage(currentActivity: Activity)
    fun openApConnectGuide(currentActivity: Activity)
    fun openApResultPage(currentActivity: Activity)
    fun clearApConfig()
    fun isApConfigured(): Boolean
}
