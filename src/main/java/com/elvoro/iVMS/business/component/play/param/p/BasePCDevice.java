package com.elvoro.iVMS.business.component.play.param.p;

/**
 * The device side of a play parameter: whether its stream is encrypted and the key to decrypt it
 * with. Subclasses add what identifies the source (channel, ...).
 */
public abstract class BasePCDevice {
    /** The stream is encrypted; the player is given {@link #secretKey} before it opens it. */
    public boolean isEncrypted;
    /** The stream key (device verification code), or null. */
    public String secretKey;
    /** Name of the channel played (used in the names of the files written for it). */
    public String name;
}
