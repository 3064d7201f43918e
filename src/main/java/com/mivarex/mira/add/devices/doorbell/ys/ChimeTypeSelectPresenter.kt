/*
 * Loads a device's chime info through the Retrofit DeviceApi and reports the result to the view. A
 * waiting dialog opens before the request and closes on either outcome. After that, the view gets
 * exactly one of onChimeInfoLoaded or onLoadFailed.
 */
package com.mivarex.mira.add.devices.doorbell.ys

import android.content.Context

import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo
import com.videogo.pre.http.core.RetrofitFactory

import rx.Subscriber

class ChimeTypeSelectPresenter(private val view: ChimeTypeSelectContract.View2,private val context: Context): BasePresenter(view),ChimeTypeSelectContract.Presenter{

    fun getDeviceChimeInfo(deviceId: String) {
        view.showWaitingDialog("")
        val observable = RetrofitFactory.getRetrofit().create(DeviceApi::class.java).getDeviceChimeInfo(deviceId, 1)
        subscribe(observable, object : Subscriber<ChimeInfo>() {
            // The dialog is closed before the view gets the result.
            override fun onNext(chimeInfo: ChimeInfo) {
                view.dismissWaitingDialog()
                view.onChimeInfoLoaded(chimeInfo)
            }

            // A BaseException and any other error both end in the same onLoadFailed call, so the
            // view never receives an error code or message.
            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                if (e is BaseException) {
                    e.errorCode
                    e.message
                    view.onLoadFailed()
                    return
                }
                e.message
                view.onLoadFailed()
            }

            override fun onCompleted() {
            }
        })
    }

    companion object {
        private val TAG = ChimeTypeSelectPresenter::class.java.name
    }
}
