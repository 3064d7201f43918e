package unnamed

/**
 * Another name of ComponentBase, the controller a component makes for one player
 * (createController returns it).
 */
typealias ComponentHolder = ComponentBase
