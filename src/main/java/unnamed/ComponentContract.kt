package unnamed

/**
 * Another name the live view components use for their base, BaseComponent (one kind of component on
 * a live view fragment, with a controller per play window): the operations and pages written
 * against ComponentContract take the component itself.
 */
typealias ComponentContract = BaseComponent
