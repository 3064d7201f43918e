/*
 * Declares the alarm host operations as cold Observables. Getters emit a parsed response, and
 * setters emit whatever the server's result parser returns, typed Any. Most calls are keyed by
 * deviceSerial plus a defendId or subSystemId. addDefend instead takes the account and no device
 * serial.
 */
package com.videogo.pre.biz.device

import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp
import com.videogo.pre.model.device.alarmhost.SubSystemInfo
import rx.Observable

/**
 * A legacy alarm host's settings kept through the cloud: its voice prompt, the types of its
 * detectors, their names, and learning new detectors. Each call is sent when the Observable is
 * subscribed.
 */
interface IAlarmHostBiz {

    /**
     * Emits the host's soundEnable and soundStatus values.
     */
    fun getVoiceState(deviceSerial: String?): Observable<GetVoiceStateResp>

    /** Switches the host's voice prompt on (1) or off (0). */
    fun setVoiceState(deviceSerial: String?, status: Int): Observable<Any>

    /**
     * Emits the detector types the host supports as one string in detecType.
     */
    fun getDetectorTypeList(deviceSerial: String?): Observable<GetDetectorTypeListResp>

    /** Sets the type (a type number) of the host's detector defendId. */
    fun setDetectorType(deviceSerial: String?, type: String?, defendId: Int): Observable<Any>

    /** The zone (defend area) type ids the host supports. */
    fun getDefendAreaTypeList(deviceSerial: String?): Observable<GetDefendAreaTypeListResp>

    /** Sets the zone type (a type id) of the host's zone defendId. */
    fun setDefendAreaType(deviceSerial: String?, type: String?, defendId: Int): Observable<Any>

    /**
     * Renames zone defendId; the implementation sends a null name as an empty string.
     */
    fun setDefendName(deviceSerial: String?, defendId: Int, name: String?): Observable<Any>

    /**
     * Learns the detector with serial number detectorSerial into subsystem subSystemId of the
     * account's alarm host that hears it (account: the signed-in login name).
     */
    fun addDefend(account: String?, subSystemId: Int, detectorSerial: String?): Observable<Any>

    /** Sets the entry (delayType 0) or exit (1) delay, in seconds, of subsystem subSystemId. */
    fun setDelayTime(deviceSerial: String?, subSystemId: Int, delayType: Int, seconds: Int): Observable<Any>

    /** The subsystems (areas) of the host with their entry and exit delays. */
    fun getSubSystemList(deviceSerial: String?): Observable<List<SubSystemInfo>>
}
