/*
 * Builds the React Native setup once at application start. It gathers this app's package and the
 * third-party view and module packages into one list. It then hands that list, bundle-path
 * definitions and public parameters to EZReactContextManager.
 */
package com.mivarex.mira.reactnative

import android.app.Application
import com.BV.LinearGradient.LinearGradientPackage
import com.beefe.picker.PickerViewPackage
import com.brentvatne.react.ReactVideoPackage
import com.facebook.react.ReactPackage
import com.horcrux.svg.SvgPackage
import com.ninty.system.setting.SystemSettingPackage
import com.reactnative.ivpusic.imagepicker.PickerPackage
import com.videogo.ezhybridnativesdk.EZReactContextManager
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.BundlePathInterfaceDef

object HcReactNativeManager {
    fun init(application: Application) {
        val packages: MutableList<ReactPackage> = ArrayList<ReactPackage>()
        packages.add(HcReactPackage())
        packages.add(PickerPackage())
        packages.add(LinearGradientPackage())
        packages.add(PickerViewPackage())
        packages.add(SvgPackage())
        packages.add(SystemSettingPackage())
        packages.add(ReactVideoPackage())
        // init runs before the set calls, so the log, notification and UI modules are installed on
        // an already initialized manager.
        EZReactContextManager.init(application, BundlePathInterfaceDef(), packages, PubParamsImpl())
        EZReactContextManager.setLogModule(LogModuleImpl())
        EZReactContextManager.setNotificationModuleInterface(NotificationModuleImpl())
        EZReactContextManager.setUIControllerModule(UIControllerModuleImpl())
    }
}
