/*
 * Starts and stops two-way voice talk with a local device through the net SDK and an AudioEngine,
 * doing the work on the io scheduler. startTalk checks that the shared VoiceTalkManager is idle
 * and reads the device's audio compression. It then opens the engine, starts the SDK voice session
 * with a data callback and hooks recording. Last, it saves the audio manager's mode, switches it
 * and turns the speakerphone on. Each failure leaves a code in AppErrorManager, which the
 * subscriber turns into a toast followed by onTalkStopped; success calls onTalkStarted. stopTalk
 * tears the same state down on io, guarded by this presenter's isTalking and the manager's
 * isTalking.
 */
package unnamed

import com.hikvision.audio.AudioEngine
import com.hikvision.netsdk.HCNetSDK
import com.hikvision.netsdk.NET_DVR_AUDIO_CHANNEL
import com.hikvision.netsdk.NET_DVR_COMPRESSION_AUDIO
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.exception.HCNetSDKException
import com.videogo.util.Utils
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VoiceTalkPresenter(mediaPlayerController: MediaPlayerController) : IntercomController(mediaPlayerController) {

    /**
     * Shared singleton whose isTalking and voiceComHandle record an open session; a start while
     * either shows one fails with code 5607.
     */
    private val voiceTalkManager: VoiceTalkManager by lazy { VoiceTalkManager.getInstance() }

    override fun startTalk(mode: Int) {
        super.startTalk(mode)
        // Without a display target no observable is built, so neither onTalkStarted nor
        // onTalkStopped runs.
        if (getDisplayTarget() == null) {
            return
        }
        val observable = Observable.create(Observable.OnSubscribe<Boolean> { subscriber ->
            val device = getDisplayTarget()!!.device as LocalDevice
            val channel = getDisplayTarget()!!.channel as LocalChannel
            try {
                val started: Boolean
                // A negative localPort skips all setup and reports failure.
                if (getDisplayTarget()!!.deviceInfo.localPort >= 0) {
                    // Mode 1 maps the video channel into the audio channel range:
                    // startAudioChannelNo 1, startChannelNo 1 and channelIndex 3 give channel 3.
                    // Other modes talk on channel 1.
                    val channelNo = if (1 == mode) {
                        device.startAudioChannelNo + channel.channelIndex - device.startChannelNo
                    } else {
                        1
                    }
                    val manager = voiceTalkManager
                    val loginId = getDisplayTarget()!!.deviceInfo.netSdkUserId
                    manager.loginId = loginId
                    // Opens the two-way audio; on false the reason is left in AppErrorManager
                    started = run talk@{
                        if (manager.isTalking) {
                            AppErrorManager.getInstance().setLastError(5607)
                            return@talk false
                        }
                        val audio = NET_DVR_COMPRESSION_AUDIO()
                        // Mode 0 reads the device-wide compression; other modes query the chosen
                        // channelNo through the V50 call.
                        val compressLoaded = if (mode == 0) {
                            HCNetSDK.getInstance().NET_DVR_GetCurrentAudioCompress(manager.loginId, audio)
                        } else {
                            val audioChannel = NET_DVR_AUDIO_CHANNEL()
                            audioChannel.dwChannelNum = channelNo
                            HCNetSDK.getInstance().NET_DVR_GetCurrentAudioCompress_V50(manager.loginId, audioChannel, audio)
                        }
                        if (!compressLoaded) {
                            AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError())
                            return@talk false
                        }
                        // Encodings 5 and 7 are only accepted outside mode 1 and with a known sampling and bit rate
                        val supported = when (audio.byAudioEncType.toInt()) {
                            // Types 0, 1, 2 and 6 pass with any sampling rate, bit rate or mode.
                            0, 1, 2, 6 -> true
                            5, 7 -> 1 != mode &&
                                    audio.byAudioSamplingRate.toInt() in 0..5 &&
                                    audio.byAudioBitRate.toInt() in 0..14
                            else -> false
                        }
                        if (!supported) {
                            AppErrorManager.getInstance().setLastError(5204)
                            return@talk false
                        }
                        manager.audioEngine = AudioEngine(3)
                        val openResult = manager.audioEngine.open()
                        if (!VoiceTalkManager.isSuccess(openResult)) {
                            return@talk false
                        }
                        LogUtil.infoLog("VoiceTalkManager",
                                "VoiceTalkManager open AudioEngine errorCode: " + Integer.toHexString(openResult))
                        // The parameter set for 1 is applied before the SDK session starts; the
                        // set for 0 is applied only after recording is hooked.
                        if (!manager.initAudioParam(audio, 1)) {
                            manager.voiceComHandle = -1
                            return@talk false
                        }
                        val voiceDataCallback = VoiceTalkManager.VoiceDataCallback(manager)
                        val voiceLoginId = manager.loginId
                        val voiceComStarted: Boolean
                        // A non-negative handle means a session is already open, so this fails
                        // with 5607, like the isTalking check.
                        if (manager.voiceComHandle >= 0) {
                            AppErrorManager.getInstance().setLastError(5607)
                            voiceComStarted = false
                        } else {
                            manager.voiceComHandle = HCNetSDK.getInstance()
                                    .NET_DVR_StartVoiceCom_MR_V30(voiceLoginId, channelNo, voiceDataCallback)
                            if (-1 != manager.voiceComHandle) {
                                voiceComStarted = true
                            } else {
                                AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError())
                                voiceComStarted = false
                            }
                        }
                        // On failure stopAudio(1) runs before returning false.
                        if (!voiceComStarted) {
                            manager.stopAudio(1)
                            return@talk false
                        }
                        val recordDataCallback = VoiceTalkManager.RecordDataCallback(manager)
                        manager.audioEngine.setAudioCallBack(recordDataCallback, 2)
                        // If the second parameter set fails, everything opened so far is undone:
                        // the SDK session and its handle, audio path 1 and the engine.
                        if (!manager.initAudioParam(audio, 0)) {
                            HCNetSDK.getInstance().NET_DVR_StopVoiceCom(manager.voiceComHandle)
                            manager.voiceComHandle = -1
                            manager.stopAudio(1)
                            manager.audioEngine.close()
                            return@talk false
                        }
                        // Shared state changes only after every step has succeeded; savedAudioMode
                        // keeps the old mode for stopTalk to restore.
                        AudioListenerRegistry.getInstance().register(manager.audioListener)
                        manager.isTalking = true
                        manager.savedAudioMode = manager.audioManager.getMode()
                        manager.audioManager.setMode(3)
                        manager.audioManager.setSpeakerphoneOn(true)
                        true
                    }
                    // A failed start clears the device's voice talking flag.
                    if (!started) {
                        getDisplayTarget()!!.deviceInfo.setVoiceTalking(false)
                    }
                } else {
                    started = false
                }
                if (started) {
                    isTalking = true
                    subscriber.onNext(started)
                    subscriber.onCompleted()
                } else {
                    isTalking = false
                    // Error codes travel inside HCNetSDKException shifted by 330000
                    subscriber.onError(HCNetSDKException("", AppErrorManager.getInstance().lastError + 330000))
                }
            } catch (e: HCNetSDKException) {
                isTalking = false
                subscriber.onError(e)
            }
        }).subscribeOn(Schedulers.io()).observeOn(Utils.getScheduler())
        observable.subscribe(object : Subscriber<Boolean>() {
            override fun onError(e: Throwable) {
                // Reverses the shift: a thrown 335204 becomes 5204 for the message lookup.
                val errorCode = (e as HCNetSDKException).errorCode - 330000
                getOwner().showToast(AppErrorManager.getInstance().getErrorMessage(errorCode))
                onTalkStopped()
            }

            override fun onNext(t: Boolean) {
                onTalkStarted()
            }

            override fun onCompleted() {
            }
        })
    }

    override fun stopTalk() {
        // Only a presenter that reached a started state clears its flag and schedules teardown;
        // super.stopTalk runs either way.
        if (isTalking) {
            isTalking = false
            Observable.create(Observable.OnSubscribe<Any> {
                getDisplayTarget()!!.deviceInfo.setVoiceTalking(false)
                val manager = voiceTalkManager
                // The manager's own flag keeps a session from being torn down twice.
                if (manager.isTalking) {
                    manager.stopAudio(0)
                    // The SDK session is stopped between the two stopAudio calls, and the handle
                    // goes back to -1 so a later start sees no open session.
                    if (manager.voiceComHandle >= 0) {
                        HCNetSDK.getInstance().NET_DVR_StopVoiceCom(manager.voiceComHandle)
                        manager.voiceComHandle = -1
                    }
                    manager.stopAudio(1)
                    manager.audioEngine.close()
                    manager.loginId = -1
                    // A savedAudioMode of -2, or a missing audioManager, skips restoring the mode.
                    if (manager.savedAudioMode != -2 && manager.audioManager != null) {
                        manager.audioManager.setMode(manager.savedAudioMode)
                    }
                    AudioListenerRegistry.getInstance().unregister(manager.audioListener)
                    manager.isTalking = false
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<Any>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(t: Any) {
                }
            })
        }
        super.stopTalk()
    }
}
