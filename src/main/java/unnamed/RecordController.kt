/*
 * Drives local recording on a player and relays record events to the registered
 * RecordControllerCallback listeners. startRecording checks the SD card and its free space, then
 * asks the player helper to start recording. The player answers through handleMessage with 110
 * once a file name exists, or with 111 on failure. recording and recordFile are shared state:
 * stopRecordingTask acts only while recording is true, so finishRecording, a playback stop and
 * release together report onRecordSaved at most once per recording. The page is shown when
 * recording is ready and hidden when it is saved or fails.
 */
package unnamed

import android.os.Message
import android.text.TextUtils
import com.mivarex.mira.R

import com.mivarex.mira.liveplay.common.ComponentKey
import com.videogo.util.StorageUtils

class RecordController(host: PlayerComponentHost) : ComponentBase(host), RecordControllerCallback {

    var recordFile: String? = null
    var recording: Boolean = false

    /**
     * Returns true for the codes it handles (110 and 111) and false for any other, so other
     * handlers can take those.
     */
    override fun handleMessage(what: Int, msg: Message): Boolean {
        when (what) {
            // record file created
            110 -> {
                val fileName = msg.obj as String
                // An empty file name changes nothing and fires no callback.
                if (!TextUtils.isEmpty(fileName)) {
                    MediaStateManager.getInstance().playSound(2)
                    recordFile = fileName
                    recording = true
                    onRecordReady()
                }
            }

            // record failed, arg1 holds the error code
            111 -> {
                getOwner().showToast(context.getString(R.string.remoteplayback_record_fail) + " (" + msg.arg1 + ")")
                recording = false
                onRecordFailed()
            }
            else -> return false
        }
        return true
    }

    override fun initCallbacks() {
        super.initCallbacks()
        setListener(object : PlayStateListener {
            override fun onProgress(percent: Int) {}
            override fun onPlayLoading() {}
            override fun onPlaySuccess() {
                onRecordStarted()
            }

            override fun onPlayError(ec: Int) {

            }

            override fun onPlayStopped() {
                // A playback stop ends an active recording with stopRequested false, so listeners
                // can tell it apart from finishRecording.
                stopRecordingTask(false)
                onRecordStopped()
            }

            override fun onEncryptChanged(oldStatus: Boolean, newStatus: Boolean) {

            }

            override fun onWindowChanged() {

            }
        })
    }

    override fun release() {
        super.release()
        // Release also closes an active recording, which reports onRecordSaved before teardown
        // completes.
        stopRecordingTask(false)
    }

    fun startRecording() {
        // A start while a recording is active is ignored, so only one record task runs at a time.
        if (recording) {
            return
        }
        (getComponent(ComponentKey.ZOOM) as ZoomComponent?)?.resetZoom()
        if (!StorageUtils.isSdCardAvailable()) {
            getOwner().showToast(R.string.remoteplayback_SDCard_disable_use)
            onRecordFailed()
        } else if (StorageUtils.getSdCardFreeSize() < 20 * 1024 * 1024) {
            getOwner().showToast(R.string.remoteplayback_record_fail_for_memory)
            onRecordFailed()
        } else {
            // Without a player manager nothing starts and no callback fires.
            if (getPlayerManager() != null) {
                // The last recording's name is cleared, so a save before 110 does not report it.
                recordFile = null
                getPlayerHelper().startRecordTask(getPlayerManager())
                // recording turns true as soon as the start is requested, before message 110, so a
                // stop in between still runs stopRecordingTask.
                recording = true
            }
        }
    }

    fun finishRecording() {
        stopRecordingTask(true)
    }

    private fun stopRecordingTask(stopRequested: Boolean) {
        if (recording) {
            MediaStateManager.getInstance().playSound(2)
            getPlayerHelper().stopRecordTask(getPlayerManager())
            recording = false
            // fileName is null here if message 110 had not arrived before the stop.
            onRecordSaved(recordFile, stopRequested)
        }
    }

    override fun onRecordStarted() {
        for (i in callbacks.indices) {
            // Every entry in callbacks is cast, so each one must implement
            // RecordControllerCallback. The same loop pattern is used by the other relay methods.
            var callback = callbacks[i] as RecordControllerCallback
            callback.onRecordStarted()
        }
    }

    override fun onRecordStopped() {
        for (i in callbacks.indices) {
            var callback = callbacks[i] as RecordControllerCallback
            callback.onRecordStopped()
        }
    }

    override fun onRecordReady() {
        // A readiness event shows the page for the current display target before the listeners are
        // told.
        if (page != null) {
            (page as ComponentPage).displayPage(getDisplayTarget())
        }
        for (i in callbacks.indices) {
            var callback = callbacks[i] as RecordControllerCallback
            callback.onRecordReady()
        }
    }

    override fun onRecordSaved(fileName: String?, stopRequested: Boolean) {
        // After a save, the page is hidden and the default page is shown again; a failure only
        // hides it.
        if (page != null) {
            (page as ComponentPage).hidePage(getDisplayTarget())
            (page as ComponentPage?)?.let { ComponentPage.showDefault(it) }
        }
        for (i in callbacks.indices) {
            var callback = callbacks[i] as RecordControllerCallback
            callback.onRecordSaved(fileName, stopRequested)
        }
    }

    override fun onRecordFailed() {
        if (page != null) {
            (page as ComponentPage).hidePage(getDisplayTarget())
        }
        for (i in callbacks.indices) {
            var callback = callbacks[i] as RecordControllerCallback
            callback.onRecordFailed()
        }
    }
}
