/*
 * Pairs the device info from a search with a result code that defaults to -1.
 */
package com.mivarex.mira.add.netconnect

import com.videogo.device.SearchDeviceInfo

class RemoteSearchResult {
    var searchDeviceInfo: SearchDeviceInfo? = null
    var resultCode = -1
}
