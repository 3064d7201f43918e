/*
 * Realm-stored record of one camera channel, kept as plain package-private fields that are read
 * and written only through the accessors.
 */
package com.videogo.pre.model.camera;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * The device-side channel of a camera: which device and channel it is, and its state there.
 */
@RealmClass
public class ChannelInfo implements RealmModel {
    String deviceSerial;
    int channelNo;
    int status;

    public ChannelInfo() {
        // When Realm builds this object as its generated proxy subclass, the proxy's object
        // context is injected here, before anything touches the fields. An instance made with new
        // is not a proxy and skips the call.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
