/*
 * Delivers the generated bitmap to the presenter's view; if generation fails, it closes the
 * screen.
 */
package com.mivarex.mira.localmgt.deviceshare

import android.graphics.Bitmap
import rx.Subscriber
class QrBitmapSubscriber(private val presenter: DeviceQRCodePresenter): Subscriber<Any?>() {
    override fun onNext(obj: Any?) {
        val bitmap =  obj as Bitmap?
        presenter.view.showQrBitmap(bitmap)
    }

    override fun onError(e: Throwable?) {
        presenter.view.close()
    }

    override fun onCompleted() {
    }

}
