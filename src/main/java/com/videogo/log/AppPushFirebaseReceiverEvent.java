/*
 * Statistics event "app_push_rec_fb" that holds a message id, which starts as an empty string
 * rather than null.
 */
package com.videogo.log;

import com.google.gson.annotations.SerializedName;

import unnamed.StatEvent;

public class AppPushFirebaseReceiverEvent extends StatEvent {
    @SerializedName("mid")
    public String messageId;

    public AppPushFirebaseReceiverEvent() {
        super("app_push_rec_fb");
        this.messageId = "";
    }
}
