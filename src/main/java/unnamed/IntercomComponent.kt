package unnamed

/**
 * Another name of IntercomController, the intercom controller of a player (ComponentKey.INTERCOM)
 * that ring controllers register their callbacks with.
 */
typealias IntercomComponent = IntercomController
