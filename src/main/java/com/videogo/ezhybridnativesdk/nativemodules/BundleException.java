/*
 * A checked exception with only a message, so callers must catch or declare it.
 */
package com.videogo.ezhybridnativesdk.nativemodules;

/**
 * A React Native bundle could not be checked or fetched (no network, a bad answer of the bundle
 * server, a bad file).
 */
public class BundleException extends Exception {

    public BundleException(String message) {
        super(message);
    }
}
