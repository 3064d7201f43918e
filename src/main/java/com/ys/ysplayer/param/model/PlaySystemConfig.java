/*
 * Plain holder for two STUN endpoints, each stored as an address string and an int port, with a
 * getter and setter for each value.
 */
package com.ys.ysplayer.param.model;

public class PlaySystemConfig {

    /**
     * The fields are package-private, so other classes in this package can read them directly
     * without going through the accessors.
     */
    String stun1Addr;
    int stun1Port;
    String stun2Addr;
    int stun2Port;

    public String getStun1Addr() {
        return stun1Addr;
    }

    public void setStun1Addr(String stun1Addr) {
        this.stun1Addr = stun1Addr;
    }

    public int getStun1Port() {
        return stun1Port;
    }

    public void setStun1Port(int stun1Port) {
        this.stun1Port = stun1Port;
    }

    public String getStun2Addr() {
        return stun2Addr;
    }

    public void setStun2Addr(String stun2Addr) {
        this.stun2Addr = stun2Addr;
    }

    public int getStun2Port() {
        return stun2Port;
    }

    public void setStun2Port(int stun2Port) {
        this.stun2Port = stun2Port;
    }

    @Override
    public String toString() {
        // Unset fields print their defaults, for example " stun1Addr=null stun1Port=0 ...", and
        // the output begins with a space.
        return " stun1Addr=" + stun1Addr + " stun1Port=" + stun1Port + " stun2Addr=" + stun2Addr + " stun2Port=" + stun2Port;
    }
}
