package com.mivarex.mira.liveplay.main.component.ptz.page

import com.mivarex.mira.liveplay.base.component.ptz.page.PtzLandscapeFragment

/**
 * The PTZ page of the main live view in landscape.
 */
class MainPtzLandscapeFragment : PtzLandscapeFragment()
