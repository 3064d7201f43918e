package com.videogo.pre.model.weakUser;

/** One user (a phone) that uses a device shared through guest ("weak") binding. */
public class WeakCameraUser {
    /** Name of the user's phone or account. */
    public String userName;
    /** When the user started to use the device, as the cloud sends it (milliseconds). */
    public long bindTime;
}
