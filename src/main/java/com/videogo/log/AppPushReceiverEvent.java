/*
 * Statistics event "app_push_rec" with a message id and a name. Both default to empty strings, so
 * neither is null after the no-arg constructor.
 */
package com.videogo.log;

import com.google.gson.annotations.SerializedName;

import unnamed.StatEvent;

public class AppPushReceiverEvent extends StatEvent {

    @SerializedName("mid")
    public String messageId;

    @SerializedName("n")
    public String name;

    public AppPushReceiverEvent() {
        super("app_push_rec");
        this.messageId = "";
        this.name = "";
    }

}
