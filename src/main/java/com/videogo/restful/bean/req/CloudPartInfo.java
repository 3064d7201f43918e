/*
 * Mutable bean read by GetCloudAllInfoReq and GetCloudPartInfoReq, which send deviceSerial,
 * channelNo as decimal text and searchDate as form fields. channelNo is 0 until set, so an unset
 * channel goes out as "0".
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Parameters of a search for a camera's cloud recordings of one day.
 */
public class CloudPartInfo extends BaseInfo {
    private String deviceSerial;
    private int channelNo;
    /** The day, "yyyy-MM-dd". */
    private String searchDate;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }
}
