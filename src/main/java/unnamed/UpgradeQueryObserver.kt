/*
 * Casts the emitted object to DeviceInfoEx and copies only needUpgrade into the tracked device.
 * isUpgradeFinished is then read from the tracked device, not from the result. Moving queryState
 * away from 1 lets the next timer tick query again.
 */
package unnamed

import com.videogo.device.DeviceInfoEx
import org.greenrobot.eventbus.EventBus
import rx.Subscriber

/**
 * 升级状态查询结果观察者，收到可升级状态后更新设备信息并操作计数器。
 *
 *   onNext: queryState=2，更新 needUpgrade；升级完成时停止倒计时并发送 SwitchStatusEvent(true)
 *   onError: queryState=3
 */
class UpgradeQueryObserver(private val deviceInfo: DeviceInfoEx) : Subscriber<Any?>() {
  override fun onCompleted() {}
  override fun onError(e: Throwable) {
    DeviceUpgradePoller.queryState = 3
  }
  override fun onNext(o: Any?) {
    val info = o as DeviceInfoEx
    DeviceUpgradePoller.queryState = 2
    deviceInfo.setNeedUpgrade(info.getNeedUpgrade())
    Logger2.log(DeviceUpgradePoller.TAG, "可升级状态needUpgrade=${info.getNeedUpgrade()}")
    if (deviceInfo.isUpgradeFinished()) {
      DeviceUpgradePoller.stopCountDownTimer()
      EventBus.getDefault().post(SwitchStatusEvent(true))
    }
  }
}
