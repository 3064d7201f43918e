package com.mivarex.mira.liveplay.base.component.quality.page

/**
 * The quality page in portrait: the level list under the play windows.
 */
class QualityPortraitFragment : QualityFragment()
