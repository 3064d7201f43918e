/*
 * All fields are ints, so any missing field reads as 0; together they place the caller from zone
 * down to device.
 */
package com.videogo.pre.http.bean.device.transmission;

/**
 * Where a ringing call comes from, as an older door station tells it: the calling device's type
 * and its zone, building, unit, floor and device numbers.
 */
public class GetCallerInfoResp {
    public int devType;
    public int zoneNo;
    public int buildingNo;
    public int unitNo;
    public int floorNo;
    public int devNo;
}
