/*
 * Shows a switch for the device's infrared light and a tip text whose wording depends on the
 * current state, and changes the setting remotely. The item is supported only when the device is
 * online and its support_close_infrared_light flag is 1. refresh syncs the switch and tip from
 * infraredLightStatus. onClick builds ToggleCallable with the inverted status and a channel
 * number. ToggleSubscriber then applies the result to the host's current DeviceInfoEx and the
 * switch, or maps VideoGoNetSDKException codes to toasts and activity handlers.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.add.commons.widget.HikSwitchButton
import com.mivarex.mira.util.ActivityUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.Callable
import unnamed.CameraManager
import unnamed.DeviceHost
import unnamed.DeviceSettingManager
import unnamed.SettingHolderBinding
import rx.Observable
import rx.Subscriber
@SettingHolderBinding(type = SettingType.TYPE_INFRARED)
class InfraredHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription) :
  AbstractSettingHolder(view, host, subscription) {
  private var switchButton: HikSwitchButton? = null
  private var tipText: TextView? = null
  override fun findViews() {
    switchButton = findView(R.id.infrared_button) as HikSwitchButton?
    tipText = findView(R.id.infrared_tip) as TextView?
  }

  override fun isSupported(ex: DeviceInfoEx?): Boolean {
    ex ?: return false
    return ex.getSupportInt("support_close_infrared_light") == 1 && ex.isOnline
  }

  override fun refresh() {
    if (updateVisibility(this)) {
      setItemVisible(true)
      // If host or its device info is null, the item stays visible but the switch, tip and
      // listener are left as they were.
      val ex = host?.deviceInfo ?: return
      switchButton?.setChecked(ex.infraredLightStatus == 1, false)
      // The tip uses the same test as the switch: infrared_light_tip1 for status 1, and
      // infrared_light_tip2 for any other value.
      tipText?.setText(if (ex.infraredLightStatus == 1) R.string.infrared_light_tip1 else R.string.infrared_light_tip2)
      switchButton?.setOnClickListener(this)
    } else {
      setItemVisible(false)
    }
  }

  override fun onClick(v: View) {
    val host = host ?: return
    // Only the infrared switch starts a change, and any other view routed here is ignored.
    if (v.id == R.id.infrared_button) {
      val ex = host.deviceInfo
      val newStatus = if (ex.infraredLightStatus == 1) 0 else 1
      // Camera models send the channel number that CameraManager holds for this serial, or 0 when
      // none is found. Non-camera models send 0.
      val cameraType = if (ex.deviceModel.isCamera) {
        CameraManager.getInstance().getCameraInfo(ex.deviceSerial)?.channelNo ?: 0
      } else 0
      showLoading()
      // subscribeAsync runs the callable, and an exception from setDeviceParam reaches
      // ToggleSubscriber.onError instead of onNext.
      val observable = Observable.fromCallable(ToggleCallable(ex, newStatus, cameraType))
      val subscriber = ToggleSubscriber(newStatus)
      subscribeAsync(observable, subscriber)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.layout_device_setting_infrared
  }

  private class ToggleCallable(
    private val dev: DeviceInfoEx,
    private val newStatus: Int,
    private val cameraType: Int
  ) : Callable<Any> {
    override fun call(): Any {
        DeviceSettingManager.getInstance()
        // parameter type 10: infrared light
        DeviceSettingManager.setDeviceParam(dev.deviceId, newStatus, 10, cameraType)
      // The fixed true sends onNext into its success branch whenever setDeviceParam returns
      // without throwing.
      return true
    }
  }

  private inner class ToggleSubscriber(private val newStatus: Int) : Subscriber<Any?>() {
    override fun onNext(t: Any?) {
      val bResult = t as Boolean?
      hideLoading()
      // Updates the host's current device info, not the instance read at click time. If that is
      // null, loading is hidden and nothing else changes.
      val ex = host?.deviceInfo
      if (bResult!! && ex != null) {
        ex.infraredLightStatus = newStatus
        showToast(if (newStatus == 1) R.string.alarm_setted_success else R.string.alarm_setted_close_success)
        // Only the switch is updated here, so the tip text keeps its old wording until refresh
        // runs again.
        setSwitchState(this@InfraredHolder, newStatus)
      }
    }

    override fun onCompleted() {}
    override fun onError(e: Throwable?) {
      hideLoading()
      // Errors that are not VideoGoNetSDKException only hide the loading indicator. For 99997 and
      // 106002, host must be non-null.
      if (e != null && e is VideoGoNetSDKException) {
        val errorCode = e.errorCode
        when (errorCode) {
          99991 -> if (newStatus == 1) showToast(R.string.enable_fause_network) else showToast(
            R.string.disable_fause_network
          )

          99997 -> ActivityUtils.handleSessionException(host!!.activity as Activity?)
          106002 -> ActivityUtils.handleHardwareError(host!!.activity as Context)
          else -> if (newStatus == 1) showToast(R.string.enable_fause_exception) else showToast(
            R.string.disable_fause_exception
          )
        }
      }
    }
  }

  companion object {
    fun setSwitchState(holder: InfraredHolder, check: Int) {
      holder.switchButton?.setChecked(check == 1)
    }
  }
}
