/*
 * Declares what the presenter calls on the unbind screen: start the unbind, show a captcha image
 * and report success.
 */
package com.mivarex.mira.add.unbind.fragments

import android.graphics.drawable.Drawable

import com.videogo.app.BaseContract

interface DeviceUnbindHomeContract {
	interface DeviceUnbindHomeView : BaseContract.View {
		fun unbindDevice()
		fun setVerifyCodeImage(bitmap: Drawable)
		fun onUnbindSuccess()
	}

	interface Presenter : BaseContract.Presenter {

	}
}
