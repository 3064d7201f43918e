/*
 * Callbacks that PtzController notifies about moves and preset results.
 */
package unnamed

interface PtzControllerCallback: PtzFragmentListener {
    fun onPresetSuccess(cmd: Int, action: Int)
    fun onMoveStart()
    fun onMoveStop()
    fun onPresetFailed()
}
