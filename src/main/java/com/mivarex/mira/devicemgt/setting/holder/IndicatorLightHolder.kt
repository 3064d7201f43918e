/*
 * Offers an indicator-light switch and applies changes through DeviceSettingManager on an async
 * observable. The item is supported only for online devices whose indicatorLightStatus is not -1
 * and that DeviceModelDetector reports as DeviceModel.EZVIZDOORBELL. onClick computes the opposite
 * of the cached status, picks a channel number and passes SetStatusCallable and
 * SetStatusSubscriber to subscribeAsync. On success the subscriber updates the cached status, the
 * switch and a toast. On failure it maps VideoGoNetSDKException codes to toasts or activity-level
 * handlers.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.add.commons.widget.HikSwitchButton
import com.mivarex.mira.util.ActivityUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.Callable
import android.app.Activity
import android.content.Context
import unnamed.CameraManager
import unnamed.DeviceHost
import unnamed.DeviceModelDetector
import unnamed.DeviceSettingManager
import unnamed.SettingHolderBinding
import rx.Observable
import rx.Subscriber
@SettingHolderBinding(type = SettingType.TYPE_INDICATOR_LIGHT)
class IndicatorLightHolder(
  view: View,
  host: DeviceHost?,
  subscription: CompositeSubscription
) : AbstractSettingHolder(
  view, host,
  subscription
) {
  private var switchButton: HikSwitchButton? = null
  override fun findViews() {
    switchButton = findView(R.id.indicator_light_btn) as HikSwitchButton?
  }

  override fun isSupported(ex: DeviceInfoEx?): Boolean {
    ex ?: return false
    if (!ex.isOnline || ex.indicatorLightStatus == -1) return false
    val tag = DeviceModelDetector.detectDeviceModel(ex)
    return tag == DeviceModel.EZVIZDOORBELL
  }

  override fun refresh() {
    if (updateVisibility(this)) {
      setItemVisible(true)
      host?.deviceInfo?.let {
        switchButton?.setOnClickListener(this)
        // Checked only when the status is exactly 1, so 0 or any other value leaves it off.
        switchButton?.setChecked(it.indicatorLightStatus == 1, false)
      }
    } else {
      setItemVisible(false)
    }
  }

  override fun onClick(v: View) {
    val ex = host?.deviceInfo ?: return
    // Example: a cached status of 1 gives flag 0, and 0 gives flag 1.
    val flag = if (ex.indicatorLightStatus == 1) 0 else 1
    val model = ex.deviceModel ?: return

    // Camera models use the channel number that CameraManager holds for this serial, or 1 when it
    // has no entry. Non-camera models always send 1.
    val cameraType = if (model.isCamera) {
      CameraManager.getInstance().getCameraInfo(ex.deviceSerial)?.channelNo ?: 1
    } else 1
    showLoading()
    val observable = Observable.fromCallable(SetStatusCallable(ex, flag, cameraType))
    val subscriber = SetStatusSubscriber(flag, ex)
    subscribeAsync(observable, subscriber)
  }

  override fun getLayoutId(): Int {
    return R.layout.layout_indicator_light
  }

  private class SetStatusCallable(
    private val dev: DeviceInfoEx,
    private val flag: Int,
    private val cameraType: Int
  ) : Callable<Any> {
    /**
     * Returns true only after setDeviceParam returns normally. If it throws,
     * Observable.fromCallable delivers the exception to SetStatusSubscriber.onError.
     */
    override fun call(): Any {
        DeviceSettingManager.getInstance()
        // parameter type 3: indicator light
        DeviceSettingManager.setDeviceParam(dev.deviceId,
            flag, 3, cameraType)
      return true
    }
  }

  private inner class SetStatusSubscriber(
    private val flag: Int,
    private val dev: DeviceInfoEx
  ) : Subscriber<Any?>() {
    override fun onNext(t: Any?) {
      val bResult = t as Boolean?
      hideLoading()
      // A null or false result hides the loading indicator but leaves the status and switch
      // unchanged, with no toast.
      if (bResult != null && bResult) {
        dev.indicatorLightStatus = flag
        val button = getSwitchButton(this@IndicatorLightHolder)
          button?.setChecked(flag == 1)
        // The toast follows the new state: flag 1 shows alarm_setted_success, and 0 shows
        // alarm_setted_close_success.
        if (flag == 1) showToast(R.string.alarm_setted_success)
        else showToast(R.string.alarm_setted_close_success)
      }
    }

    override fun onCompleted() {}
    override fun onError(e: Throwable?) {
      hideLoading()
      // Errors that are not VideoGoNetSDKException only hide the loading indicator and show no
      // message.
      if (e != null && e is VideoGoNetSDKException) {
        when (e.errorCode) {
          99991 -> if (flag == 1) showToast(R.string.enable_fause_network) else showToast(
            R.string.disable_fause_network
          )

          // These two codes are passed to ActivityUtils with the host's activity instead of a
          // toast, so host must be non-null when an error arrives.
          99997 -> ActivityUtils.handleSessionException(host!!.activity as Activity?)
          106002 -> ActivityUtils.handleHardwareError(host!!.activity as Context)
          else -> if (flag == 1) showToast(R.string.enable_fause_exception) else showToast(
            R.string.disable_fause_exception
          )
        }
      }
    }
  }

  companion object {
    /**
     * Accessor that SetStatusSubscriber uses to reach the holder's private switch after a
     * successful change.
     */
    fun getSwitchButton(holder: IndicatorLightHolder): HikSwitchButton? = holder.switchButton
  }
}
