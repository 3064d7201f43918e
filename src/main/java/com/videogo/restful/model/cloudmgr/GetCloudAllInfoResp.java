/*
 * Turns the file list answer into a List of HistoryCloudFile: after checkResponse, ReflectionUtils
 * fills a new object from each entry of the files array, keeping array order.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of /api/cloud/{serial}/{channel}/filelist: the camera's cloud recordings of the day, in
 * "files" (none when the key is absent).
 */
public class GetCloudAllInfoResp extends BaseResponse {

    @Override
    public Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);
        List<HistoryCloudFile> files = new ArrayList<HistoryCloudFile>();
        // The text is parsed a second time, after checkResponse has shown it is valid JSON; a
        // missing or non-array files key gives an empty list, not null.
        JSONArray array = new JSONObject(response).optJSONArray("files");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                HistoryCloudFile file = new HistoryCloudFile();
                // An entry that is not a JSON object makes getJSONObject throw, which fails the
                // whole list.
                ReflectionUtils.convertJsonToObject(array.getJSONObject(i), file);
                files.add(file);
            }
        }
        return files;
    }
}
