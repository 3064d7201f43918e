package com.mivarex.ys.pub.ap

/**
 * 配网目的, 新增配网或者重新配网
 */
enum class NetConfigPurpose {
    // 新增设备配网
    DEVICE_ADD,
    // 重配网络
    RECONFIG_NETWORK
}
