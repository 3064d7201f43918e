/*
 * Parses an alarm page: checkResponse runs first, then ReflectionUtils fills a new AlarmItem from
 * each alarms entry, which is appended to the AlarmData item list in array order, and hasNext is
 * copied across.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AlarmData;
import com.videogo.restful.bean.resp.AlarmItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of "/api/message/alarms/get": its "alarms" array (and "hasNext") as AlarmData.
 */
public class GetAlarmListResp extends BaseResponse {

    @Override
    public Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);
        JSONObject json = new JSONObject(response);
        AlarmData data = new AlarmData();
        JSONArray array = json.optJSONArray("alarms");
        // A missing or non-array alarms key leaves the item list as AlarmData starts it.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                AlarmItem item = new AlarmItem();
                ReflectionUtils.convertJsonToObject(array.getJSONObject(i), item);
                data.getAlarmItems().add(item);
            }
        }
        // An absent hasNext reads as false.
        data.setHasNext(json.optBoolean("hasNext", false));
        return data;
    }
}
