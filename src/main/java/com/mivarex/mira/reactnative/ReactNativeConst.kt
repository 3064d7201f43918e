/*
 * Holds key names for the React Native hybrid layer. BIZ and ENTRY match the extra names that
 * startReactNative writes.
 */
package com.mivarex.mira.reactnative

object ReactNativeConst {
    const val BIZ = "biz"
    const val ENTRY = "entry"
    const val HOST = "host"
    const val NET_TYPE = "netType"
    const val CHANNELNO = "channelNo"
    const val SUBSERIAL = "subSerial"
    const val COLOR_MAP = "RNPageTextColor"
    const val SHOW_SKIP = "showSkip"
    const val SESSION_ID = "sessionId"
    const val LOCAL_LANGUAGE = "localeLanguage"
    const val CLIENT_TYPE = "clientType"
    const val CLIENT_VERSION = "clientVersion"
    const val OS_VERSION = "osVersion"
}
