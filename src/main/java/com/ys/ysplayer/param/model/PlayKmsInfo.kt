package com.ys.ysplayer.param.model

/**
 * KMS信息类
 *
 */
data class PlayKmsInfo(
    var secretKey: String? = null, var version: Int = 0
)
