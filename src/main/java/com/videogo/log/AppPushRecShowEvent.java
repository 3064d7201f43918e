/*
 * Statistics event "app_push_rec_show" that pairs a shown push message id with the device's
 * Firebase token.
 */
package com.videogo.log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.annotations.SerializedName;

import unnamed.StatEvent;

public class AppPushRecShowEvent extends StatEvent {

    @SerializedName("mid")
    public String messageId;

    /**
     * firebase获取的token
     */
    @SerializedName("token")
    public String token;

    public AppPushRecShowEvent() {
        super("app_push_rec_show");
        this.messageId = "";
    }

    public AppPushRecShowEvent(String messageId) {
        this();
        this.messageId = messageId;
        // The token is read at construction. getToken returns null until a token exists, and Gson
        // then leaves the field out by default.
        this.token = FirebaseInstanceId.getInstance().getToken();
    }
}
