/*
 * All state is static and process-wide: until init runs, the application, host and parameter
 * getters return null and sendEvent does nothing. init records the application, bundle path and
 * public parameters, then builds a ReactNativeHost whose package list is the core MainReactPackage
 * followed by the caller's packages, frozen at that call. The notification and UI controller
 * modules are stored by their own setters and stay null until set, while the log module passes
 * straight on to Utils.
 */
package com.videogo.ezhybridnativesdk;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.BundlePathInterfaceDef;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.NotificationModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UIControllerModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one React Native host of the app: init (from the Application) gives it the app's packages
 * and the public parameters (session, host, client) that every React page receives; the pages,
 * cards and bundle update reach the host and those parameters here.
 */
public final class EZReactContextManager {

    private static Application sApplication;
    private static ReactNativeHost sReactNativeHost;
    private static BundlePathInterfaceDef sBundlePath;
    private static PubParamsInterface sPubParamsInterface;
    private static NotificationModuleInterface sNotificationModule;
    private static UIControllerModuleInterface sUIControllerModule;

    private EZReactContextManager() {
    }

    public static void init(Application application, BundlePathInterfaceDef bundlePath,
                            List<ReactPackage> packages, PubParamsInterface pubParams) {
        sApplication = application;
        sBundlePath = bundlePath;
        sPubParamsInterface = pubParams;
        // MainReactPackage always comes first; a null packages list leaves it alone in the list.
        final List<ReactPackage> all = new ArrayList<>();
        all.add(new MainReactPackage());
        if (packages != null) {
            all.addAll(packages);
        }
        // The host captures this wrapped copy, so later changes to the caller's list never reach
        // getPackages.
        final List<ReactPackage> fixed = Collections.unmodifiableList(all);
        // A second init replaces the host; React instances made by the old host are no longer
        // reached by sendEvent.
        sReactNativeHost = new ReactNativeHost(application) {
            @Override
            public boolean getUseDeveloperSupport() {
                // Developer support is off, so no developer menu or development server is used.
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return fixed;
            }
        };
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static ReactNativeHost getReactNativeHost() {
        return sReactNativeHost;
    }

    public static PubParamsInterface getPubParamsInterface() {
        return sPubParamsInterface;
    }

    public static void setLogModule(LogModuleInterface logModule) {
        // Not kept in this class; Utils holds the module.
        Utils.setLogModule(logModule);
    }

    public static void setNotificationModuleInterface(NotificationModuleInterface module) {
        sNotificationModule = module;
    }

    public static NotificationModuleInterface getNotificationModuleInterface() {
        return sNotificationModule;
    }

    public static void setUIControllerModule(UIControllerModuleInterface module) {
        sUIControllerModule = module;
    }

    public static UIControllerModuleInterface getUIControllerModule() {
        return sUIControllerModule;
    }

    /**
     * Emits a device event to the JS of the running React context; dropped when no context runs
     * (no page has started React yet).
     */
    public static void sendEvent(String eventName, WritableMap params) {
        // hasInstance comes first because getReactInstanceManager would create an instance; events
        // sent before any page started React are dropped, not queued.
        if (sReactNativeHost == null || !sReactNativeHost.hasInstance()) {
            return;
        }
        ReactInstanceManager manager = sReactNativeHost.getReactInstanceManager();
        // The manager can exist while its context is still loading, which gives null here and
        // loses the event.
        ReactContext context = manager.getCurrentReactContext();
        if (context != null) {
            // The device event emitter reaches every JS listener of eventName, unlike EZEvent,
            // which targets one root view tag.
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
