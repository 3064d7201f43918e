/*
 * Parses a recorder-cameras answer with GetDVRCamersResp and converts its single CameraItem with
 * convToCameraInfo. It checks that serial, channel, name and status carry through.
 */
package com.videogo.restful.model.devicemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.videogo.camera.CameraInfoEx;
import com.videogo.restful.bean.resp.CameraItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The first commit's GetDVRCamersResp: the cameras of a recorder, read field by field from the
 * cloud's answer into CameraItems and turned into the app's cameras.
 */
@RunWith(RobolectricTestRunner.class)
public class GetDVRCamersRespTest {

    @Test
    @SuppressWarnings("unchecked")
    public void camerasOfTheAnswerBecomeAppCameras() throws Exception {
        String answer = "{\"resultCode\":0,\"cameras\":[{\"cameraId\":\"cam-2\",\"cameraName\":\"Gate\","
                + "\"deviceSerial\":\"NVR001\",\"channelNo\":2,\"status\":1,\"isShared\":0}]}";

        // parse returns a plain Object, so the result is cast to a list; the cast is unchecked,
        // which is why the method suppresses that warning.
        List<CameraItem> cameras = (List<CameraItem>) new GetDVRCamersResp().parse(answer);

        assertEquals(1, cameras.size());
        CameraInfoEx camera = cameras.get(0).convToCameraInfo();
        assertEquals("NVR001", camera.getDeviceSerial());
        assertEquals(2, camera.getChannelNo());
        assertEquals("Gate", camera.getCameraName());
        // Status 1 in the answer makes the camera online.
        assertTrue(camera.isOnline());
    }
}
