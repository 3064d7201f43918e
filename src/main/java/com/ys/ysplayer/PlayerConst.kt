/*
 * Groups of integer constants for the player: play types, actions, live or playback type, playback
 * status, message codes, talk duplex modes, video levels and PTZ commands. Values are unique only
 * within a group, so a number means something only when you know which group it came from.
 */
package com.ys.ysplayer

/**
 * 播放器常量类
 */
object PlayerConst {

    /**
     * PLAY_TYPE_NONE at -1 sits below every real play type, and the real types run without gaps
     * from 0 to 7.
     */
    const val PLAY_TYPE_NONE: Int = -1
    const val PLAY_TYPE_PRIVATE_STREAM: Int = 0
    const val PLAY_TYPE_P2P: Int = 1
    const val PLAY_TYPE_DIRECT_INNER: Int = 2
    const val PLAY_TYPE_DIRECT_OUTER: Int = 3
    const val PLAY_TYPE_CLOUD_PLAYBACK: Int = 4
    const val PLAY_TYPE_CLOUD_RECORDING: Int = 5
    const val PLAY_TYPE_DIRECT_REVERSE: Int = 6
    const val PLAY_TYPE_HCNETSDK: Int = 7

    /**
     * ACTION_STOP and ACTION_CENTER reuse 101 and 102, which MSG_PLAY_START and
     * MSG_PLAY_CONNECT_START also use.
     */
    const val ACTION_START = 100
    const val ACTION_STOP = 101
    const val ACTION_CENTER = 102

    const val TYPE_LIVEPLAY = 1
    const val TYPE_PLAYBACK = 2

    /**
     * STATUS_STOP is 0, so a zero-initialized status field reads as stopped.
     */
    const val STATUS_STOP = 0
    const val STATUS_LOADING = 1
    const val STATUS_PLAYING = 2
    const val STATUS_PAUSE = 3

    /**
     * Message codes run without gaps from 101 to 127, so a new message would take 128.
     */
    const val MSG_PLAY_START = 101
    const val MSG_PLAY_CONNECT_START = 102
    const val MSG_PLAY_CONNECT_SUCCESS = 103
    const val MSG_PLAY_SUCCESS = 104
    const val MSG_PLAY_FAIL = 105
    const val MSG_PLAY_FINISH = 106
    const val MSG_RATIO_CHANGE = 107
    const val MSG_CAPTURE_SUCCESS = 108
    const val MSG_CAPTURE_FAIL = 109
    const val MSG_START_RECORD_SUCCESS = 110
    const val MSG_START_RECORD_FAIL = 111
    const val MSG_ENCRYPT_PASSWORD_ERROR = 112
    const val MSG_PASSWORD_ERROR = 113
    const val MSG_PLAY_TYPE_SWITCH = 114
    const val MSG_SET_VIDEO_LEVEL_SUCCESS = 115
    const val MSG_SET_VIDEO_LEVEL_FAIL = 116
    const val MSG_VOICE_TALK_SUCCESS = 117
    const val MSG_VOICE_TALK_FAIL = 118
    const val MSG_VOICE_TALK_STOP = 119
    const val MSG_PLAY_DELAY_TIME = 120
    const val MSG_PLAY_STOP = 121
    const val MSG_PLAY_PAUSE = 122
    const val MSG_PLAY_RESUME = 123
    const val MSG_SET_DISPLAY_REGION_SUCCESS = 124
    const val MSG_SET_DISPLAY_REGION_FAIL = 125
    const val MSG_DOWNLOAD_SUCCESS = 126
    const val MSG_DOWNLOAD_FAIL = 127

    /**
     * Full duplex is 1 and half duplex is 3, so these two values are not consecutive.
     */
    const val TALK_FULL_DUPLEX = 1
    const val TALK_HALF_DUPLEX = 3

    /**
     * 清晰度
     */
    const val VIDEO_LEVEL_UNDEFINED = -2
    /**
     * The two negative levels, undefined at -2 and custom at -1, sit below the preset levels,
     * which are numbered 0 to 3 from fluent to super HD.
     */
    const val VIDEO_LEVEL_CUSTOM = -1
    const val VIDEO_LEVEL_FLUENT = 0
    const val VIDEO_LEVEL_BALANCED = 1
    const val VIDEO_LEVEL_HD = 2
    const val VIDEO_LEVEL_SUPER_HD = 3

    /**
     * PTZ commands run without gaps from 0 to 20, and the preset commands take 11 to 13, between
     * zoom and focus.
     */
    const val CMD_PTZ_UP = 0
    const val CMD_PTZ_DOWN = 1
    const val CMD_PTZ_LEFT = 2
    const val CMD_PTZ_RIGHT = 3
    const val CMD_PTZ_UP_LEFT = 4
    const val CMD_PTZ_UP_RIGHT = 5
    const val CMD_PTZ_DOWN_LEFT = 6
    const val CMD_PTZ_DOWN_RIGHT = 7
    const val CMD_PTZ_FLIP = 8
    const val CMD_PTZ_ZOOMIN = 9
    const val CMD_PTZ_ZOOMOUT = 10
    const val CMD_PRESET_SET = 11
    const val CMD_PRESET_CLEAN = 12
    const val CMD_PRESET_GOTO = 13
    const val CMD_PTZ_FOCUSNEAR = 14
    const val CMD_PTZ_FOCUSFAR = 15
    const val CMD_PTZ_IRISSTARTUP = 16
    const val CMD_PTZ_IRISSTOPDOWN = 17
    const val CMD_PTZ_LIGHT = 18
    const val CMD_PTZ_WIPER = 19
    const val CMD_PTZ_AUTO = 20

}
