/*
 * A Robolectric shadow for the bridge's Arguments factory. Module code that builds maps and arrays
 * for JavaScript can then run in JVM tests, and the tests can read back what it put in.
 */
package com.mivarex.mira.reactnative;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the bridge's native maps in module tests: React Native's Arguments makes
 * WritableNativeMap/Array, whose library cannot load on a JVM; here they are its Java-only maps,
 * which answer the same reads.
 */
@Implements(Arguments.class)
public class ShadowArguments {

    /**
     * Each call returns a new empty map, so two callers never share entries. The array factory
     * below works the same way.
     */
    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
