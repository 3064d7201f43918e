/*
 * Shows a switch for a device's function-key setting and changes it remotely on click. isSupported
 * hides the item when the extended status is missing or its funcKeyEnable is -1, and refresh
 * copies funcKeyEnable == 1 onto the switch. onClick sends the inverted value through
 * IsapiRepository while a loading indicator shows. OperationListener then writes that value into
 * the same DeviceInfoEx status object and calls refresh, so the switch is redrawn from the stored
 * state.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.view.View
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.mivarex.mira.R
import com.mivarex.mira.add.commons.widget.HikSwitchButton
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.BaseException
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.IsapiRepository
import unnamed.SettingHolderBinding

@SettingHolderBinding(type = SettingType.TYPE_FUNCKEY_ENABLE)
class FuncKeyEnableHolder(
  view: View,
  host: DeviceHost?,
  subscription: CompositeSubscription
) : AbstractSettingHolder(
  view, host,
  subscription
) {
  private var switchButton: HikSwitchButton? = null
  override fun findViews() {
    switchButton = findView(R.id.function_key_enable_button) as HikSwitchButton?
  }

  override fun isSupported(ex: DeviceInfoEx?): Boolean {
    if (ex == null) return false
    val deviceRing = ex.deviceExtStatus ?: return false
    // -1 marks the setting as absent, so every other value, including 0, counts as supported.
    return deviceRing.funcKeyEnable != -1
  }

  override fun refresh() {
    if (updateVisibility(this)) {
      setItemVisible(true)
      val ex = host!!.deviceInfo
      val deviceObj = ex.deviceExtStatus
      switchButton?.let {
        it.setChecked(deviceObj.funcKeyEnable == 1, true)
        // The click listener is attached only when the item is visible, so clicks are not handled
        // before the first visible refresh.
        it.setOnClickListener(this)
      }
    } else {
      setItemVisible(false)
    }
  }

  override fun onClick(v: View) {
    val host = host ?: return
    val ex = host.deviceInfo
    val deviceObj = ex.deviceExtStatus ?: return
    // Toggles against the cached status, not the switch position: 1 sends 0, and any other value
    // sends 1.
    val enable = if (deviceObj.funcKeyEnable == 1) 0 else 1
    showLoading()
    IsapiRepository.setFuncKeyEnable(ex.deviceId, enable)
      .asyncRemote(OperationListener(ex, enable))
  }

  override fun getLayoutId(): Int {
    return R.layout.layout_device_setting_funckey_enable
  }

  private inner class OperationListener(
    private val dev: DeviceInfoEx,
    private val value: Int
  ) : AsyncListener<Void, BaseException>() {
        override fun onError(model: BaseException) {
            val e = model as BaseException
            super.onError(e)
            hideLoading()
            when (e.errorCode) {
                // Code 1205 gets its own toast, and every other code only gets the base handling
                // from super.onError. The cached status keeps its old value on error.
                1205 -> showToast(R.string.system_in_defending)
                else -> {
                }
            }
        }

    override fun onResult(model: Void?, from: From) {
      hideLoading()
      val deviceObj = dev.deviceExtStatus
      // The local status changes only after the remote call reports success, and refresh then
      // redraws the switch from it.
      deviceObj.funcKeyEnable = value
      refresh()
    }
  }
}
