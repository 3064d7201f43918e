/*
 * Groups resolution, frame rate and bitrate values, each defaulting to zero.
 */
package com.ys.ysplayer.param.model

data class PlayConvertStreamParam(
        var resolution: Int = 0,
        var frameRate: Int = 0,
        var bitrate: Int = 0
)
