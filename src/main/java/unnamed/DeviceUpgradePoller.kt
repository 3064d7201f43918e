/*
 * Holds shared state for watching a device's upgrade, plus some unrelated helpers. There are two
 * paths: startUpgradePolling runs a background executor that refreshes the device's upgrade status
 * and posts UpgradeProgressEvent, and startCountDownTimer builds an UpgradeCountDownTimer that
 * keeps calling queryUpgradeStatus. That query runs its SDK call on an io thread and reports to
 * UpgradeQueryObserver on the main thread, which writes the outcome back into queryState. release
 * tears down the timer, the executor and the subscriptions. The other helpers keep language
 * choices as one JSON list in SharedPreferences and cache DeviceInfoEx objects in memory by key.
 */
package unnamed

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.mivarex.mira.pre.alarmhost.axiom.model.SwitchLanguageInfo
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.UpgradeProgressEvent
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.JsonUtils
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

object DeviceUpgradePoller {

  internal val TAG: String = DeviceUpgradePoller::class.java.simpleName
  private val languageInfoCache: MutableMap<String, SwitchLanguageInfo> = HashMap()
  private var scheduler: ScheduledExecutorService? = null
  internal val sdk = ApiRequestSender.getInstance()
  /**
   * In-memory map keyed by caller-chosen strings; putDeviceInfo replaces any entry already stored
   * under the same key.
   */
  private val deviceInfoCache = HashMap<String, DeviceInfoEx>()
  /**
   * Set to 1 while a query runs, then to 2 on success or 3 on failure by UpgradeQueryObserver;
   * UpgradeCountDownTimer skips its tick while the value is 1, so a tick never starts a second
   * query over one still in flight.
   */
  internal var queryState = 0
  internal var countDownTimer: CountDownTimer? = null
  /**
   * Created lazily by queryUpgradeStatus and set to null by release, so the next query after
   * release builds a fresh one.
   */
  private var subscriptions: CompositeSubscription? = null
  const val QUERY_STATE_DOING = 1

  @JvmStatic
  fun stopCountDownTimer() {
    cancelCountDownTimer()
  }

  /**
   * 释放所有资源，包括定时器、调度器、订阅等。
   */
  @JvmStatic
  fun release() {
    cancelCountDownTimer()
    shutdownScheduler()
    subscriptions?.unsubscribe()
    subscriptions = null
  }

  @JvmStatic
  fun startUpgradePolling(deviceInfo: DeviceInfoEx?) {
    if (deviceInfo == null) return

    // Each call shuts down any earlier executor before creating a new one and storing its
    // reference.
    val executor = Executors.newSingleThreadScheduledExecutor()
    // The lock makes shutting down the old executor and storing the new one a single step against
    // the task's own clearing of the reference below.
    synchronized(this) {
      shutdownScheduler()
      scheduler = executor
    }
    // First run comes 10 s after scheduling and each later run 5 s after the previous one ends, so
    // runs never overlap.
    executor.scheduleWithFixedDelay({
      try {
        sdk.updateUpgradeStatus(deviceInfo)
        val upgradeStatus = deviceInfo.getUpgradeStatus()
        Logger2.log(TAG, "升级状态upgradeStatus=$upgradeStatus, 升级进度upgradeProgress=${deviceInfo.upgradeProgress}")
        // Statuses 0, 1 and 14 keep polling and any other value ends it; for example, status 2
        // shuts the executor down after this run, but the progress event below is still posted.
        if (upgradeStatus != 1 && upgradeStatus != 0 && upgradeStatus != 14) {
          executor.shutdown()
          synchronized(DeviceUpgradePoller) {
            // Clears the shared reference only if a newer call has not already replaced it with
            // another executor.
            if (scheduler === executor) scheduler = null
          }
        }
        EventBus.getDefault().post(UpgradeProgressEvent())
      } catch (e: VideoGoNetSDKException) {
        e.printStackTrace()
      }
    }, 10, 5, TimeUnit.SECONDS)
    // 调度器启动后立即发送一次进度事件
    EventBus.getDefault().post(UpgradeProgressEvent())
  }

  @JvmStatic
  private fun shutdownScheduler() {
    synchronized(this) {
      scheduler?.shutdown()
      scheduler = null
    }
  }

  @JvmStatic
  fun removeSwitchLanguageInfo(itemTag: String, context: Context) {
    // Removes the first entry whose tag matches and writes the list back; when nothing matches,
    // nothing is written.
    val sharedPreferences = context.getSharedPreferences("SwitchLanguage", Context.MODE_PRIVATE)
    val jsonCache = sharedPreferences.getString("LanguageInfo", null)
    if (TextUtils.isEmpty(jsonCache)) return
    val type = object : TypeToken<ArrayList<SwitchLanguageInfo>>() {}.type
    val languageInfoList: ArrayList<SwitchLanguageInfo> = JsonUtils.fromJson<ArrayList<SwitchLanguageInfo>>(jsonCache, type)
    for (languageInfo in languageInfoList) {
      if (languageInfo?.languageTag == itemTag) {
        // Returning right after removing avoids continuing the for-loop over a list that was just
        // modified, which would throw ConcurrentModificationException.
        languageInfoList.remove(languageInfo)
        val json = JsonUtils.toJson(languageInfoList)
        sharedPreferences.edit().putString("LanguageInfo", json).apply()
        return
      }
    }
  }

