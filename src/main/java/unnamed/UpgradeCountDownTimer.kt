/*
 * UpgradeQueryObserver cancels this timer through stopCountDownTimer once the upgrade finishes, so
 * onFinish and its false event fire only if 30 seconds pass without a finished result.
 */
package unnamed

import android.os.CountDownTimer
import com.videogo.device.DeviceInfoEx
import org.greenrobot.eventbus.EventBus

/**
 * 升级状态查询倒计时定时器，总时长 30 秒，每 2 秒触发一次。
 *
 *   onTick: 若 queryState != QUERY_STATE_DOING(1)，记录次数并查询升级状态
 *   onFinish: 发送 SwitchStatusEvent(false)
 */
class UpgradeCountDownTimer(private val deviceInfo: DeviceInfoEx) : CountDownTimer(30000, 2000) {

  private var count = 0

  override fun onTick(millisUntilFinished: Long) {
    if (DeviceUpgradePoller.queryState != DeviceUpgradePoller.QUERY_STATE_DOING) {
      // The count starts at 0 and rises only on ticks that actually start a query.
      Logger2.log(DeviceUpgradePoller.TAG, "第" + count++ + "次查询")
      DeviceUpgradePoller.queryUpgradeStatus(deviceInfo)
    }
  }

  override fun onFinish() {
    EventBus.getDefault().post(SwitchStatusEvent(false))
  }
}
