/*
 * Mutable bean of a paged file search; all fields start null or 0, and nothing here checks them.
 * The times are plain text that this bean neither parses nor orders, so an endTime before
 * startTime is passed on as is.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Parameters of a search for a camera's cloud files between two times, one page at a time.
 */
public class GetCloudFiles extends BaseInfo {
    private String deviceSerial;
    private int channelNo;
    private String startTime;
    private String endTime;
    /**
     * Kind of file to search for; 0 until set, and no values are defined here.
     */
    private int fileType;
    private int pageStart;
    private int pageSize;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
