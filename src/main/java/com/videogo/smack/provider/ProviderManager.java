/*
 * A lazily created singleton whose methods pass the element name and namespace straight to Smack's
 * provider registry. Everything registered here is therefore visible to the connection's packet
 * parser, and the reverse also holds.
 */
package com.videogo.smack.provider;

/**
 * Registers IQ and extension parsers with Smack 3.1.0's provider registry, which the served
 * connection reads when it parses incoming packets.
 */
public class ProviderManager {

    private static ProviderManager instance;

    private ProviderManager() {
    }

    /**
     * synchronized, so that concurrent first calls create only one instance.
     */
    public static synchronized ProviderManager getInstance() {
        if (instance == null) {
            instance = new ProviderManager();
        }
        return instance;
    }

    /**
     * provider: an org.jivesoftware.smack.provider.IQProvider or an IQ class.
     */
    public void addIQProvider(String elementName, String namespace, Object provider) {
        org.jivesoftware.smack.provider.ProviderManager.getInstance().addIQProvider(elementName, namespace, provider);
    }

    public void removeIQProvider(String elementName, String namespace) {
        org.jivesoftware.smack.provider.ProviderManager.getInstance().removeIQProvider(elementName, namespace);
    }

    /**
     * Returns whatever was registered for the element and namespace pair, either an IQProvider or
     * an IQ class.
     */
    public Object getIQProvider(String elementName, String namespace) {
        return org.jivesoftware.smack.provider.ProviderManager.getInstance().getIQProvider(elementName, namespace);
    }
}
