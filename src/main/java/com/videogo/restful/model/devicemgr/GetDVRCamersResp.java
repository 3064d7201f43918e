/*
 * Parses a server response into a list of CameraItem objects. After checkResponse validates the
 * body, each element of the "cameras" JSON array is logged and copied into a new CameraItem by
 * reflection. The filled list is returned.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger2;

public class GetDVRCamersResp extends BaseResponse {
    @Override
    public final Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);

        List<CameraItem> cameras = new ArrayList<CameraItem>();

        JSONObject jsonObject = new JSONObject(response);

        // getJSONArray throws JSONException when "cameras" is missing or is not an array, so an
        // absent list fails instead of giving an empty result.
        JSONArray array = jsonObject.getJSONArray("cameras");

        for(int i = 0; i < array.length(); i++){
            CameraItem item = new CameraItem();
            JSONObject jobj = array.getJSONObject(i);
            Logger2.debug("GetDVRCamersResp", jobj.toString());
            ReflectionUtils.convertJsonToObject(jobj, item);
            cameras.add(item);
        }


        return cameras;
    }

}
