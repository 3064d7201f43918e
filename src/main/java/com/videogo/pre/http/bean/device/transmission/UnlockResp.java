/*
 * Plain JSON holder; an absent rc reads as 0, which counts as a failed unlock.
 */
package com.videogo.pre.http.bean.device.transmission;

/**
 * The door station's answer to a remote unlock sent through the transmission channel: rc 1 when
 * the lock opened, another code when not.
 */
public class UnlockResp {
    public int rc;
}
