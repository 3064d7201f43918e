package unnamed

/**
 * Another name of PlayerComponentHost, the player a component controller is made for.
 */
typealias ComponentContext = PlayerComponentHost
