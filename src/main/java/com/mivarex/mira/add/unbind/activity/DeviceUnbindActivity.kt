/*
 * Screen that looks for one device by serial number on the local network before showing its unbind
 * page. onResume checks for Wi-Fi and either starts a search through DeviceUnbindPresenter or
 * shows the Wi-Fi error page. The presenter's callbacks move loadState to SUCCESS or WIFI_ERROR,
 * and refreshContent turns the current state into the loading view or a fragment swap. The search
 * is stopped in onDestroy.
 */
package com.mivarex.mira.add.unbind.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.mivarex.mira.add.unbind.fragments.DeviceUnbindHomeFragment
import com.mivarex.mira.add.unbind.fragments.WifiErrorFragment
import com.videogo.app.BaseActivity
import com.videogo.common.NetworkManager
import com.videogo.device.SADPDevice
import kotlinx.android.synthetic.main.activity_device_unbind.*
import com.mivarex.mira.R as ResourceIds

class DeviceUnbindActivity : BaseActivity(), DeviceUnbindContract.DeviceUnbindView {

    companion object {
    }


    /**
     * Built on first use, so no presenter exists until onResume reaches the search branch.
     */
    private val presenter by lazy {
        DeviceUnbindPresenter(this)
    }

    private var homeFragment: DeviceUnbindHomeFragment? = null
      get() {
          // Built on first read. It dereferences device and serialNo with !!, so it may only be
          // read once onDeviceFound has stored a device, which the SUCCESS branch guarantees.
          // serialNo is non-empty there because a search only starts for a non-empty serial.
          if (field == null) {
              field = DeviceUnbindHomeFragment().apply {
                  this.deviceInfo = this@DeviceUnbindActivity.device!!
                  this.deviceSerialNo = this@DeviceUnbindActivity.serialNo!!
              }
          }

          return field
      }
    private var wifiErrorFragment: WifiErrorFragment? = null
      get() {
          if (field == null) {
              // Built once on first read. Whether the page shows add-link tips comes from the
              // intent flag read in onCreate.
              field = WifiErrorFragment().apply {
                  this.showAddLinkTips = this@DeviceUnbindActivity.supportsWifiUnbind
              }
          }

          return field
      }

    /**
     * 正在加载
     */
    private val LOADING = 0
    /**
     * 加载完成
     */
    private val SUCCESS = 1
    /**
     * 网络错误
     */
    private val WIFI_ERROR = 2

    /**
     * Drives refreshContent. It starts at LOADING and is re-evaluated on every resume until it
     * reaches SUCCESS.
     */
    private var loadState = LOADING

    /**
     * 能否wifi解绑
     */
    private var supportsWifiUnbind = false

    /**
     * Replaced in onCreate by the intent extra, which may be null. The search branch checks for
     * null or empty before using it.
     */
    private var serialNo: String? = ""

    private var device: SADPDevice? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_device_unbind)

        serialNo = intent.getStringExtra("key_device_serial_no")
        supportsWifiUnbind = intent.getBooleanExtra("key_support_wifi_unbind", false)

        title_bar.apply {
            setTitle(ResourceIds.string.unbind_device)
            addBackButton()
        }
    }
    override fun onResume() {
        super.onResume()

        // Once a device has been found the home fragment stays in place, and resuming again
        // neither restarts the search nor replaces the fragment.
        if (loadState == SUCCESS) {
            return
        }
        val isWifi = NetworkManager.instance.isWifiNetwork()
        // Without Wi-Fi no search is tried. Each resume in a non-success state with Wi-Fi starts a
        // fresh search and a fresh countdown.
        loadState = if (isWifi) LOADING else WIFI_ERROR
        refreshContent()
    }

    private fun refreshContent() {
        // The spinner shows only while LOADING. Both other states hide it before swapping in a
        // fragment.
        loading_view.visibility = if (loadState == LOADING) View.VISIBLE else View.GONE
        when (loadState) {
            LOADING -> {
                // A null or empty serial leaves the spinner showing with no search and no timeout.
                if (!TextUtils.isEmpty(serialNo)) {
                    presenter.startSearch(serialNo!!)
                }
            }
            SUCCESS -> {
                // commitAllowingStateLoss lets the swap go through even when a presenter callback
                // arrives after the activity state was saved.
                supportFragmentManager.beginTransaction()
                        .replace(ResourceIds.id.content_layout, homeFragment!!)
                        .commitAllowingStateLoss()
            }
            WIFI_ERROR -> supportFragmentManager.beginTransaction()
                    .replace(ResourceIds.id.content_layout, wifiErrorFragment!!)
                    .commitAllowingStateLoss()
        }
    }

    override fun onDeviceFound(device: SADPDevice) {
        this.device = device
        loadState = SUCCESS
        refreshContent()
    }

    override fun onSearchTimeout() {
        // The countdown is not cancelled when a device is found. This guard keeps a late timeout
        // from replacing the home page with the error page.
        if (device == null) {
            loadState = WIFI_ERROR
            refreshContent()
        }
    }

    override fun onSearchFailed() {
        loadState = WIFI_ERROR
        refreshContent()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the SADP search on a background thread when the screen is destroyed.
        presenter.stopSearch()
    }

}
