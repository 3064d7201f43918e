/*
 * Distinguishes VIS devices from other device types with two constants.
 */
package com.ys.ysplayer.param.model

enum class PlayDeviceType {
    VIS, OTHER
}
