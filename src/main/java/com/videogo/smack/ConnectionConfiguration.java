/*
 * Lets project code build Smack connection settings from a host and port, optionally with a
 * service name, by passing them straight to Smack's constructor.
 */
package com.videogo.smack;

/**
 * The project's Smack connection settings, on the served Smack 3.1.0 (org.jivesoftware.smack).
 */
public class ConnectionConfiguration extends org.jivesoftware.smack.ConnectionConfiguration {

    public ConnectionConfiguration(String host, int port) {
        super(host, port);
    }

    public ConnectionConfiguration(String host, int port, String serviceName) {
        super(host, port, serviceName);
    }
}
