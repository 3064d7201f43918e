/*
 * Plain data holder with public mutable fields and no methods, so any code holding one can change
 * its times or source directly.
 */
package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

/**
 * What a playback plays: a cloud file or a device file (index = its place in its list), from
 * startTime to stopTime.
 */
public class RemotePlayBackFile {
    public Calendar startTime;
    public Calendar stopTime;
    public CloudFile cloudFile;
    public RemoteFileInfo remoteFileInfo;
    public RemoteFileInfo localFile;
    public int index;
}
