/*
 * Sends a doorbell's chime type and duration to the server through DeviceApi.setDeviceChimeInfo,
 * keeping a waiting dialog up while the request runs through BasePresenter.subscribeAsync. A
 * response closes the dialog and reports the requested duration to the view. Only BaseException
 * failures reach the view's failure callback.
 */
package com.mivarex.mira.add.devices.doorbell.ys

import android.content.Context

import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.core.RetrofitFactory

import rx.Subscriber

/**
 * Saves the chime settings of a doorbell device.
 *
 * @property context To hold the context
 * @constructor
 *
 * @param view To show the interactive UI.
 * @param context To hold the context
 */
class ChimeNoInstallPresenter(
    private val view: ChimeNoInstallContract.ChimeNoInstallView,
    private val context: Context
) : BasePresenter (view), ChimeNoInstallContract.Presenter {

    companion object {
        private val contractName = ChimeNoInstallContract::class.java.name
    }

    fun setChimeInfo(deviceSN: String, chimeType: Int, duration: Int){
        view.showWaitingDialog("")
        val observable = RetrofitFactory.getDomainRetrofitType1()
            .create(DeviceApi::class.java)
            .setDeviceChimeInfo(deviceSN, 1, chimeType, duration)
        // Each branch closes the waiting dialog opened above before calling the view.
        subscribeAsync(observable, object : Subscriber<Any>(){
            override fun onNext(data: Any?) {
                view.dismissWaitingDialog()
                // The requested duration is passed on; the response data is ignored.
                view.onChimeSetSucceeded(duration)
            }

            override fun onError(e: Throwable?) {
                view.dismissWaitingDialog()
                // Errors other than BaseException only close the dialog and reach no view
                // callback, so the screen gets no failure notice.
                if(e is BaseException){
                    when(e.errorCode){
                        else -> {
                            view.onOperationFailed()
                        }
                    }
                }
            }

            override fun onCompleted() {
            }
        })
    }
}
