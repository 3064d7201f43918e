/*
 * Log record for the event named "app_push_rec_fb", whose fields are written under the keys given
 * by the SerializedName annotations. The full constructor fills the record from several sources:
 * the PushRequestManager singleton and its PushOptions, Build, the Firebase instance-id token and
 * the TelephonyManager. Values the caller passes are the message id, message type, server time and
 * server version. The net field is not set by either constructor.
 */
package com.mivarex.mira.push.log;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.annotations.SerializedName;
import com.mivarex.mira.push.common.PushOptions;
import com.mivarex.mira.push.request.PushRequestManager;

public class AppPushFbReceiverEvent extends CommonEvent {

    @SerializedName("model")
    public String model;
    @SerializedName("token")
    public String token;
    @SerializedName("ser")
    public String ser;
    @SerializedName("pt")
    public int pt;
    @SerializedName("mt")
    public int mt;
    @SerializedName("mid")
    public String mid = "";
    @SerializedName("userName")
    public String userName;
    @SerializedName("osVer")
    private String osVer;
    @SerializedName("clientType")
    private String clientType;
    @SerializedName("appVer")
    private String clientVersion;
    @SerializedName("uid")
    private String uid;
    @SerializedName("userId")
    private String userId;
    @SerializedName("net")
    public String net;
    @SerializedName("serverTime")
    public String serverTime;
    @SerializedName("serverVer")
    public String serverVersion;
    @SerializedName("n")
    public String n = "";

    /**
     * Sets only the event name; every field keeps its default, with mid and n as "" and the rest
     * null or 0.
     */
    public AppPushFbReceiverEvent() {
        super("app_push_rec_fb");
    }

    /**
     * Reads its context and options from the PushRequestManager singleton, so that manager must
     * already hold a context before this runs.
     */
    public AppPushFbReceiverEvent(String mid, int mt, String serverTime, String serverVersion) {
        this();

        PushRequestManager requestManager = PushRequestManager.Companion.getInstance();
        Context context = requestManager.getContext();
        PushOptions pushOptions = requestManager.getPushOptions();
        this.model = Build.MODEL;
        this.mid = mid;
        this.ser = pushOptions.getHardWareCode();
        // pt is 1 when the Firebase token is null or empty and 6 otherwise; for example, a null
        // token gives pt 1 and a null token field.
        this.pt = TextUtils.isEmpty(FirebaseInstanceId.getInstance().getToken()) ? 1 : 6 ;
        this.token = FirebaseInstanceId.getInstance().getToken();
        this.mt = mt;
        this.serverTime = serverTime;
        this.serverVersion = serverVersion;
        this.userName = pushOptions.getUserName();
        this.osVer = Build.VERSION.RELEASE;
        // Adding "" turns the client type into text, so 3 becomes "3".
        this.clientType = pushOptions.getClientType() + "";
        this.clientVersion = com.oblatix.ezvizlog.Utils.getVersionName(context);
        // uid and userId both get the same user id from PushOptions.
        this.uid = pushOptions.getUserId();
        this.userId = pushOptions.getUserId();
        // The SIM operator name replaces the "" default of n, which stays only when the no-arg
        // constructor is used.
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //sim card operator
        this.n = telManager.getSimOperatorName();


    }


}
