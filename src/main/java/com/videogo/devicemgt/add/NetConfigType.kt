/*
 * Lists the ways a device can be put on a network, each with an icon and label resource. Four
 * wireless modes share one icon and label; SOUND_WAVE and WIFI_OTHER_UNKNOWN have none.
 */
package com.videogo.devicemgt.add

import com.mivarex.mira.R

enum class NetConfigType(val iconRes: Int, val definationRes: Int) {


    /**
     * 一键配网
     */
    SMART_CONFIG(R.drawable.wireless_connection_shape, R.string.add_wireless_connect),



    /**
     * 二维码配网
     */
    QRCODE_BITMAP(R.drawable.wireless_connection_shape, R.string.add_wireless_connect),


    /**
     * 有线配网
     */
    LINE_CONNECT(R.drawable.wired_connection_shape, R.string.wired_connection),



    /**
     * AP配网
     */
    AP_MODE(R.drawable.wireless_connection_shape, R.string.add_wireless_connect),

    //AP配网
    OBLATIX_AP_MODE(R.drawable.wireless_connection_shape, R.string.add_wireless_connect),

    /**
     * 声波配网
     */
    SOUND_WAVE(-1, -1),


    /**
     * -1 in both fields means no icon or label resource is attached.
     */
    WIFI_OTHER_UNKNOWN(-1, -1),


}
