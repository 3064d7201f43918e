/*
 * Loads a device's switch list through ApiRequestSender inside subscribeAsync and reports the
 * sound-collection entry to the view. It keeps the View2 in a public field, and the activity uses
 * that field to call back into itself from its own subscriptions.
 */
package com.mivarex.mira.add.complete

import com.videogo.app.BasePresenter
import com.videogo.restful.bean.resp.DeviceSwitchStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import java.util.concurrent.Callable
import unnamed.ApiRequestSender
import rx.Observable
import rx.Subscriber

class AudioOpenPresenter(view: AudioOpenContract.View2) : BasePresenter(view), AudioOpenContract.Presenter {

     /**
      * Public, so AudioOpenActivity can reach its own callbacks as presenter.view.
      */
     val view = view

    fun fetchSwitchStatus(deviceSerial :String) {
        subscribeAsync(
            Observable.fromCallable(Callable<List<DeviceSwitchStatus>> {
                return@Callable ApiRequestSender.getInstance().getDeviceSwitchStatus(deviceSerial);
            }), object : Subscriber<List<DeviceSwitchStatus>>(){
                override fun onCompleted() {
                }

                // Takes the first entry whose type is 22. A null or empty list, or a list with no
                // such entry, is reported as load error 100000.
                override fun onNext(t: List<DeviceSwitchStatus>?) {
                    var soundCollectionSwitch : DeviceSwitchStatus? = null
                    if (null != t && t.size > 0) {
                        for (k in t.indices) {
                            if (t[k].type == 22 ) {
                                soundCollectionSwitch = t[k]
                                break
                            }
                        }
                    }
                    if (null != soundCollectionSwitch){
                        view.onSwitchStatusLoaded(soundCollectionSwitch)
                    }else{
                        view.onLoadError(100000)
                    }
                }

                // Only a VideoGoNetSDKException reaches the view, as onLoadError with its error
                // code. Other errors leave the progress bar showing.
                override fun onError(t: Throwable?) {
                    if (null != t && t is VideoGoNetSDKException) {
                        val error = t.errorCode
                        view.onLoadError(error)
                    }
                }

            }
        )
    }

}
