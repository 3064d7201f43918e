/*
 * Carries the network settings of one device from a local search as public fields plus bean-style
 * getters and setters, and implements Serializable so it can be stored or passed as one serialized
 * object. Several read-only aliases return the same fields under other names: getIp gives the IPv4
 * address, getMac the MAC address, getVersion the software version and getType the description.
 * They have no setters, so every change goes through the main setters.
 */
package com.videogo.device;

import java.io.Serializable;

/**
 * A device found on the local network by a SADP search (see com.hikvision.sadp.SADP_DEVICE_INFO),
 * as the screens show and edit it.
 */
public class SADPDevice implements Serializable {
    /** IPv4 address */
    public String ipv4Address;
    /** IPv4 gateway */
    public String ipv4Gateway;
    /** IPv4 subnet mask */
    public String subnetMask;
    /** IPv6 address */
    public String ipv6Address;
    /** IPv6 gateway */
    public String ipv6Gateway;
    /** IPv6 prefix length */
    public byte ipv6MaskLen;
    /** MAC address */
    public String macAddress;
    /** full serial number */
    public String serialNo;
    /** device description (model) */
    public String description;
    /** SDK port */
    public int port;
    /** activated */
    public boolean activated;
    /** DHCP on (1) or off (0) */
    public byte dhcpEnabled;
    /** HTTP port */
    public int httpPort;
    /** software version */
    public String softwareVersion;

    /**
     * The accessors read and write the public fields directly without checks, so any string or
     * number is kept as given.
     */
    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String v) { serialNo = v; }
    public String getIpv4Address() { return ipv4Address; }
    public void setIpv4Address(String v) { ipv4Address = v; }
    public String getIp() { return ipv4Address; }
    public int getPort() { return port; }
    public void setPort(int v) { port = v; }
    public String getSubnetMask() { return subnetMask; }
    public void setSubnetMask(String v) { subnetMask = v; }
    public String getIpv4Gateway() { return ipv4Gateway; }
    public void setIpv4Gateway(String v) { ipv4Gateway = v; }
    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String v) { macAddress = v; }
    public String getMac() { return macAddress; }
    public boolean isActivated() { return activated; }
    public void setActivated(boolean v) { activated = v; }
    public String getSoftwareVersion() { return softwareVersion; }
    public void setSoftwareVersion(String v) { softwareVersion = v; }
    public String getVersion() { return softwareVersion; }
    public String getIpv6Address() { return ipv6Address; }
    public void setIpv6Address(String v) { ipv6Address = v; }
    public String getIpv6Gateway() { return ipv6Gateway; }
    public void setIpv6Gateway(String v) { ipv6Gateway = v; }
    public byte getIpv6MaskLen() { return ipv6MaskLen; }
    public void setIpv6MaskLen(byte v) { ipv6MaskLen = v; }
    /**
     * dhcpEnabled stays a byte rather than a boolean, so callers compare it with 1 for on and 0
     * for off.
     */
    public byte getDhcpEnabled() { return dhcpEnabled; }
    public void setDhcpEnabled(byte v) { dhcpEnabled = v; }
    public int getHttpPort() { return httpPort; }
    public void setHttpPort(int v) { httpPort = v; }
    public String getDescription() { return description; }
    public void setDescription(String v) { description = v; }
    /**
     * getType is only another view of description, the model text; there is no separate type
     * field.
     */
    public String getType() { return description; }
}
