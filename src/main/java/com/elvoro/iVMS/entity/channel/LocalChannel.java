/*
 * Presents one address-added channel in two shapes: as a CameraInfo2 for lists, and as a
 * CameraInfoEx built on demand for the player. Both shapes build their identity string from
 * deviceSerial, channelNo and type, so deviceSerial must be set before either is used, or the
 * string begins with the text null. The playback state (option flag, converted stream, found
 * segments) is carried on the same object.
 */
package com.elvoro.iVMS.entity.channel;

import com.videogo.camera.CameraInfoEx;
import com.videogo.deviceability.ConvertStreamPara;

import java.util.LinkedList;

import unnamed.CameraInfo2;

/**
 * A channel of a device added by its address (LocalDevice). deviceDbId is the add time of its
 * device; a video quality of 0 marks it as local (DeviceChannelPair.isLocal).
 */
public class LocalChannel extends BaseChannel implements CameraInfo2 {
    /** add time of the channel's LocalDevice, the key local pairs use */
    public long deviceDbId;
    /** serial of the channel's device, used when it is shown as a CameraInfoEx */
    public String deviceSerial;
    /**
     * status starts at 1 and online at true until the owner changes them; status feeds both
     * getStatusCode and the status of the CameraInfoEx.
     */
    public int status = 1;
    public boolean online = true;
    /** playback option (LocalInfo.playbackOptionEnabled) in effect for playback */
    public boolean playbackOptionEnabled;
    /** stream the device converts playback to, null when none */
    public ConvertStreamPara convertStreamPara;
    /** playback segments found for this channel (PlaybackSegment) */
    public LinkedList<Object> playbackSegments = new LinkedList<>();

    public LocalChannel() {
    }

    /**
     * This constructor does not set deviceSerial, so it stays null until it is assigned
     * separately.
     */
    public LocalChannel(long deviceDbId, int channelNo, int channelType, String name) {
        this.deviceDbId = deviceDbId;
        this.channelNo = channelNo;
        this.type = channelType;
        this.name = name;
    }

    public long getDeviceDbId() {
        return deviceDbId;
    }

    /** The channel as a CameraInfoEx for the player: id, serial, number, name, status and the level of its stream. */
    public CameraInfoEx toCameraInfoEx() {
        CameraInfoEx info = new CameraInfoEx();
        // The id is the serial, the number and the type joined by dashes, e.g. serial DS01,
        // channel 3 and type 1 give DS01-3-1; getThumbnailUrl returns the same string.
        info.setCameraId(deviceSerial + "-" + channelNo + "-" + type);
        info.setDeviceSerial(deviceSerial);
        info.setChannelNo(channelNo);
        info.setCameraName(name);
        info.setStatus(status);
        // streamed from the device itself: no stream business URL
        info.streamBizUrl = "";
        // sub stream (1) is level 1, main stream level 2, as the live quality controller maps them
        info.setVideoLevel(streamType == 1 ? 1 : 2);
        return info;
    }

    @Override
    public int getChannelIndex() {
        return channelNo;
    }

    /** For a local channel the status slot carries its channel type (SimpleDeviceCameraPair.channelType). */
    @Override
    public int getChannelStatus() {
        return type;
    }

    @Override
    public String getChannelName() {
        return name;
    }

    @Override
    public String getThumbnailUrl() {
        return deviceSerial + "-" + channelNo + "-" + type;
    }

    /**
     * Always returns 0, the value that MemoryChannel.isLocalDevice treats as local.
     */
    @Override
    public int getVideoQuality() {
        return 0;
    }

    @Override
    public int getCameraType() {
        return type;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public int getStatusCode() {
        return status;
    }
}
