/*
 * Keeps the shared state of a LAN voice talk: the session handles, the audio parameters of each
 * direction and the byte counters that the two callback classes update. Each callback counts only
 * while the parameters of its direction are set, so stopAudio on a direction ends its counting.
 * initAudioParam for recording (0) resets both counters, so the counts cover one talk from its
 * recording setup.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import com.hikvision.audio.AudioEngine
import com.hikvision.audio.AudioEngineCallBack
import com.hikvision.netsdk.NET_DVR_COMPRESSION_AUDIO
import com.hikvision.netsdk.VoiceDataCallBack

/**
 * Two-way audio with a device added by address (LAN) through the device SDK; one talk at a time,
 * so one shared instance. VoiceTalkPresenter drives it: it stores the device session (loginId),
 * opens the audio engine, sets the audio parameters of each direction (1 playback of the device's
 * audio, 0 recording of the microphone), opens the SDK's voice session (voiceComHandle) whose
 * device audio reaches VoiceDataCallback, and hands the engine RecordDataCallback for the
 * recorded microphone audio. While talking, audioListener follows the audio route (headset in or
 * out) through AudioListenerRegistry. Not to be confused with the player's cloud talk manager
 * (com.ys.ysplayer.voicetalk.VoiceTalkManager, used by VoiceTalkController).
 */
class VoiceTalkManager private constructor() {
    /** device SDK session of the device talked to; -1 when none */
    @Volatile
    var loginId = -1

    @Volatile
    var isTalking = false

    /**
     * lateinit: initAudioParam and stopAudio check isInitialized, so both can be called before the
     * engine is set.
     */
    lateinit var audioEngine: AudioEngine

    /** SDK voice session; -1 when none is open */
    @Volatile
    var voiceComHandle = -1

    /** audio mode before the talk, restored when it stops; -2 when none was saved */
    var savedAudioMode = -2

    /**
     * Looked up on first use through LocalInfo's context, so that context must exist by then.
     */
    val audioManager: AudioManager by lazy {
        LocalInfo.getInstance().context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /** audio parameters set per direction (index 0 recording, 1 playback); null when not set */
    private val audioParams = arrayOfNulls<NET_DVR_COMPRESSION_AUDIO>(2)

    /** bytes of device audio received and of microphone audio recorded during the talk */
    @Volatile
    var receivedBytes = 0L
        private set

    @Volatile
    var recordedBytes = 0L
        private set

    /** With a headset the talk leaves the speaker; without one it talks through the speaker. */
    val audioListener = object : AudioListenerRegistry.AudioListener {
        override fun onAudioRouteChanged(headsetConnected: Boolean) {
            if (isTalking) {
                // Only while talking; a route change outside a talk leaves the speaker setting
                // alone.
                audioManager.isSpeakerphoneOn = !headsetConnected
            }
        }
    }

    /**
     * Sets the audio parameters of one direction (0 recording, 1 playback) from the device's
     * compression; false when the engine is not open.
     */
    fun initAudioParam(audio: NET_DVR_COMPRESSION_AUDIO, direction: Int): Boolean {
        // When no engine is set, or the direction is outside 0..1, the stored parameters and
        // counters stay unchanged.
        if (!this::audioEngine.isInitialized || direction !in 0..1) {
            return false
        }
        audioParams[direction] = audio
        if (direction == 0) {
            // Example: 4096 bytes received and 2048 recorded during an earlier talk both go back
            // to 0 here.
            receivedBytes = 0
            recordedBytes = 0
        }
        return true
    }

    /** Stops one direction (0 recording, 1 playback). */
    fun stopAudio(direction: Int) {
        if (direction !in 0..1) {
            return
        }
        audioParams[direction] = null
        // Only stopping the recording direction also detaches the engine's callback; stopping
        // playback just drops its parameters.
        if (direction == 0 && this::audioEngine.isInitialized) {
            audioEngine.setAudioCallBack(null, 2)
        }
    }

    /** Device audio from the SDK's voice session, played while the playback direction is set. */
    class VoiceDataCallback(private val manager: VoiceTalkManager) : VoiceDataCallBack {
        override fun fVoiceDataCallBack(lVoiceComHandle: Int, pRecvDataBuffer: ByteArray?, dwBufSize: Int, byAudioFlag: Int) {
            // Audio of another voice session, or audio that arrives while playback parameters
            // aren't set, is not counted.
            if (lVoiceComHandle == manager.voiceComHandle && manager.audioParams[1] != null) {
                // Adds the buffer size the SDK reports; for example, three 160-byte buffers add
                // 480.
                manager.receivedBytes += dwBufSize
            }
        }
    }

    /** Microphone audio recorded by the engine, sent to the device while talking. */
    class RecordDataCallback(private val manager: VoiceTalkManager) : AudioEngineCallBack.RecordDataCallBack {
        override fun onAudioRecordDataCallBack(data: ByteArray?, length: Int) {
            // All three conditions must hold: a talk is running, a session is open (handle 0 or
            // above) and the recording parameters are set.
            if (manager.isTalking && manager.voiceComHandle >= 0 && manager.audioParams[0] != null) {
                manager.recordedBytes += length
            }
        }
    }

    companion object {
        /**
         * Created once, on the first getInstance, through lazy's default synchronized
         * initialization.
         */
        private val shared by lazy { VoiceTalkManager() }

        @JvmStatic
        fun getInstance(): VoiceTalkManager = shared

        /** whether an audio engine call succeeded (0) */
        @JvmStatic
        fun isSuccess(code: Int): Boolean = code == 0
    }
}
