/*
 * Passes the packet class straight to Smack's filter, so project code can use this type.
 */
package com.videogo.smack.filter;

/**
 * Accepts packets of one class (and its subclasses), as in Smack 3.1.0.
 */
public class PacketTypeFilter extends org.jivesoftware.smack.filter.PacketTypeFilter {

    public PacketTypeFilter(Class packetType) {
        super(packetType);
    }
}
