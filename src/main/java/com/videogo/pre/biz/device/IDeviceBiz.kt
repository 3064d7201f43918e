package com.videogo.pre.biz.device

import rx.Observable

/**
 * Device settings kept by the cloud: channel names, channel visibility, the device's HiDDNS
 * (domain and port mapping) and PTZ presets. Each call is sent when the Observable is subscribed.
 */
interface IDeviceBiz {

    /** Renames a device and its channels at once; names lists "channelNo#name", comma separated. */
    fun batchUpdateName(deviceName: String?, deviceSerial: String?, names: String?): Observable<Any>

    /** Shows (1) or hides (0) a channel of the device in the channel list. */
    fun setCameraVisible(deviceSerial: String?, channelNo: Int, visible: Int): Observable<Any>

    /** Sets the device's HiDDNS domain, its port mapping mode and the mapped ports. */
    fun setHiddnsConfig(
        deviceSerial: String?,
        domainName: String?,
        mappingMode: Int,
        cmdPort: Int,
        httpPort: Int
    ): Observable<Any>

    /** Sets, clears or goes to a PTZ preset (action SET_PRESET, CLE_PRESET, GOTO_PRESET). */
    fun setPresetConfig(action: String?, channelNo: Int, deviceSerial: String?, index: Int): Observable<Any>
}
