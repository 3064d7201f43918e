/*
 * Registers this app's native modules with React Native and adds no view managers.
 */
package com.mivarex.mira.reactnative

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import java.util.Collections

class HcReactPackage: ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return Collections.emptyList()
    }

    /**
     * A new list and new module instances are created each time React Native asks, each bound to
     * the given context.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val nativeModules = ArrayList<NativeModule>()
        nativeModules.add(HcReactNativeBaseBizModule(reactContext))
        nativeModules.add(RNI18nModule(reactContext))
        nativeModules.add(HcDeviceSettingBizModule(reactContext))
        nativeModules.add(HcDoorGuardBizModule(reactContext))

        return nativeModules
    }
}
