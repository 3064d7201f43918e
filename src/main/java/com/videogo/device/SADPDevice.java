package com.videogo.device;

import java.io.Serializable;

/**
 * A device found on the local network by a SADP search (see com.hikvision.sadp.SADP_DEVICE_INFO),
 * as the screens show and edit it. The short fields are the names the older Java screens use; the
 * accessors are the names the newer Kotlin screens use for the same fields.
 */
public class SADPDevice implements Serializable {
    /** IPv4 address */
    public String a;
    /** IPv4 gateway */
    public String b;
    /** IPv4 subnet mask */
    public String c;
    /** IPv6 address */
    public String d;
    /** IPv6 gateway */
    public String e;
    /** IPv6 prefix length */
    public byte f;
    /** MAC address */
    public String g;
    /** full serial number */
    public String h;
    /** device description (model) */
    public String i;
    /** SDK port */
    public int j;
    /** activated */
    public boolean k;
    /** DHCP on (1) or off (0) */
    public byte l;
    /** HTTP port */
    public int m;
    /** software version */
    public String n;

    public String getSerialNo() { return h; }
    public void setSerialNo(String v) { h = v; }
    public String getIpv4Address() { return a; }
    public void setIpv4Address(String v) { a = v; }
    public String getIp() { return a; }
    public int getPort() { return j; }
    public void setPort(int v) { j = v; }
    public String getSubnetMask() { return c; }
    public void setSubnetMask(String v) { c = v; }
    public String getIpv4Gateway() { return b; }
    public void setIpv4Gateway(String v) { b = v; }
    public String getMacAddress() { return g; }
    public void setMacAddress(String v) { g = v; }
    public String getMac() { return g; }
    public boolean isActivated() { return k; }
    public void setActivated(boolean v) { k = v; }
    public String getSoftwareVersion() { return n; }
    public void setSoftwareVersion(String v) { n = v; }
    public String getVersion() { return n; }
    public String getIpv6Address() { return d; }
    public void setIpv6Address(String v) { d = v; }
    public String getIpv6Gateway() { return e; }
    public void setIpv6Gateway(String v) { e = v; }
    public byte getIpv6MaskLen() { return f; }
    public void setIpv6MaskLen(byte v) { f = v; }
    public byte getDhcpEnabled() { return l; }
    public void setDhcpEnabled(byte v) { l = v; }
    public int getHttpPort() { return m; }
    public void setHttpPort(int v) { m = v; }
    public String getDescription() { return i; }
    public void setDescription(String v) { i = v; }
    public String getType() { return i; }
}
