/*
 * Runs the unbind flow's background work and turns its results into view calls. loadVerifyCode
 * fetches a captcha image under a fresh time-based seed, and login tries a device login through
 * the net SDK at a given address. unbindDevice sends the captcha, the device details and that same
 * seed to the unbind repository. Order matters: the seed set by the last captcha load is the one
 * sent with the unbind, and the view calls unbindDevice only after LoginResultObserver receives
 * true.
 */
package com.mivarex.mira.add.unbind.fragments

import android.graphics.drawable.Drawable
import android.support.annotation.StringRes

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException

import java.util.concurrent.Callable

import unnamed.ApiRequestSender
import unnamed.AppEnv
import unnamed.AppManager
import unnamed.DeviceUnbindRepository
import unnamed.Logger2
import com.mivarex.mira.R
import rx.Observable
import rx.Subscriber

class DeviceUnbindHomePresenter(internal val view: DeviceUnbindHomeContract.DeviceUnbindHomeView) : BasePresenter(view), DeviceUnbindHomeContract.Presenter {
	/**
	 * Replaced on every captcha load, and unbindDevice sends whatever value the latest load set.
	 * If a reload happened after the user read a captcha, that older text goes out with the newer
	 * seed.
	 */
	var verifyCodeSeed: String = System.currentTimeMillis().toString();
	fun loadVerifyCode() {

		subscribeAsync(Observable.fromCallable<Any?> {
			// Set inside the callable, right before the image request that uses it.
			this.verifyCodeSeed = System.currentTimeMillis().toString()
			ApiRequestSender.getInstance()
			ApiRequestSender.getVerifyCodeImage(verifyCodeSeed)
		}, object : Subscriber<Any?>() {
			override fun onNext(`object`: Any?) {
				val img = `object` as Drawable
				view.setVerifyCodeImage(img)
			}

			// Only a BaseException whose code maps to a message shows a toast; any other error is
			// dropped silently.
			override fun onError(e: Throwable?) {
				if (null != e && e is BaseException) {
					val ex = e as BaseException
					val errorCode = ex.errorCode
					val msgId = errorCodeToStringRes(ex.errorCode)
					if (msgId > 0) {
						view.showToast(msgId)
					}
				}
			}

			override fun onCompleted() {
			}

		})
	}

	/**
	 * Shows the waiting dialog, which LoginResultObserver dismisses on every outcome.
	 */
	fun login(deviceIp: String, devicePort: Int, userName: String, password: String) {
		view.showWaitingDialog()
		val observable = Observable.fromCallable<Any?>(LoginCallable(deviceIp, devicePort, userName, password))
		subscribeAsync(observable, LoginResultObserver(this))
	}

	/**
	 * Called from the view after a good login. UnbindListener dismisses the dialog on both result
	 * and error.
	 */
	fun unbindDevice(verifyCode: String, deviceType: String, deviceSerialNo: String, deviceMac: String, deviceIp: String, deviceVersion: String) {
		view.showWaitingDialog()
		DeviceUnbindRepository.unbindDevice(verifyCode, deviceType, deviceSerialNo, deviceMac, deviceIp, deviceVersion, verifyCodeSeed)
				.asyncRemote(UnbindListener(this))
	}

	private class UnbindListener(val presenter: DeviceUnbindHomePresenter) : AsyncListener<Boolean, BaseException>() {

		override fun onError(e: BaseException?) {
			super.onError(e)
			presenter.view.dismissWaitingDialog()
			e?.let {
				val dataIndex = it.errorCode;
				val errorCode = errorCodeToStringRes(it.errorCode)
				if (errorCode > 0) {
					presenter.view.showToast(errorCode)
				} else {
					// Unmapped codes still show a message; for example, code 123456 gives the
					// operation-failed text followed by :123456.
					val customErrorString = AppEnv.getApplication().getString(R.string.hc_public_operational_fail) + ":" + it.errorCode
					presenter.view.showToast(customErrorString)
				}
			}
		}

		/**
		 * Reaching onResult counts as success whatever the Boolean holds, and it closes the add
		 * flow.
		 */
		override fun onResult(result: Boolean?, from: From?) {
			presenter.view.dismissWaitingDialog();
			presenter.view.onUnbindSuccess();
		}

	}


	/**
	 * Only checks that the credentials open a session. It logs out right away and returns true,
	 * and the logout result is only logged.
	 */
	private class LoginCallable constructor(private val deviceIp: String, private val devicePort: Int, private val userName: String, private val password: String) : Callable<Any> {
		override fun call():Any? {
			val netSdk = AppManager.getInstance().netSdk;
			val m_oNetDvrDeviceInfoV30 = NET_DVR_DEVICEINFO_V30();
			val iLogId = netSdk.NET_DVR_Login_V30(deviceIp, devicePort, userName, password, m_oNetDvrDeviceInfoV30);
			if (iLogId == -1) {
				// 返回-1代表登陆失败
				val errorCode = 330000 + AppManager.getInstance().netSdk.NET_DVR_GetLastError();
				throw BaseException(errorCode);
			}
			val bLogOret = netSdk.NET_DVR_Logout_V30(iLogId);
			Logger2.info("DeviceUnbindHomePresenter", "是否登出成功${bLogOret.toString()}");
			return true;

		}
	}

	private class LoginResultObserver(val presenter: DeviceUnbindHomePresenter) : Subscriber<Any?>() {
		/**
		 * Records whether onNext ran, so onCompleted does not dismiss the dialog again.
		 */
		private var resultHandled = false

		override fun onNext(`object`: Any?) {
			val result = `object` as Boolean?;
			// The dialog is dismissed in onNext, in onError, and in onCompleted when no result
			// arrived. A repeat dismiss must be harmless.
			resultHandled = true
			presenter.view.dismissWaitingDialog()
			// Only an exact true moves on to the unbind; false or null just closes the dialog.
			if (result == true) {
				presenter.view.unbindDevice();
			}
		}

		override fun onCompleted() {
			if (!resultHandled) {
				presenter.view.dismissWaitingDialog();
			}
		}

		override fun onError(e: Throwable?) {
			presenter.view.dismissWaitingDialog();
			// A null error or a non-BaseException ends with no toast. Any BaseException code other
			// than 330001 is reported as a network connect failure.
			if (null == e) {
				return;
			} else if (e is BaseException) {
				val errorCode = e.errorCode
				if (errorCode == 330001) {// 用户名密码错误
					presenter.view.showToast(R.string.device_login_password_error)
				} else {
					presenter.view.showToast(R.string.hc_public_kNetDvrErrorNetworkConnectFail)
				}
			}
		}
	}


	companion object {
		@StringRes
		fun errorCodeToStringRes(errorCode: Int): Int {
			Logger2.debug("DeviceUnbind", "ErrorCode:$errorCode")
			return when (errorCode) {
				101011 -> R.string.login_captcha_code_error
				101012 -> R.string.captcha_code_expired

				102000 -> R.string.device_not_exit
				102003 -> R.string.camera_not_online
				400020 -> R.string.device_not_online

				102070 -> R.string.device_unbind_overlimit_per_ip
				102071 -> R.string.device_unbind_natip_not_match
				102072 -> R.string.device_unbind_param_not_match
				102073 -> R.string.device_unbind_trans_region
				102074 -> R.string.device_unbind
				else -> -1
			}
		}
	}
}
