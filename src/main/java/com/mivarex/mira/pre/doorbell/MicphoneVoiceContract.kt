/*
 * Pairs the doorbell volume screen's view with its presenter: the presenter loads and changes
 * volumes, and the view answers with display, loading-state, volume-set and error callbacks.
 */
package com.mivarex.mira.pre.doorbell

import com.videogo.app.BaseContract
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp

interface MicphoneVoiceContract {
    interface MicphoneVoiceView : BaseContract.View {
        fun showVoiceInfo(voiceResp: GetBeelVoiceResp?)
        fun onVolumeSet(progress: Int)
        fun setState(state: Int)
        fun showError()
    }

    interface Presenter : BaseContract.Presenter {
        fun getVoiceInfo(deviceSerial: String, isTransfer: Boolean, channelNo: Int)
        fun setVoiceVolume(deviceSerial: String, cmd: Int, progress: Int)
        fun setMicVolume(deviceSerial: String, progress: Int)
        fun setSpeakerVolume(deviceSerial: String, progress: Int)
    }
}
