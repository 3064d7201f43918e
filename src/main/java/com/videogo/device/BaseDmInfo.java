package com.videogo.device;

import android.os.Parcelable;

/**
 * Base of what a channel picker hands back as a parcelable list (for playback: the picked
 * device channels, together with the picked date).
 */
public abstract class BaseDmInfo implements Parcelable {
}
