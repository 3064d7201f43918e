package com.videogo.smack;

/**
 * Called for each packet that passes the listener's filter, as in Smack 3.1.0.
 */
public interface PacketListener extends org.jivesoftware.smack.PacketListener {
}
