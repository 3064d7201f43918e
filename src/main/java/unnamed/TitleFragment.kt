package unnamed

/**
 * Another name of ComponentFragment, the page (fragment) a live view component shows over the
 * live view: title, PTZ, window mode and recent-live pages are written against it.
 */
typealias TitleFragment = com.mivarex.mira.liveplay.base.component.base.page.ComponentFragment
