/*
 * Verifies a device's user name and password by logging in through the network SDK and reports the
 * outcome to the view. PasswordLoginTask returns true or throws a BaseException coded as 330000
 * plus the SDK's last error. PasswordVerifySubscriber closes the waiting dialog on every outcome,
 * returns the credentials on true, and picks a toast from the error code.
 */
package com.mivarex.mira.add.netconnect.repair.activity

import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import java.util.concurrent.Callable
import unnamed.AppManager
import unnamed.Logger2
import com.mivarex.mira.R
import rx.Subscriber

class VerifyDevicePasswordPresenter(view: VerifyDevicePasswordContract.View2) :
        BasePresenter(view), VerifyDevicePasswordContract.Presenter {

    internal val view: VerifyDevicePasswordContract.View2 = view

    class PasswordVerifySubscriber(
            private val presenter: VerifyDevicePasswordPresenter,
            private val userName: String,
            private val password: String
    ) : Subscriber<Any?>() {

        override fun onNext(o: Any?) {
            val result = o as Boolean?

            presenter.view.dismissWaitingDialog()

            // False or null only closes the dialog; the credentials are not returned.
            if (result == true) {
                presenter.view.returnResult(userName, password)
            }
        }

        override fun onCompleted() {
            presenter.view.dismissWaitingDialog()
        }

        override fun onError(e: Throwable?) {

            presenter.view.dismissWaitingDialog()

            // A null error, or any error that is not a BaseException, closes the dialog but shows
            // no toast.
            e ?: return

            if (e is BaseException) {
                // PasswordLoginTask yields 330001 when the SDK's last error is 1; any other code
                // gets the connect-failure toast.
                if (e.errorCode == 330001) {
                    presenter.view.showToast(R.string.kNetDvrErrorPasswordError)
                } else {
                    presenter.view.showToast(R.string.hc_public_kNetDvrErrorNetworkConnectFail)
                }
            }
        }
    }

    class PasswordLoginTask(
            private val ip: String,
            private val port: Int,
            private val userName: String,
            private val password: String
    ) : Callable<Any?> {

        override fun call(): Any {

            val deviceInfo = NET_DVR_DEVICEINFO_V30()
            val userId =
                    AppManager.getInstance().netSdk.NET_DVR_Login_V30(ip, port, userName, password, deviceInfo)

            if (userId == -1) {

                // Offsetting the SDK error lets the subscriber match it, e.g. last error 7 becomes
                // 330007.
                val errorCode = AppManager.getInstance().netSdk.NET_DVR_GetLastError() + 330000

                throw BaseException(errorCode)
            } else {
                // The login serves only as a check, so the session is closed at once and the
                // logout result is just logged; call() never returns false.
                val isSuc = AppManager.getInstance().netSdk.NET_DVR_Logout_V30(userId)
                Logger2.log("DeviceUnbindHomePresenter", "是否登出成功$isSuc")
            }
            return true
        }
    }
}
