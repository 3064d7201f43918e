/*
 * Enumerates three values; declaration order sets each constant's ordinal.
 */
package com.mivarex.ys.pub.ap

enum class AP_TYPE {
    HIK_PRIVATE,
    HIK_PRIVATE_ISAPI,
    NET_SDK_TRANS
}
