/*
 * Callbacks that MirrorController fans play start and stop out to.
 */
package unnamed

interface MirrorControllerCallback: PtzFragmentListener {
    fun notifyStart()
    fun notifyStop()
}
