/*
 * Performs a device rename and reports the outcome to the view. renameDevice shows a waiting
 * dialog and hands RenameCallable to subscribeAsync. RenameSubscriber then dismisses the dialog
 * and calls onRenameSuccess or onRenameFailed.
 */
package com.mivarex.mira.add.complete

import android.content.Context
import com.videogo.app.BasePresenter
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.DeviceSettingManager
import unnamed.LocalInfo
import rx.Observable
import rx.Subscriber
import java.util.concurrent.Callable

class ModifyAliasNamePresenter(val view: ModifyAliasNameContract.View2, val context: Context):BasePresenter(view),ModifyAliasNameContract.Presenter {

    fun renameDevice(deviceInfoEx: DeviceInfoEx, name:String) {
        view.showWaitingDialog()
        subscribeAsync(Observable.fromCallable<Any?>(RenameCallable(this, deviceInfoEx, name)), RenameSubscriber(this) )
    }

    private class RenameCallable(private val presenter: ModifyAliasNamePresenter, val deviceInfo: DeviceInfoEx, private val name:String): Callable<Int> {
        @Throws(VideoGoNetSDKException::class)
        override fun call():Int{
            // The rename is sent before the local device update; if either call throws, onNext is
            // skipped and onError runs, and onNext ignores the returned 1.
            DeviceSettingManager.getInstance().setDeviceName(deviceInfo.deviceID, name)
            CameraMgtCtrl.updateDevice(presenter.context, deviceInfo)
            return 1
        }
    }

    class RenameSubscriber(private val presenter: ModifyAliasNamePresenter): Subscriber<Any?>(){
        override fun onNext(t: Any?) {
            presenter.view.dismissWaitingDialog()
            LocalInfo.getInstance().isOffline = true
            presenter.view.onRenameSuccess()
        }

        override fun onCompleted() {

        }

        override fun onError(e: Throwable?) {
            presenter.view.dismissWaitingDialog()
            // Non-SDK errors become 100000, and that code calls neither callback, so the view only
            // loses its waiting dialog.
            val errorCode = if (e is VideoGoNetSDKException) {
                e.errorCode
            } else {
                100000
            }
            if(errorCode != 100000){
                presenter.view.onRenameFailed(errorCode)
            }
        }
    }

}
