/*
 * Names a subsystem by id; preventFaultArm can stay null.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Subsystem of an arm/disarm/clear request.
 */
public class SubSysInfo {
    public int id;
    public Boolean preventFaultArm;
}
