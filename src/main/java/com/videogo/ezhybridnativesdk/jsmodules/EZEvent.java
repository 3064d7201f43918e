/*
 * React Native builds the JS call from this interface's method signature; the rootViewTag argument
 * lets the JS side address a single root view.
 */
package com.videogo.ezhybridnativesdk.jsmodules;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/**
 * The JS module through which the host tells one React root view (by its tag) of its page's
 * life ("viewShow", "viewDisappear").
 */
public interface EZEvent extends JavaScriptModule {

    void emit(String eventName, int rootViewTag, WritableMap params);
}
