// Stand-in for the EZ stream client SDK (com.oblatix.stream; native library not available here).
package com.oblatix.stream;

public class EZP2PServerInfo {
    public String szP2PServerIp;
    public int iP2PServerPort;
}
