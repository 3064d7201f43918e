package unnamed

/**
 * Another name of IntercomControllerCallback: what a ring controller hears from the intercom
 * controller (play resumed/paused, talk started/stopped/reset).
 */
typealias ComponentLifecycle = IntercomControllerCallback
