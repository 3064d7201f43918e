// Stand-in for the Hikvision HCNetSDK Java binding (native library not available here).
package com.hikvision.netsdk;

public class INT_PTR {
    public int iValue;
}
