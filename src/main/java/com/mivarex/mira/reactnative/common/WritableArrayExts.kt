/*
 * Chainable WritableArray helpers: each pushes one value with the matching push method and returns
 * the same array. A React Native bridge array can then be built in one expression, such as
 * array.withInt(1).withString("a"), with values appended in call order.
 */
package com.mivarex.mira.reactnative.common

import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

/*
  All functions are returning "this" to be chainable
 */
fun WritableArray.withInt(value: Int): WritableArray {
    this.pushInt(value);
    return this;
}

fun WritableArray.withString(value: String): WritableArray {
    this.pushString(value);
    return this;
}

fun WritableArray.withDouble(value: Double): WritableArray {
    this.pushDouble(value);
    return this;
}
/**
 * Pushes an explicit null, so the array keeps one slot for each value.
 */
fun WritableArray.withNull(): WritableArray {
    this.pushNull();
    return this;
}

fun WritableArray.withBoolean(value: Boolean): WritableArray {
    this.pushBoolean(value);
    return this;
}

fun WritableArray.withArray(value: WritableArray): WritableArray {
    this.pushArray(value);
    return this;
}


fun WritableArray.withMap(value: WritableMap): WritableArray {
    this.pushMap(value);
    return this;
}
