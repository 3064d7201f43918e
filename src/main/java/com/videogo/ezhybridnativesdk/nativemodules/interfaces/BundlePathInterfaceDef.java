package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import com.videogo.ezhybridnativesdk.nativemodules.baseclass.ModuleInterfaceDef;

/**
 * Default of where the React bundles are kept: the app gives it to EZReactContextManager.init and
 * the bundles stay in BundleManager's folders under the app's files directory.
 */
public class BundlePathInterfaceDef extends ModuleInterfaceDef {
}
