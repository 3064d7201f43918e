package com.mivarex.mira.liveplay.main.component.ptz.page

import com.mivarex.mira.liveplay.base.component.ptz.page.PtzPortraitFragment

/**
 * The PTZ page of the main live view in portrait.
 */
class MainPtzPortraitFragment : PtzPortraitFragment()
