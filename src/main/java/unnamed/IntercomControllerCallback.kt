package unnamed

/**
 * Callbacks fanned out by IntercomController.
 */
interface IntercomControllerCallback : PtzFragmentListener {
    fun onPlayResumed()
    fun onPlayPaused()
    fun onTalkStarted()
    fun onTalkStopped()
    fun onTalkReset()
}
