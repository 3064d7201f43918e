/*
 * Builds the rename form from an UpdateCameraName bean: the session id if there is one, then the
 * camera id and the new name, each turned to text by String.valueOf.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form fields of /api/camera/updateName: the public fields, then cameraId, name.
 */
public class UpdateCameraNameReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof UpdateCameraName) {
            UpdateCameraName info = (UpdateCameraName) baseInfo;
            nvps.add(new BasicNameValuePair("cameraId", String.valueOf(info.getCameraID())));
            nvps.add(new BasicNameValuePair("name", String.valueOf(info.getName())));
            return nvps;
        }
        // Another bean type gives null, and nvps then holds only the public fields.
        return null;
    }
}
