/*
 * Statistics event "app_push_click" for a tapped push message, identified by its message id.
 */
package com.videogo.log;

import com.google.gson.annotations.SerializedName;

import unnamed.StatEvent;
import unnamed.LocalInfo;

public class AppPushClickEvent extends StatEvent {
    @SerializedName("mid")
    public String messageId;

    @SerializedName("ser")
    public String serial;

    @SerializedName("ct")
    public int clickType;

    public AppPushClickEvent() {
        super("app_push_click");
        this.messageId = "";
    }

    public AppPushClickEvent(String messageId) {
        this();
        this.messageId = messageId;
        // The serial is the local hardware code from LocalInfo, not a value passed in.
        this.serial = LocalInfo.getInstance().getHardwareCode();
        // The click type is fixed at 1 here, while the no-arg constructor leaves it at 0.
        this.clickType = 1;
    }

}
