package unnamed

/**
 * The activation presenter for devices found by SADP (all but the private-ISAPI access-point
 * kind): ActivatePresenter.
 */
typealias DefaultActivatePresenter = ActivatePresenter
