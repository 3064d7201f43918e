package com.ys.ysplayer.common

import android.net.ConnectivityManager

/**
 * 网络状态对象
 */
data class NetworkInfo internal constructor(
    var isAvailable: Boolean = false,//网络是否可用
    var type: Int = -1,//网络类型（ConnectivityManager.TYPE_XX）
    var subType: Int = 0,//子类型（TelephonyManager.NETWORK_TYPE_XX）
    var subTypeName: String = "",
    //运营商
    var isp: Int = 0,
    var id: String = ""
) {
    /**
     * 是否是移动网络
     */
    val isMobile: Boolean
        get() = type == ConnectivityManager.TYPE_MOBILE
}
