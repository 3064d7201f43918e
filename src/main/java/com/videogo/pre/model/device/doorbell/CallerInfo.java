/*
 * Serializable holder of a call's identity and the caller's address, kept in public fields with no
 * accessors.
 */
package com.videogo.pre.model.device.doorbell;

import java.io.Serializable;

/**
 * Who is calling from a door station: the call's id, the calling unit's type (10, 11: door
 * stations whose channel the ring screen keeps) and its address in the building.
 */
public class CallerInfo implements Serializable {
    public String callId;
    public int devType;
    public int zoneNo;
    public int buildingNo;
    public int unitNo;
    public int floorNo;
    public int devNo;
    /** When the call's push was raised (the alarm message's occur time). */
    public String alarmOccurTime;
}
