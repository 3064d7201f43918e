/*
 * Handles the result of a device update started from AxiomSettingHolder. On success it hides
 * loading, returns to the main screen, and posts a channel-list refresh. It then sets the record
 * flag on the cached device whose serial matches, and finishes the activity. Both failure
 * callbacks go through showError, which hides loading, shows a toast from ErrorHandler and lets
 * ErrorHandler act on the code.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.text.TextUtils

import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.mivarex.mira.util.ActivityUtils
import com.mivarex.mira.others.CameraListUtils
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.exception.BaseException

import org.greenrobot.eventbus.EventBus

import unnamed.AxiomListener

/**
 * mRecord is the record-enabled value copied into the cached device list on success.
 */
class DeviceUpdateSubscriber(private val mHolder: AxiomSettingHolder,private val mRecord:Boolean) : AxiomListener<Any>(null) {
    override fun handleError(throwable: Throwable?) {
        // Failures that are not a BaseException are reported as a null error.
        showError(throwable as? BaseException)
    }

    override fun onError(error: BaseException?) {
        showError(error as BaseException?)
    }

    override fun onSuccess(t: Any) {
        mHolder.hideLoading()
        ActivityUtils.backToMain(mHolder.host?.activity, true)
        EventBus.getDefault().post(RefreshChannelListViewEvent())
        var cameraList = CameraListUtils.getDeviceList()
        // Only the first device with a matching serial is updated, and if there is no match the
        // list is left unchanged.
        cameraList.firstOrNull { TextUtils.equals(it.serialNumber, mHolder.deviceSerial) }?.setRecordEnabled(mRecord)
        mHolder.host?.activity?.finish()
    }

    private fun showError(err: BaseException?) {
        mHolder.hideLoading()
        // A null error or one without a code falls back to -1 for both the message and
        // handleErrorCode. The !! requires host and activity to be non-null here.
        mHolder.host?.activity?.showToast(ErrorHandler.getErrorMessage(mHolder.host?.activity!!, err?.errorCode ?: -1))
        ErrorHandler.handleErrorCode(err?.errorCode ?: -1, mHolder.host?.activity!!)
    }
}
