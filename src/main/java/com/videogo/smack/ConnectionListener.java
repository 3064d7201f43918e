package com.videogo.smack;

/**
 * Connection events (closed, closed on error, reconnection), as in Smack 3.1.0.
 */
public interface ConnectionListener extends org.jivesoftware.smack.ConnectionListener {
}
