package unnamed

/**
 * Record Component Callback
 * - 녹화 시작 준비 / 시작 / 종료 / 실패
 */
interface RecordControllerCallback : PtzFragmentListener {

    fun onRecordStarted()
    fun onRecordStopped()
    fun onRecordReady()
    /**
     * stopRequested is true when the user finished recording, false when playback stop or release
     * ended it.
     */
    fun onRecordSaved(fileName: String?, stopRequested: Boolean)
    fun onRecordFailed()
}
