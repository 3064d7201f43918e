/*
 * Mutable bean; all ids travel in one string, so a caller joins them first, e.g. ids 11 and 12
 * become "11,12".
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Parameters of a request for the details (cover picture, download path, key checksum) of
 * cloud files, given by their ids.
 */
public class CloudDetailInfo extends BaseInfo {
    /** Ids of the files, separated by commas. */
    private String fileIds;
    /**
     * Serial of the device the files belong to; null until set.
     */
    private String deviceSerial;

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
