/*
 * Holds only enum constants: playback and camera controls, layout and paging keys, status pages,
 * and the answer, hang-up and ring keys.
 */
package com.mivarex.mira.liveplay.common

/**
 * The components of a live view screen (buttons, pages and the play window's overlays); a
 * screen's component manager finds each of its components by this key.
 */
enum class ComponentKey {
    TITLE,
    PLAY_BUTTON,
    SOUND,
    QUALITY,
    CAPTURE,
    RECORD,
    INTERCOM,
    PTZ,
    ZOOM,
    FISHEYE,
    MIRROR,
    FULLSCREEN,
    WINDOW_MODE,
    PAGINATION,
    TRAFFIC,
    RECOVERY,
    LIMIT,
    LOCK,
    ANSWER_BUTTON,
    HANGUP_BUTTON,
    RING_COUNT,
    RING_TITLE
}
