/*
 * Fetches a temporary user id through the user-info biz layer and hands it to the view. The view
 * calls back showQCodeImage, which wraps the id in a share link and renders it with
 * QrBitmapGenerator. QrBitmapSubscriber delivers the result, and both requests go through
 * subscribeAsync.
 */
package com.mivarex.mira.localmgt.deviceshare

import android.text.TextUtils
import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IUserInfoBiz
import com.videogo.pre.model.qrcode.QRDeviceShare
import unnamed.Logger2
import rx.Observable
import rx.Subscriber
class DeviceQRCodePresenter(internal val view: DeviceQRCodeContract.DeviceQRCodeView) : BasePresenter(view),
    DeviceQRCodeContract.Presener {

    fun requestQrCode(){
        val iUserInfoBiz = BizFactory.create(IUserInfoBiz::class.java)
        // If the biz layer or its observable is null, this returns before the waiting dialog
        // appears, so no dialog is left open.
        val observable = iUserInfoBiz?.getTempUserId() ?: return

        view.showWaitingDialog()
        @Suppress("UNCHECKED_CAST")
        subscribeAsync(observable as Observable<Any?>, object : Subscriber<Any?>() {
            override fun onNext(obj: Any?) {
                val share = obj as QRDeviceShare?
                view.dismissWaitingDialog()
                // Both a null emission and a null u lead to the retry view, the same as an error
                // does.
                if(share?.u != null) {
                    view.loadQrCode(share.u)
                }else{
                    view.showRetryView()
                }
            }

            override fun onError(e: Throwable?) {
                view.dismissWaitingDialog()
                view.showRetryView()
            }

            override fun onCompleted() {
            }

        })
    }

    fun showQCodeImage(u:String){
        if (TextUtils.isEmpty(u)) {
            Logger2.error("DeviceQRCodePresenter", "获取的qId为空")
            return
        }
        // The link is built only from a non-empty u.
        val content = "hc://camera.example/device/share?u=$u"
        val observable = Observable.fromCallable(QrBitmapGenerator(content))

        subscribeAsync(observable, QrBitmapSubscriber(this))
    }
}
