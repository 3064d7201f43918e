/*
 * Loads and saves motion-detection sensitivity through DeviceRepository for devices on the ISAPI
 * path. Each call opens the view's wait dialog before subscribing, and each onNext or onError
 * closes it. A load reports back through showSensitivity or showLoadError.
 */
package com.mivarex.mira.devicemgt

import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.device.option.isapi.res.MotionSenseRes
import unnamed.DeviceRepository
import rx.Subscriber

class DetectionSensitivityPresenter(private val view: DetectionSensitivityContract.DetectionSensitivityView) :
    BasePresenter(view), DetectionSensitivityContract.Presenter {

    fun loadSensitivity(deviceId: String?) {
        view.showWaitingDialog()
        val observable = DeviceRepository.getMotionSense(deviceId).rxGet()
        subscribeAsync(observable, object : Subscriber<MotionSenseRes>() {
            override fun onNext(res: MotionSenseRes?) {
                view.dismissWaitingDialog()
                if (res != null) {
                    val motionLayout = res.motionDetectionLayout
                    // A response without a motion layout or level shows "0" rather than an error;
                    // only a null response or an error shows the load error.
                    val sensitivity = motionLayout?.sensitivityLevel ?: 0
                    view.showSensitivity(sensitivity.toString())
                } else {
                    view.showLoadError()
                }
            }

            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                view.showLoadError()
            }

            override fun onCompleted() {
            }
        })
    }

    /**
     * Nothing is reported to the screen except closing the dialog, so after success or failure the
     * slider keeps the value the user chose.
     */
    fun setSensitivity(deviceId: String?, sensitivity: Int) {
        view.showWaitingDialog()
        val observable = DeviceRepository.setMotionSense(deviceId, sensitivity).rxGet()
        subscribeAsync(observable as rx.Observable<Any?>, DismissingObserver(this))
    }

    /**
     * Reaches the view through the presenter's private field, which is allowed because this is a
     * nested class of the presenter.
     */
    private class DismissingObserver(private val presenter: DetectionSensitivityPresenter) : Subscriber<Any?>() {
        override fun onNext(res: Any?) {
            presenter.view.dismissWaitingDialog()
        }

        override fun onError(e: Throwable?) {
            presenter.view.dismissWaitingDialog()
        }

        override fun onCompleted() {
        }
    }
}
