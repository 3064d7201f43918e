/*
 * After checkResponse, reads algorithmConfig into one AlgorithmInfo per entry in array order and
 * returns the list; a missing or non-array algorithmConfig gives an empty list.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of /api/device/queryAlgorithmConfig: the device's detection settings ("algorithmConfig":
 * a list of {type, value}); an error result throws.
 */
public class QueryAlgorithmConfigResp extends BaseResponse {

    @Override
    public Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);
        List<AlgorithmInfo> list = new ArrayList<>();
        JSONArray items = new JSONObject(response).optJSONArray("algorithmConfig");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // A non-object entry throws JSONException and aborts the parse.
                JSONObject item = items.getJSONObject(i);
                AlgorithmInfo info = new AlgorithmInfo();
                // channelNo is read as well as type and value; absent keys give "" for the two
                // strings and 0 for channelNo.
                info.type = item.optString("type");
                info.value = item.optString("value");
                info.channelNo = item.optInt("channelNo");
                list.add(info);
            }
        }
        return list;
    }
}
