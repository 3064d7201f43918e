package com.mivarex.mira.liveplay.main.component.traffic.page

/** The traffic page in landscape. */
class TrafficLandscapeFragment : TrafficFragment()
