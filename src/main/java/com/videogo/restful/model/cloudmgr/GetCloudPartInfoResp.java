/*
 * Same flow as the file list answer, but with plain CloudFile objects read from cloudFiles:
 * checkResponse first, then one ReflectionUtils conversion per entry, kept in array order.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of /api/cloud/oneDay/partInfo/search: the day's cloud recordings, in "cloudFiles"
 * (none when the key is absent).
 */
public class GetCloudPartInfoResp extends BaseResponse {

    @Override
    public Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);
        List<CloudFile> files = new ArrayList<CloudFile>();
        // A missing or non-array cloudFiles key yields an empty list rather than null.
        JSONArray array = new JSONObject(response).optJSONArray("cloudFiles");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                CloudFile file = new CloudFile();
                // getJSONObject throws JSONException for a non-object entry, so one bad entry
                // fails the whole parse.
                ReflectionUtils.convertJsonToObject(array.getJSONObject(i), file);
                files.add(file);
            }
        }
        return files;
    }
}
