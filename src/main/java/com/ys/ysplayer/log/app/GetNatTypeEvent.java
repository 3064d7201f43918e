/*
 * Log event under code app_get_natType reporting the network type, detected NAT type, and two STUN
 * server addresses and ports.
 */
package com.ys.ysplayer.log.app;

import com.google.gson.annotations.SerializedName;
import com.ys.ysplayer.log.PlayerEvent;

public class GetNatTypeEvent extends PlayerEvent {

    /** 网络类型 */
    @SerializedName("netType")
    public int netType;
    /** NAT类型 */
    @SerializedName("clientNatType")
    public int natType;
    //stun 地址1
    @SerializedName("stun1IP")
    public String stun1Ip;
    // stun地址2
    @SerializedName("stun2IP")
    public String stun2Ip;
    //stun端口1
    @SerializedName("stun1Port")
    public int stun1Port;
    //stun端口2
    @SerializedName("stun2Port")
    public int stun2Port;

    /**
     * Every field is set straight from its argument; nothing is checked, so null addresses or zero
     * ports are logged as given.
     */
    public GetNatTypeEvent(int netType, int natType, String stun1Ip, String stun2Ip, int stun1Port, int stun2Port) {
        super("app_get_natType");
        this.netType = netType;
        this.natType = natType;
        this.stun1Ip = stun1Ip;
        this.stun2Ip = stun2Ip;
        this.stun1Port = stun1Port;
        this.stun2Port = stun2Port;
    }
}
