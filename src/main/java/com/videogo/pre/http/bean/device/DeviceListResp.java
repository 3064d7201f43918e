/*
 * Extends BaseRespV3 with one list of devices, one list of cameras and a map per optional part.
 * Look parts up by device serial, or by camera id for camera parts. A part that was not asked for,
 * or not given, can leave its map null or without that key, so every lookup needs a null check.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.camera.CameraInfo;
import com.videogo.pre.model.device.DeviceInfo;
import com.videogo.pre.model.device.filter.AlarmNodisturbInfo;
import com.videogo.pre.model.device.filter.CloudInfo;
import com.videogo.pre.model.device.filter.DeviceConnectionInfo1;
import com.videogo.pre.model.device.filter.DeviceHiddnsInfo;
import com.videogo.pre.model.device.filter.DeviceStatusExtInfo;
import com.videogo.pre.model.device.filter.DeviceStatusInfo;
import com.videogo.pre.model.device.filter.DeviceWifiInfo;
import com.videogo.pre.model.device.filter.KmsInfo;
import com.videogo.pre.model.device.filter.P2pInfo1;
import com.videogo.pre.model.device.filter.SwitchStatusInfo;
import com.videogo.pre.model.device.filter.TtsInfo;
import com.videogo.pre.model.device.filter.timeplan.TimePlanInfo;

import java.util.List;
import java.util.Map;

/**
 * Devices of the account (or one device) with their cameras and, by device serial (cameras: by
 * camera id), the parts asked for in the filter; meta.moreInfo names the parts the server could
 * not give. page tells where the page stands in the whole list.
 */
public class DeviceListResp extends BaseRespV3 {
    /**
     * Position of this page in the full list; null when the answer carries no paging.
     */
    public Page page;
    public List<DeviceInfo> deviceInfos;
    public List<CameraInfo> cameraInfos;
    /**
     * One value per key. The maps further down hold a list per key, because a device can have
     * several entries of that part.
     */
    public Map<String, DeviceStatusInfo> statusInfos;
    public Map<String, DeviceStatusExtInfo> statusExtInfos;
    public Map<String, DeviceWifiInfo> wifiInfos;
    public Map<String, DeviceConnectionInfo1> connectionInfos;
    public Map<String, AlarmNodisturbInfo> alarmNodisturbInfos;
    public Map<String, DeviceHiddnsInfo> hiddnsInfos;
    public Map<String, KmsInfo> kmsInfos;
    public Map<String, TtsInfo> ttsInfos;
    /**
     * A list per device serial, since one device can report several entries of this part.
     */
    public Map<String, List<P2pInfo1>> p2pInfos;
    public Map<String, List<SwitchStatusInfo>> switchStatusInfos;
    public Map<String, List<TimePlanInfo>> timePlanInfos;
    public Map<String, CloudInfo> cloudInfos;

    /**
     * The four numbers are filled from the answer as sent; nothing in this class derives one from
     * another.
     */
    public static class Page {
        public int offset;
        public int limit;
        public int totalResults;
        public boolean hasNext;
    }
}
