/*
 * Log record for the event named "app_push_rec", one push receipt, with fields written under the
 * keys in the SerializedName annotations. The four-argument constructor takes message id, type,
 * server time and server version from the caller. It gets the rest from the PushRequestManager
 * singleton and PushOptions, Build, the Firebase token and the SIM operator name. The net field is
 * left unset by both constructors.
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

public class AppPushReceiverEvent extends CommonEvent {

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
     * Only names the event; mid and n stay "", the other strings null and the ints 0.
     */
    public AppPushReceiverEvent() {
        super("app_push_rec");
    }

    /**
     * Needs the PushRequestManager singleton to hold a context, since it is used for the version
     * name and the telephony service.
     */
    public AppPushReceiverEvent(String mid, int mt, String serverTime, String serverVersion) {
        this();

        PushRequestManager requestManager = PushRequestManager.Companion.getInstance();
        Context context = requestManager.getContext();
        PushOptions pushOptions = requestManager.getPushOptions();
        this.model = Build.MODEL;
        this.mid = mid;
        this.ser = pushOptions.getHardWareCode();
        // The token is read twice: an empty or null token gives pt 1, any other gives pt 6, and
        // the token field gets the second read.
        this.pt = TextUtils.isEmpty(FirebaseInstanceId.getInstance().getToken()) ? 1 : 6 ;
        this.token = FirebaseInstanceId.getInstance().getToken();
        this.mt = mt;
        this.serverTime = serverTime;
        this.serverVersion = serverVersion;
        this.userName = pushOptions.getUserName();
        this.osVer = Build.VERSION.RELEASE;
        // The client type is turned into a string by joining it with "", so 5 is stored as "5".
        this.clientType = pushOptions.getClientType() + "";
        this.clientVersion = com.oblatix.ezvizlog.Utils.getVersionName(context);
        // The same PushOptions user id is written under both the "uid" and "userId" keys.
        this.uid = pushOptions.getUserId();
        this.userId = pushOptions.getUserId();
        // The cast relies on TELEPHONY_SERVICE returning a TelephonyManager, whose operator name
        // then overwrites the "" default of n.
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //sim card operator
        this.n = telManager.getSimOperatorName();


    }


}
