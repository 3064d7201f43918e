package unnamed

/**
 * A listener that a live view component (ComponentHolder) calls back, such as the answer
 * callbacks of a doorbell call; like every component listener it is a PtzFragmentListener.
 */
interface ComponentCallback : PtzFragmentListener
