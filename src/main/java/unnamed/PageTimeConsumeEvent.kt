/*
 * Stat event "app_page_timeconsume" that records a category, three times and optional custom info.
 * It also adds the phone model, the OS release and a client code, all taken when the event is
 * constructed.
 */
package unnamed

import android.os.Build

import com.google.gson.annotations.SerializedName
import com.videogo.constant.Constant

class PageTimeConsumeEvent(
    category: String,
    t: Long,
    t1: Long,
    t2: Long,
    custinfo: String?
) : StatEvent("app_page_timeconsume") {
    @SerializedName("category")
    private var category = ""
    @SerializedName("custinfo")
    private var customInfo = ""
    @SerializedName("ov")
    private var osVersion = ""
    @SerializedName("model")
    private var deviceModel = ""
    @SerializedName("cn")
    private var clientTypeCode = 0
    @SerializedName("t")
    private var timeConsumed: Long = 0
    @SerializedName("t1")
    private var time1: Long = 0
    @SerializedName("t2")
    private var time2: Long = 0

    init {
        // The model and OS release come from android.os.Build, so each event reports the device it
        // was created on.
        deviceModel = Build.MODEL
        osVersion = Build.VERSION.RELEASE
        // The client code is 4 for the alt client, else 3.
        clientTypeCode = if (Constant.isAltClient) 4 else 3
        this.category = category
        timeConsumed = t
        time1 = t1
        time2 = t2
        // A null custinfo is stored as an empty string.
        customInfo = custinfo ?: ""
    }
}