  @JvmStatic
  fun saveSwitchLanguageInfo(itemTag: String, itemCode: String, itemName: String, context: Context) {
    val languageInfo = SwitchLanguageInfo()
    languageInfo.languageCode = itemCode
    languageInfo.languageName = itemName
    languageInfo.languageTag = itemTag
    var languageInfoList: ArrayList<SwitchLanguageInfo>?
    val sharedPreferences = context.getSharedPreferences("SwitchLanguage", Context.MODE_PRIVATE)
    val jsonCache = sharedPreferences.getString("LanguageInfo", null)
    // A missing or empty cache starts a new one-element list.
    if (TextUtils.isEmpty(jsonCache)) {
      languageInfoList = arrayListOf(languageInfo)
    } else {
      val type = object : TypeToken<ArrayList<SwitchLanguageInfo>>() {}.type
      languageInfoList = JsonUtils.fromJson<ArrayList<SwitchLanguageInfo>>(jsonCache, type)
      // Only the first entry with a matching tag is updated; later duplicates keep their old code
      // and name, and a new entry is added only when no tag matched.
      var hasElement = false
      languageInfoList?.forEach {
        if (!hasElement && it.languageTag == itemTag) {
          it.languageCode = languageInfo.languageCode
          it.languageName = languageInfo.languageName
          hasElement = true
        }
      }
      if (!hasElement) {
        languageInfoList?.add(languageInfo)
      }
    }
    sharedPreferences.edit().putString("LanguageInfo", JsonUtils.toJson(languageInfoList)).apply()
  }

  @JvmStatic
  fun getSwitchLanguageInfo(itemTag: String, context: Context): SwitchLanguageInfo? {
    var languageInfo: SwitchLanguageInfo? = null
    val sharedPreferences = context.getSharedPreferences("SwitchLanguage", Context.MODE_PRIVATE)
    val jsonCache = sharedPreferences.getString("LanguageInfo", null)
    if (TextUtils.isEmpty(jsonCache)) {
      return languageInfo
    }
    val type = object : TypeToken<ArrayList<SwitchLanguageInfo>>() {}.type
    val languageInfoList: ArrayList<SwitchLanguageInfo> = JsonUtils.fromJson<ArrayList<SwitchLanguageInfo>>(jsonCache, type)
    for (element in languageInfoList) {
      if (element.languageTag == itemTag) {
        return element
      }
    }
    return languageInfo
  }

  @JvmStatic
  fun putDeviceInfo(key: String, value: DeviceInfoEx) {
    deviceInfoCache[key] = value
  }

  @JvmStatic
  fun getDeviceInfo(key: String): DeviceInfoEx? {
    return deviceInfoCache[key]
  }

  @JvmStatic
  fun removeDeviceInfo(key: String): Unit {
    deviceInfoCache.remove(key)
  }

  @JvmStatic
  private fun cancelCountDownTimer() {
    // Cancels and clears the timer; does nothing when none is stored.
    if (countDownTimer != null) {
      countDownTimer!!.cancel()
      countDownTimer = null
    }
  }

  /**
   * 创建升级倒计时定时器，并在延迟 delayMs 秒后启动。
   */
  @JvmStatic
  fun startCountDownTimer(deviceInfo: DeviceInfoEx, delayMs: Int) {
    // TimerStarter reads this field when it runs, so it starts whichever timer is stored at that
    // moment.
    countDownTimer = UpgradeCountDownTimer(deviceInfo)
    // The value is multiplied by 1000, so delayMs is taken as seconds: delayMs=3 posts
    // TimerStarter after 3000 ms. Handler() binds to the calling thread's Looper, so this must be
    // called on a thread that has one.
    Handler().postDelayed(TimerStarter, (delayMs * 1000).toLong())
  }

  /**
   * 查询设备升级状态。
   *
   *   1. 设 queryState = 1
   *   2. 创建订阅，在 io 线程调用 ApiRequestSender.getDeviceUpgradeInfo(deviceSerial)
   *   3. 设 queryState = 2（成功）或 3（失败）
   */
  @JvmStatic
  fun queryUpgradeStatus(deviceInfo: DeviceInfoEx) {
    queryState = QUERY_STATE_DOING
    if (subscriptions == null) {
      subscriptions = CompositeSubscription()
    }
    // UpgradeQueryOnSubscribe runs on an io thread, and its result or error is delivered to
    // UpgradeQueryObserver on the main thread.
    val source = Observable.create(UpgradeQueryOnSubscribe(deviceInfo))
    val ioSource = source.subscribeOn(Schedulers.io())
    val mainSource = ioSource.observeOn(AndroidSchedulers.mainThread())
    val subscription = mainSource.subscribe(UpgradeQueryObserver(deviceInfo))
    // Kept in the composite so release can unsubscribe and drop results that have not arrived yet.
    subscriptions?.add(subscription)
  }
}
