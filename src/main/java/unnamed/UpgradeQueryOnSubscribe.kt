/*
 * Makes one blocking SDK call per subscription and emits its single result. onCompleted is never
 * called here, and exceptions other than VideoGoNetSDKException are not caught.
 */
package unnamed

import com.videogo.device.DeviceInfoEx
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Observable
import rx.Subscriber

/**
 * 升级状态查询的 OnSubscribe，在 io 线程调用 SDK 查询设备可升级状态。
 */
class UpgradeQueryOnSubscribe(private val deviceInfo: DeviceInfoEx) : Observable.OnSubscribe<Any?> {
  override fun call(sub: Subscriber<in Any?>) {
    try {
      val result = DeviceUpgradePoller.sdk.getDeviceUpgradeInfo(deviceInfo.getDeviceSerial())
      sub.onNext(result)
    } catch (e: VideoGoNetSDKException) {
      sub.onError(e)
    }
  }
}
