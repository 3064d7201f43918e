/*
 * Pairs an ExtDeviceType with an untyped info object and an optional parent id. getDeviceId reads
 * the id from whichever info class matches the type value. Because the class is Serializable,
 * every object held in its fields must itself be serializable for serialization to succeed.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.videogo.pre.model.device.alarmhost.ExtDeviceType;
import com.videogo.pre.model.device.alarmhost.RemoteControlInfo;
import com.videogo.pre.model.device.alarmhost.WirelessOutputInfo;
import com.videogo.pre.model.device.alarmhost.WirelessRepeaterInfo;
import com.videogo.pre.model.device.alarmhost.WirelessSirenInfo;

import java.io.Serializable;

public class WirelessDeviceWrapper implements Serializable {

    private static final long serialVersionUID = -1830271890969506694L;
    public ExtDeviceType deviceType;
    /**
     * For getDeviceId this must be a RemoteControlInfo, WirelessOutputInfo, WirelessRepeaterInfo
     * or WirelessSirenInfo; the type value decides which cast is applied.
     */
    public Object info;
    // 父设备 id
    public int parentId;

    public WirelessDeviceWrapper(ExtDeviceType deviceType, Object info) {
        this.deviceType = deviceType;
        this.info = info;
    }

    /**
     * The two-argument constructor leaves parentId at 0.
     */
    public WirelessDeviceWrapper(ExtDeviceType deviceType, Object info, int parentId) {
        this.deviceType = deviceType;
        this.info = info;
        this.parentId = parentId;
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a mismatch surfaces as
     * ClassCastException at the caller's assignment, not here.
     */
    public <T> T getInfo() {
        return (T) info;
    }

    public ExtDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(ExtDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns -1 when the type or info is missing, or when the type value is not 2 to 5. Example:
     * type 5 with a WirelessSirenInfo returns that siren's devId. A type whose info is of another
     * class throws ClassCastException.
     */
    public int getDeviceId() {
        if (deviceType == null || info == null) {
            return -1;
        }
        switch (deviceType.getType()) {
            case 2:
                return ((RemoteControlInfo) getInfo()).getDevId();
            case 3:
                return ((WirelessOutputInfo) getInfo()).getDevId();
            case 4:
                return ((WirelessRepeaterInfo) getInfo()).getDevId();
            case 5:
                return ((WirelessSirenInfo) getInfo()).getDevId();
            default:
                return -1;
        }
    }
}
