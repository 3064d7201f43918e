package com.mivarex.mira.liveplay.main.component.title.page

/**
 * The landscape title on tablets (Constant.c): the same bar as on phones.
 */
class TitlePadFragment : TitleLandscapeFragment()
