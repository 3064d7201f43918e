/*
 * Reads and sets a doorbell's volumes with form POSTs through ApiRequestSender's client, each run
 * on subscription inside Observable.fromCallable. params supplies the session and device fields,
 * and setBeelVoice adds cmd and volume and reads the answer with BooleanResponse. VoiceResponse
 * turns the get answer into a GetBeelVoiceResp.
 */
package com.videogo.pre.biz.device.impl

import com.videogo.pre.biz.device.IVideoIntercomBiz
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp
import com.videogo.restful.model.BaseResponse
import com.videogo.restful.model.BooleanResponse
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject
import rx.Observable
import unnamed.ApiRequestSender

/** IVideoIntercomBiz through the cloud's restful API (/api/device/doorbell/voice/...). */
class VideoIntercomBiz : IVideoIntercomBiz {

    override fun getBeelVoice(deviceSerial: String?): Observable<GetBeelVoiceResp> = Observable.fromCallable {
        ApiRequestSender.getInstance().client.post(params(deviceSerial), "/api/device/doorbell/voice/get", VoiceResponse()) as GetBeelVoiceResp
    }

    override fun setBeelVoice(deviceSerial: String?, cmd: Int, volume: Int): Observable<Any> = Observable.fromCallable {
        val params = params(deviceSerial)
        params.add(BasicNameValuePair("cmd", cmd.toString()))
        // volume is sent as given, with no range check here, so keeping it within 0 to 100 is the
        // caller's duty.
        params.add(BasicNameValuePair("volume", volume.toString()))
        ApiRequestSender.getInstance().client.post(params, "/api/device/doorbell/voice/set", BooleanResponse())
    }

    private fun params(deviceSerial: String?): MutableList<NameValuePair> {
        val params = ArrayList<NameValuePair>()
        val sessionId = ApiRequestSender.getSessionId()
        if (!sessionId.isNullOrEmpty()) {
            params.add(BasicNameValuePair("sessionId", sessionId))
        }
        // Unlike the alarm host helper, this one always sends deviceSerial, empty when it is null.
        params.add(BasicNameValuePair("deviceSerial", deviceSerial ?: ""))
        return params
    }

    private class VoiceResponse : BaseResponse() {
        override fun parse(response: String?): Any {
            checkResponse(response)
            val json = JSONObject(response)
            val resp = GetBeelVoiceResp()
            // rc is set to 1 for every answer that gets past checkResponse; it is not read from
            // the body.
            resp.rc = 1
            // optInt gives 0 when auIn or auOut is missing.
            resp.auIn = json.optInt("auIn")
            resp.auOut = json.optInt("auOut")
            return resp
        }
    }
}
