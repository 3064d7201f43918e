/*
 * Chainable WritableMap helpers: each stores one key and value with the matching put method and
 * returns the same map. Bridge payloads can then be written as map.withString("id",
 * id).withBoolean("ok", true).
 */
package com.mivarex.mira.reactnative.common

import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

/*
  All functions are returning "this" to be chainable
 */
fun WritableMap.withInt(key: String, value: Int): WritableMap {
    this.putInt(key, value);
    return this;
}

fun WritableMap.withString(key: String, value: String): WritableMap {
    this.putString(key, value);
    return this;
}

fun WritableMap.withDouble(key: String, value: Double): WritableMap {
    this.putDouble(key, value);
    return this;
}
/**
 * Stores an explicit null, so the key is present on the JS side instead of missing.
 */
fun WritableMap.withNull(key: String): WritableMap {
    this.putNull(key);
    return this;
}

fun WritableMap.withBoolean(key: String, value: Boolean): WritableMap {
    this.putBoolean(key, value);
    return this;
}

fun WritableMap.withArray(key: String, value: WritableArray): WritableMap {
    this.putArray(key, value);
    return this;
}


fun WritableMap.withMap(key: String, value: WritableMap): WritableMap {
    this.putMap(key, value);
    return this;
}
