/*
 * Mutable bean; the ints are 0 until set, so a status that is never set means off.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Parameters of /api/device/notify/switch: which notification (reqType, 1: device offline), the device serial and the new status (1 on, 0 off).
 */
public class NotifySwitch extends BaseInfo {

    private int reqType;
    private String serial;
    private int status;

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
