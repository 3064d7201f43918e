// Stand-in for the Hikvision HCNetSDK Java binding (native library not available here): what a preview plays.
package com.hikvision.netsdk;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    /** 0 main stream, 1 sub stream. */
    public int dwStreamType;
}
