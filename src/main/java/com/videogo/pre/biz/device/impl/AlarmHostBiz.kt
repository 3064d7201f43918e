/*
 * Sends every alarm host call as a form POST through ApiRequestSender's client, each wrapped in
 * Observable.fromCallable so it runs on subscription and its exceptions reach onError. params
 * builds the shared session and device fields, and each method appends its own. Each getter has a
 * private BaseResponse subclass that turns the JSON body into the typed result. Setters read the
 * answer with BooleanResponse and emit what post returns. Every parser calls checkResponse before
 * reading any field.
 */
package com.videogo.pre.biz.device.impl

import com.videogo.pre.biz.device.IAlarmHostBiz
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp
import com.videogo.pre.model.device.alarmhost.SubSystemInfo
import com.videogo.restful.model.BaseResponse
import com.videogo.restful.model.BooleanResponse
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject
import rx.Observable
import unnamed.ApiRequestSender

/** IAlarmHostBiz through the cloud's restful API (/api/device/alarmhost/...). */
class AlarmHostBiz : IAlarmHostBiz {

    override fun getVoiceState(deviceSerial: String?): Observable<GetVoiceStateResp> = Observable.fromCallable {
        // The cast relies on post returning the object VoiceStateResponse.parse built; anything
        // else fails with ClassCastException and ends in onError.
        ApiRequestSender.getInstance().client.post(params(deviceSerial), "/api/device/alarmhost/voice/get", VoiceStateResponse()) as GetVoiceStateResp
    }

    override fun setVoiceState(deviceSerial: String?, status: Int): Observable<Any> = Observable.fromCallable {
        val params = params(deviceSerial)
        // status goes out as decimal text, so 1 becomes "1". params returns a fresh list on each
        // call, so appending here changes no other request.
        params.add(BasicNameValuePair("status", status.toString()))
        ApiRequestSender.getInstance().client.post(params, "/api/device/alarmhost/voice/set", BooleanResponse())
    }

    override fun getDetectorTypeList(deviceSerial: String?): Observable<GetDetectorTypeListResp> = Observable.fromCallable {
        ApiRequestSender.getInstance().client.post(params(deviceSerial), "/api/device/alarmhost/detector/types", DetectorTypesResponse()) as GetDetectorTypeListResp
    }

    override fun setDetectorType(deviceSerial: String?, type: String?, defendId: Int): Observable<Any> = Observable.fromCallable {
        val params = params(deviceSerial)
        // A null type is sent as an empty string rather than dropped, so the server always
        // receives both type and defendId.
        params.add(BasicNameValuePair("type", type ?: ""))
        params.add(BasicNameValuePair("defendId", defendId.toString()))
        ApiRequestSender.getInstance().client.post(params, "/api/device/alarmhost/detector/type/set", BooleanResponse())
    }

    override fun getDefendAreaTypeList(deviceSerial: String?): Observable<GetDefendAreaTypeListResp> = Observable.fromCallable {
        ApiRequestSender.getInstance().client.post(params(deviceSerial), "/api/device/alarmhost/zone/types", ZoneTypesResponse()) as GetDefendAreaTypeListResp
    }

    /**
     * Same fields as setDetectorType, but sent to the zone type endpoint.
     */
    override fun setDefendAreaType(deviceSerial: String?, type: String?, defendId: Int): Observable<Any> = Observable.fromCallable {
        val params = params(deviceSerial)
        params.add(BasicNameValuePair("type", type ?: ""))
        params.add(BasicNameValuePair("defendId", defendId.toString()))
        ApiRequestSender.getInstance().client.post(params, "/api/device/alarmhost/zone/type/set", BooleanResponse())
    }

    override fun setDefendName(deviceSerial: String?, defendId: Int, name: String?): Observable<Any> = Observable.fromCallable {
        val params = params(deviceSerial)
        params.add(BasicNameValuePair("defendId", defendId.toString()))
        // A null name is sent as an empty string.
        params.add(BasicNameValuePair("name", name ?: ""))
        ApiRequestSender.getInstance().client.post(params, "/api/device/alarmhost/detector/name/set", BooleanResponse())
    }

