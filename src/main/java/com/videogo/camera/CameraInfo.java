/*
 * Abstract base that gives pages a parcelable camera with a public battery level and a name
 * accessor; subclasses must supply getCameraName and the Parcelable methods.
 */
package com.videogo.camera;

import android.os.Parcelable;

/**
 * A camera as the pages that take it in the intent extra "com.videogo.EXTRA_CAMERA_INFO" read it
 * (the camera settings page: its name and battery level). {@link CameraInfoEx} is the full record
 * and the one put in the extra; it writes and restores itself through the parcel.
 */
public abstract class CameraInfo implements Parcelable {

    /** Battery level in percent (0: unknown). */
    public int batteryLevel;

    public abstract String getCameraName();
}
