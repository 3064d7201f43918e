/*
 * Shows the device's line-switch status and opens LineSwitchActivity to change it. The item
 * appears only for online devices when Config.lineSwitchEnabled is set and the area check passes.
 * The first visible refresh fetches the status once through DeviceRepository, switching between a
 * progress bar, a retry text and a status text. switchStatus holds the fetched value and starts at
 * -1, which blocks the row click until a fetch succeeds. The companion functions let code outside
 * the class mark a holder loaded, set its status and redraw the text.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.devicemgt.line.LineSwitchActivity
import com.videogo.constant.Config
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.device.option.LineSwitchStatusResp
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.subscriptions.CompositeSubscription
import java.io.Serializable
import unnamed.AreaManager
import unnamed.DeviceHost
import unnamed.DeviceRepository
import unnamed.Logger2
import unnamed.SettingHolderBinding
import rx.Subscriber
@SettingHolderBinding(type = SettingType.TYPE_LINE)
class LineLinkHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription) :
  AbstractSettingHolder(view, host, subscription) {
  private var statusText: TextView? = null
  private var lineLayout: LinearLayout? = null
  private var progressBar: ProgressBar? = null
  private var retryText: TextView? = null
  /**
   * Set only by a successful fetch or setLoaded. While it is false, every visible refresh starts
   * another fetch.
   */
  private var loaded = false
  /**
   * -1 means nothing has been loaded yet. A response without deviceBindInfo sets it to null
   * instead.
   */
  var switchStatus: Int? = -1
  override fun findViews() {
    statusText = findView(R.id.tv_line_status) as TextView?
    lineLayout = findView(R.id.ly_line) as LinearLayout?
    progressBar = findView(R.id.progressbar) as ProgressBar?
    retryText = findView(R.id.retry) as TextView?
    lineLayout?.setOnClickListener(this)
    // Both listeners are attached in findViews, so the row and the retry text respond even before
    // any status is loaded.
    retryText?.setOnClickListener(this)
  }

  override fun isSupported(ex: DeviceInfoEx?): Boolean {
    if (ex != null && ex.isOnline && Config.lineSwitchEnabled) {
      // only areas 232 and 250 offer line switching
      return if (AreaManager.areaId == 232) true else AreaManager.areaId == 250
    }
    return false
  }

  override fun refresh() {
    if (updateVisibility(this)) {
      setItemVisible(true)
      if (!loaded) {
        loadStatus()
      }
    } else {
      setItemVisible(false)
    }
  }

  override fun onClick(v: View?) {
    if (v != null) {
      if (v.id == R.id.ly_line) {
        // Only -1 blocks opening the screen. A null status still passes and is sent as a null
        // extra.
        if (switchStatus != null && switchStatus == -1) return
        val intent = Intent(host?.activity as Context?, LineSwitchActivity::class.java)
        intent.putExtra(
          "switch_status_key",
          switchStatus as Serializable?
        )
        var serialNum: String? = null
        val ex = host?.deviceInfo
        if (ex != null) serialNum = ex.deviceSerial
        intent.putExtra("switch_device_key", serialNum)
        // Started from the host activity, so the result arrives in that activity's
        // onActivityResult with request code 1009.
        host?.activity?.startActivityForResult(intent, 1009)
      } else if (v.id == R.id.retry) {
        // Retry fetches again regardless of loaded.
        loadStatus()
      }
    }
  }

  /**
   * Shows only the progress bar while the fetch runs. onError swaps in the retry text, and onNext
   * marks the holder loaded and calls updateStatusView.
   */
  private fun loadStatus() {
    val serialNum: String? = host?.deviceInfo?.deviceSerial
    val observable = DeviceRepository.getLineSwitchStatus(serialNum).rxGet()
    retryText?.visibility = View.GONE
    progressBar?.visibility = View.VISIBLE
    statusText?.visibility = View.GONE
    subscribeAsync(observable, object : Subscriber<Any?>() {
      override fun onCompleted() {}
      override fun onError(e: Throwable?) {
        progressBar?.visibility = View.GONE
        retryText?.visibility = View.VISIBLE
        statusText?.visibility = View.GONE
        if (e is VideoGoNetSDKException) {
          // Logs the error code under the "Line" tag, and other exception types are not logged.
          Logger2.log("Line", "错误码：" + e.errorCode)
        }
      }

      override fun onNext(t: Any?) {
        val resp: LineSwitchStatusResp? = t as LineSwitchStatusResp?
        loaded = true
        switchStatus = resp?.deviceBindInfo?.status
        updateStatusView()
      }
    })
  }

  fun updateStatusView() {
    progressBar?.visibility = View.GONE
    retryText?.visibility = View.GONE
    statusText?.visibility = View.VISIBLE
    // Only status 1 shows enabled; 0, -1, null and any other value show disabled.
    if (switchStatus != null && switchStatus == 1) {
      statusText?.setText(R.string.enabled)
    } else {
      statusText?.setText(R.string.disabled)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.line_link_setting_layout
  }

  /**
   * Lets code holding an instance update it without a fetch, for example setStatus(h, 1) followed
   * by refreshStatusView(h) shows enabled and hides the progress bar and retry text.
   */
  companion object {
    fun setLoaded(holder: LineLinkHolder) {
      holder.loaded = true
    }

    fun setStatus(holder: LineLinkHolder, status: Int?) {
      holder.switchStatus = status
    }

    fun refreshStatusView(holder: LineLinkHolder) {
      holder.updateStatusView()
    }

    fun getProgressBar(holder: LineLinkHolder) : ProgressBar? {
      return holder.progressBar
    }

    fun getRetryText(holder: LineLinkHolder) : TextView? {
      return holder.retryText
    }

    fun getStatusText(holder: LineLinkHolder) : TextView? {
      return holder.statusText
    }
  }
}
