package com.mivarex.mira.liveplay.base.component.ptz.page

/**
 * The PTZ page under the play windows in portrait.
 */
open class PtzPortraitFragment : PtzFragment()
