/*
 * Starts the stored countDownTimer, and throws if none is stored.
 */
package unnamed

/**
 * 延迟启动升级倒计时定时器的 Runnable。
 */
object TimerStarter : Runnable {
  override fun run() {
    DeviceUpgradePoller.countDownTimer!!.start()
  }
}
