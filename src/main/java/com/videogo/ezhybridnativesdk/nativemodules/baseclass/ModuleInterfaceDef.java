/*
 * Subclasses call defLog from their methods; getClass names the runtime subclass in the warning,
 * not this base.
 */
package com.videogo.ezhybridnativesdk.nativemodules.baseclass;

import android.util.Log;

/**
 * Base of the default implementations of the host interfaces (used until the app sets its own):
 * each call is only logged.
 */
public class ModuleInterfaceDef {

    protected void defLog() {
        Log.w("EZHybrid", getClass().getSimpleName() + ": no implementation set by the app");
    }
}
