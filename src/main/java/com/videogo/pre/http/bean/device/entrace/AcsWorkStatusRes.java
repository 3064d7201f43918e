/*
 * Each array holds one entry per door, and the empty defaults give length 0 rather than null when
 * a key is absent.
 */
package com.videogo.pre.http.bean.device.entrace;

/**
 * The AcsWorkStatus object of an access controller (ISAPI JSON): per door, the lock and magnetic
 * contact states.
 */
public class AcsWorkStatusRes {
    public int[] doorLockStatus = new int[0];
    public int[] doorStatus = new int[0];
    public int[] magneticStatus = new int[0];
}
