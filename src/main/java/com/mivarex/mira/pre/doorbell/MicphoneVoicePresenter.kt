/*
 * Loads and changes a device's microphone and speaker volumes, subscribing to each request
 * asynchronously and answering through view callbacks. For transfer devices, getVoiceInfo reads
 * the microphone volume on channel 0 and the speaker volume on channel 1 through DeviceRepository;
 * for other devices, the intercom biz returns a GetBeelVoiceResp. Each read sets the view state to
 * 0 while loading, then to 1 on data or 2 on error. The two repository results are repacked into
 * GetBeelVoiceResp, so the view always gets one shape. Each write shows a waiting dialog and
 * reports success with onVolumeSet, passing the progress that was requested.
 */
package com.mivarex.mira.pre.doorbell

import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IVideoIntercomBiz
import com.videogo.pre.http.bean.device.option.isapi.res.MicroVolumeGetRes
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.videogo.pre.http.bean.device.option.isapi.res.SpeakerVolumeGetRes
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.DeviceRepository
import unnamed.Logger2
import unnamed.ResultSubscriber

class MicphoneVoicePresenter(val view: MicphoneVoiceContract.MicphoneVoiceView) : BasePresenter(view), MicphoneVoiceContract.Presenter {
    /**
     * Intercom business object assigned in init; it serves the non-transfer read and
     * setVoiceVolume.
     */
    private val biz: IVideoIntercomBiz

    override fun getVoiceInfo(deviceSerial: String, isTransfer: Boolean, channelNo: Int) {
        // Each branch sets state 0 before subscribing; a transfer device with a channel other than
        // 0 or 1 only logs, sends no request and leaves the state unchanged.
        if (isTransfer) {
            if (channelNo == 0) {
                view.setState(0)
                val observable = DeviceRepository.getMicroVolume(deviceSerial).rxGet()
                subscribeAsync(observable as rx.Observable<Any?>, MicVolumeObserver(this))
                return
            }

            if (channelNo == 1) {
                view.setState(0)
                val observable = DeviceRepository.getSpeakerVolume(deviceSerial).rxGet()
                subscribeAsync(observable as rx.Observable<Any?>, SpeakerVolumeObserver(this))
                return
            }

            Logger2.info("MicphoneVoice", "unknown type!!!")
        } else {
            view.setState(0)
            val observable = biz.getBeelVoice(deviceSerial)
            subscribeAsync(observable as rx.Observable<Any?>, object : ResultSubscriber() {
                override fun onCompleted() {}
                override fun onError(throwable: Throwable) {
                    view.setState(2)
                }

                override fun onNext(o: Any?) {
                    val getBeelVoiceResp = o as GetBeelVoiceResp?
                    view.setState(1)
                    view.showVoiceInfo(getBeelVoiceResp)
                }
            })
        }
    }

    override fun setVoiceVolume(deviceSerial: String, cmd: Int, progress: Int) {
        val observable = biz.setBeelVoice(deviceSerial, cmd, progress)
        // Unlike the other writes, the dialog closes in onCompleted rather than onNext, so on
        // success it closes only when the stream completes.
        view.showWaitingDialog()
        subscribeAsync(observable as rx.Observable<Any?>, object : ResultSubscriber() {
            override fun onCompleted() {
                view.dismissWaitingDialog()
            }

            override fun onError(throwable: Throwable) {
                // Errors of any type show an error and close the dialog.
                val e = throwable as? VideoGoNetSDKException
                e?.errorCode
                view.showError()
                view.dismissWaitingDialog()
            }

            override fun onNext(o: Any) {
                // Reports the requested progress, not a value read back from the device.
                view.onVolumeSet(progress)
            }
        })
    }

    override fun setMicVolume(deviceSerial: String, progress: Int) {
        view.showWaitingDialog()
        val observable = DeviceRepository.setMicroVolume(deviceSerial, progress).rxGet()
        subscribeAsync(observable as rx.Observable<Any?>, object : ResultSubscriber() {
            override fun onCompleted() {}
            override fun onNext(o: Any?) {
                val normalIsapiRes = o as NormalIsapiRes?
                view.dismissWaitingDialog()
                // A null result counts as failure: the dialog still closes and showError is
                // called.
                if (normalIsapiRes != null) {
                    view.onVolumeSet(progress)
                } else {
                    view.showError()
                }
            }

            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                // Only this exception type calls showError; any other error just closes the
                // dialog.
                if (e is VideoGoNetSDKException) {
                    e.errorCode
                    view.showError()
                }
            }
        })
    }

    /**
     * Same flow as setMicVolume against the speaker endpoint, including the null-result and error
     * handling.
     */
    override fun setSpeakerVolume(deviceSerial: String, progress: Int) {
        view.showWaitingDialog()
        val observable = DeviceRepository.setSpeakerVolume(deviceSerial, progress).rxGet()
        subscribeAsync(observable as rx.Observable<Any?>, object : ResultSubscriber() {
            override fun onCompleted() {}
            override fun onNext(o: Any?) {
                val normalIsapiRes = o as NormalIsapiRes?
                view.dismissWaitingDialog()
                if (normalIsapiRes != null) {
                    view.onVolumeSet(progress)
                } else {
                    view.showError()
                }
            }

            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                if (e is VideoGoNetSDKException) {
                    e.errorCode
                    view.showError()
                }
            }
        })
    }

    // Maps the device's microphone volume into a GetBeelVoiceResp for the view.
    class MicVolumeObserver(private val presenter: MicphoneVoicePresenter) : ResultSubscriber() {
        override fun onNext(o: Any?) {
            val microVolumeGetRes = o as MicroVolumeGetRes?
            presenter.view.setState(1)
            if (microVolumeGetRes != null) {
                val voiceResp = GetBeelVoiceResp()
                // Only rc and auIn are filled; a missing list, entry or volume becomes 0.
                voiceResp.rc = 1
                val audioInVolume =
                        microVolumeGetRes.audioInVolumelist?.audioInVolume?.volume ?: 0
                voiceResp.auIn = audioInVolume
                presenter.view.showVoiceInfo(voiceResp)
            }
        }
        override fun onCompleted() {}
        override fun onError(e: Throwable) {
            presenter.view.setState(2)
        }
    }

    // Maps the device's speaker volume into a GetBeelVoiceResp for the view.
    class SpeakerVolumeObserver(private val presenter: MicphoneVoicePresenter) : ResultSubscriber() {
        override fun onNext(o: Any?) {
            val speakerVolumeGetRes = o as SpeakerVolumeGetRes?
            presenter.view.setState(1)
            if (speakerVolumeGetRes != null) {
                val voiceResp = GetBeelVoiceResp()
                // Only rc and auOut are filled; any missing level of the nested volume falls back
                // to 0.
                voiceResp.rc = 1
                val audioOutVolume =
                        speakerVolumeGetRes.audioOutVolumelist?.audioOutVolume?.volume ?: 0
                voiceResp.auOut = audioOutVolume
                presenter.view.showVoiceInfo(voiceResp)
            }
        }
        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            presenter.view.setState(2)
        }
    }

    init {
        // Assigned once during construction, so biz is set before any presenter method can run.
        biz = BizFactory.create(IVideoIntercomBiz::class.java) as IVideoIntercomBiz
    }
}
