package com.videogo.pre.biz.device

import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp
import rx.Observable

/**
 * A doorbell's volumes kept on the device and reached through the cloud. Each call is sent when
 * the Observable is subscribed.
 */
interface IVideoIntercomBiz {

    /** The doorbell's microphone (auIn) and loudspeaker (auOut) volumes. */
    fun getBeelVoice(deviceSerial: String?): Observable<GetBeelVoiceResp>

    /** Sets one volume: cmd 1 the microphone, 0 the loudspeaker; volume 0 to 100. */
    fun setBeelVoice(deviceSerial: String?, cmd: Int, volume: Int): Observable<Any>
}
