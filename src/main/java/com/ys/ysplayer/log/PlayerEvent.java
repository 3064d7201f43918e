/*
 * Base for player log events: adds client type, app version, OS release and user id to
 * CommonEvent, serialized by Gson under the SerializedName keys.
 */
package com.ys.ysplayer.log;

import android.os.Build;
import android.support.annotation.Keep;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.gson.annotations.SerializedName;
import com.ys.ysplayer.common.Const;
import com.ys.ysplayer.common.GlobalHolder;

@Keep
public class PlayerEvent extends CommonEvent {
    /**
     * These initializers run per instance, so each event captures the values current when it was
     * constructed, not when it is sent.
     */
    @SerializedName("clientType")
    private int clientType = GlobalHolder.globalParam.getAppType();
    @SerializedName("appVer")
    private String clientVersion = Const.getVersionName();
    @SerializedName("osVer")
    private String osVer = Build.VERSION.RELEASE;
    @SerializedName("uid")
    private String uid = GlobalHolder.globalParam.getUserId();

    public PlayerEvent(String eventCode) {
        super(eventCode);
    }
}
