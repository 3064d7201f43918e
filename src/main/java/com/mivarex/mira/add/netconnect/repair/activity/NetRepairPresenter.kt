/*
 * Holds the state of a repair session and turns operate results and timer ticks into View2 calls.
 * The activity fills in the credentials, device info and operates, then starts a
 * RepairCountDownTimer that calls setCountdownSeconds and publishCountdown once per second. When
 * time runs out, the timer stops the countdown, marks the current operate FAILED, refreshes the
 * operate views and shows the failed state. onDestroy cancels the timer and calls
 * OperateManager.release().
 */
package com.mivarex.mira.add.netconnect.repair.activity

import android.os.CountDownTimer
import com.mivarex.mira.add.netconnect.repair.operates.AbstractOperate
import com.mivarex.mira.add.netconnect.repair.operates.ResultOperate
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import rx.schedulers.Schedulers
import unnamed.AddDeviceOperate
import unnamed.Logger2
import unnamed.NetRepairOperate
import unnamed.OperateManager
import com.mivarex.mira.R
import unnamed.RepairStateOperate
import unnamed.SearchDeviceOperate
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class NetRepairPresenter(val view: NetRepairContract.View2) : BasePresenter(view), NetRepairContract.Presenter {
  lateinit var deviceInfo: SadpDeviceInfo
  var addDeviceOperate: AddDeviceOperate? = null
  var repairStateOperate: RepairStateOperate? = null
  lateinit var searchDeviceOperate: SearchDeviceOperate
  lateinit var netRepairOperate: NetRepairOperate
  /**
   * Synchronized because it is read from the timer callback and from the verify-code dialog's
   * handler.
   */
  @get:Synchronized
  @set:Synchronized
  var currentOperate: AbstractOperate? = null

  var deviceInfoEx: DeviceInfoEx? = null
  var searchDeviceInfo: SearchDeviceInfo? = null

  var countDownTimer: CountDownTimer? = null

  var userName = "admin"
  var devicePassword = ""
  var verifyCode = ""
  var serverAddress = ""

  var isAddingDevice: Boolean = true

  private var countdownSeconds = 120

  /**
   * A null code asks for a verify code; 105002 adds a toast first; 102032 opens the password error
   * dialog; any other code does nothing.
   */
  fun onVerifyResult(verifyCodeErrorCode: Int?) {
    if (verifyCodeErrorCode == null) {
      view.showVerifyCodeInput()
    } else {
      if (verifyCodeErrorCode == 105002) {
        // verify code rejected: tell the user and ask for it again
        view.showToast(R.string.added_camera_verycode_fail_title_txt)
        view.showVerifyCodeInput()
      } else if (verifyCodeErrorCode == 102032) {
        view.showPasswordError()
      }
    }
  }

  @Synchronized
  fun getCountdownSeconds(): Int {
    return countdownSeconds
  }

  @Synchronized
  fun setCountdownSeconds(countdownSeconds: Int) {
    this.countdownSeconds = countdownSeconds
  }

  fun stopCountdown() {
    countdownSeconds = 0
    countDownTimer?.cancel()
    countDownTimer = null
    publishCountdown()
  }

  private fun publishCountdown() {
    // just() captures the value at call time; it is delivered to the view on the Android main
    // thread.
    Observable.just(countdownSeconds)
        .subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Action1<Any?> {
          override fun call(objects: Any?) {
            val countdownSeconds = (objects as Int)
            view.showCountdown(countdownSeconds)
          }
        })
  }

  fun notifyOperates() {
    view.showOperates(netRepairOperate, searchDeviceOperate, addDeviceOperate, repairStateOperate)
  }

  fun onCountdownFinished() {
    countDownTimer?.cancel()
    countDownTimer = null

    view.showRepairFailed()
  }

  override fun onDestroy() {
    super.onDestroy()
    countDownTimer?.cancel()
    countDownTimer = null
    OperateManager.release()
  }

  companion object

  class RepairCountDownTimer(private val presenter: NetRepairPresenter) :
      CountDownTimer(120 * 1000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
      // The remaining time is rounded to whole seconds, so a tick at 119600 ms gives 119.6, which
      // rounds to 120.
      presenter.setCountdownSeconds(Math.round(millisUntilFinished / 1000f))
      Logger2.log(
          "Repair",
          "count down time now:${presenter.getCountdownSeconds()},origin Time:${millisUntilFinished}"
      )
      presenter.publishCountdown()
    }

    override fun onFinish() {
      Logger2.log("Repair", "count down time finish:${presenter.getCountdownSeconds()}")
      // stopCountdown publishes 0, which hides the counter, before the current operate is marked
      // failed and the failed screen is shown.
      presenter.stopCountdown()
      presenter.currentOperate?.state = ResultOperate.FAILED
      presenter.notifyOperates()
      presenter.onCountdownFinished()
    }
  }
}
