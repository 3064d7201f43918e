// Stand-in for the Hikvision SADP device discovery SDK (com.hikvision.sadp; native library not available here).
package com.hikvision.sadp;

public class SADP_DEV_LOCK_INFO {
    // lock state of the device after a password check: the tries left and the minutes it stays locked
    public byte byRetryTimes;
    public byte bySurplusLockTime;
}