    override fun addDefend(account: String?, subSystemId: Int, detectorSerial: String?): Observable<Any> = Observable.fromCallable {
        // params(null) adds only the session, so this request names the host through account
        // alone, with no deviceSerial field.
        val params = params(null)
        params.add(BasicNameValuePair("account", account ?: ""))
        params.add(BasicNameValuePair("subSystemId", subSystemId.toString()))
        params.add(BasicNameValuePair("detectorSerial", detectorSerial ?: ""))
        ApiRequestSender.getInstance().client.post(params, "/api/device/alarmhost/detector/add", BooleanResponse())
    }

    override fun setDelayTime(deviceSerial: String?, subSystemId: Int, delayType: Int, seconds: Int): Observable<Any> = Observable.fromCallable {
        val params = params(deviceSerial)
        params.add(BasicNameValuePair("subSystemId", subSystemId.toString()))
        params.add(BasicNameValuePair("delayType", delayType.toString()))
        // The seconds argument is sent under the field name delayTime.
        params.add(BasicNameValuePair("delayTime", seconds.toString()))
        ApiRequestSender.getInstance().client.post(params, "/api/device/alarmhost/subsystem/delay/set", BooleanResponse())
    }

    override fun getSubSystemList(deviceSerial: String?): Observable<List<SubSystemInfo>> = Observable.fromCallable {
        // The unchecked cast holds because SubSystemListResponse.parse returns a
        // List<SubSystemInfo>, empty when the body has no subSystems.
        @Suppress("UNCHECKED_CAST")
        ApiRequestSender.getInstance().client.post(params(deviceSerial), "/api/device/alarmhost/subsystem/list", SubSystemListResponse()) as List<SubSystemInfo>
    }

    private class SubSystemListResponse : BaseResponse() {
        override fun parse(response: String?): Any {
            checkResponse(response)
            // A body with no subSystems key, or one whose value is not an array, yields an empty
            // list rather than null.
            val array = JSONObject(response).optJSONArray("subSystems") ?: return emptyList<SubSystemInfo>()
            // The anonymous TypeToken subclass keeps List<SubSystemInfo> with its element type at
            // runtime, so the parser is not handed an erased List.
            val type = object : com.google.gson.reflect.TypeToken<List<SubSystemInfo>>() {}.type
            return com.videogo.util.JsonUtils.fromJson<List<SubSystemInfo>>(array.toString(), type)
        }
    }

    /**
     * Adds sessionId only when ApiRequestSender has a non-empty one, and deviceSerial only when it
     * is not null. For example, session "s" with a null serial gives just [sessionId=s]. Returns a
     * new mutable list each time for the caller to extend.
     */
    private fun params(deviceSerial: String?): MutableList<NameValuePair> {
        val params = ArrayList<NameValuePair>()
        val sessionId = ApiRequestSender.getSessionId()
        if (!sessionId.isNullOrEmpty()) {
            params.add(BasicNameValuePair("sessionId", sessionId))
        }
        if (deviceSerial != null) {
            params.add(BasicNameValuePair("deviceSerial", deviceSerial))
        }
        return params
    }

    private class VoiceStateResponse : BaseResponse() {
        override fun parse(response: String?): Any {
            checkResponse(response)
            val json = JSONObject(response)
            val resp = GetVoiceStateResp()
            // optInt gives 0 for a missing or non-numeric field, so an absent soundEnable or
            // soundStatus reads as 0 instead of failing.
            resp.soundEnable = json.optInt("soundEnable")
            resp.soundStatus = json.optInt("soundStatus")
            return resp
        }
    }

    private class ZoneTypesResponse : BaseResponse() {
        override fun parse(response: String?): Any {
            checkResponse(response)
            val resp = GetDefendAreaTypeListResp()
            // optString gives an empty string when zoneType is missing.
            resp.zoneType = JSONObject(response).optString("zoneType")
            return resp
        }
    }

    private class DetectorTypesResponse : BaseResponse() {
        override fun parse(response: String?): Any {
            checkResponse(response)
            val resp = GetDetectorTypeListResp()
            // optString gives an empty string when detecType is missing.
            resp.detecType = JSONObject(response).optString("detecType")
            return resp
        }
    }
}
