/*
 * Collects the home Wi‑Fi name and password before AP-mode device configuration. onCreate takes
 * the shared ApConfigInfo from ApConfigManager, registers a receiver for network changes and
 * requests coarse location, which refreshWifiState needs before it reads the current SSID. Every
 * resume also refreshes. refreshWifiState checks the permission, then the location service, then
 * AppEnv.isLoggedIn(), and only after all three calls loadWifiInfo to fill in the name and any
 * saved password. The confirm button validates the network, saves the credentials, writes the
 * BSSID into the shared config and starts the next step chosen by apType.
 */
package com.mivarex.mira.add.component.wificonfig.ap.activity

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo
import com.mivarex.mira.add.component.wificonfig.ap.aroutes.ApConfigService
import com.mivarex.mira.add.component.wificonfig.ap.widget.ApInputFragmentDialog
import com.mivarex.ys.UnionBaseActivity
import com.mivarex.ys.pub.OpenLocationEnableDialog
import com.mivarex.ys.pub.ap.AP_TYPE
import com.mivarex.ys.pub.utils.ApConfigDataCacheUtil
import com.mivarex.ys.pub.widget.HikClearEditText
import com.mivarex.ys.pub.widget.UnionBottomLineTextView
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TitleBar

import unnamed.AppEnv
import unnamed.ApConfigManager
import unnamed.DialogUtils
import unnamed.LocationServiceUtils
import unnamed.LogHelper2
import com.mivarex.mira.R as ResourceIds2
import unnamed.WifiInfoContract
import unnamed.WifiInfoPresenterImpl

class ApInputWifiInfoActivity : UnionBaseActivity<WifiInfoContract.WifiInfoView, WifiInfoPresenterImpl>(), WifiInfoContract.WifiInfoView {


    /**
     * True between onResume and onPause. The connectivity receiver refreshes only while it is set,
     * so broadcasts that arrive in the background do not open dialogs.
     */
    private var resumed: Boolean = false
    /**
     * Each dialog is created on first use and then reused, so repeated taps show the same
     * instance.
     */
    private var infoDialog: AlertDialog? = null
    private var wifiDialog: AlertDialog? = null
    private var openWifiDialog: AlertDialog? = null
    /**
     * Shared configuration taken from ApConfigManager in onCreate. The confirm button writes the
     * BSSID into it so later steps see that value.
     */
    private var apConfigInfo: ApConfigInfo? = null
    private lateinit var connectivityReceiver: BroadcastReceiver
    private var viewCache4: HashMap<Int, View>? = null

    override fun getLayoutId(): Int {
        return ResourceIds2.layout.hc_add_activity_ap_config_wifi_info
    }

    public override fun initData() {
        unionPresenter = WifiInfoPresenterImpl(this)
    }

    private fun requestLocationPermission() {
        checkPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override fun onPermissionGranted() {
        refreshWifiState()
    }

    /**
     * Permission is instead requested explicitly from onCreate. A denial asks again through
     * onPermissionDenied, and onPermissionRationale closes the page.
     */
    override fun isNeedRequestPermission(): Boolean {
        return false
    }

    override fun onPermissionDenied() {
        requestLocationPermission()
    }

    override fun onPermissionRationale() {
        finish()
    }

    override fun initViews() {
        findViewById<TitleBar>(ResourceIds2.id.title_bar).addBackButton(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<TitleBar>(ResourceIds2.id.title_bar).setTitle(ResourceIds2.string.hc_add_config_wifi_for_device)
        findViewById<UnionBottomLineTextView>(ResourceIds2.id.change_wifi_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        })

        findViewById<BottomLineTextView>(ResourceIds2.id.wired_connection).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The service is looked up by route path on every click. The cast throws if the
                // route does not yield an ApConfigService.
                val service: ApConfigService = ARouter.getInstance().build("/addModule/apconfig/service").navigation() as ApConfigService
                service.openHelpPage(this@ApInputWifiInfoActivity)
            }
        })


        findViewById<Button>(ResourceIds2.id.ensure_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logEvent(170043)
                val wifiName = findViewById<TextView>(ResourceIds2.id.wifi_name).text.toString().trim()
                val displayedDeviceName = apConfigInfo?.ssid
                val currentDeviceName = ApConfigManager.getProvider()!!.provideConfig().wifiNamePrefix
                // When the shown name equals the provider's wifiNamePrefix followed by
                // apConfigInfo.ssid (prefix "AP_" plus ssid "123" matches "AP_123"), only the info
                // dialog appears. Nothing is saved or started.
                if (TextUtils.equals(wifiName, currentDeviceName + displayedDeviceName)) {
                    if (infoDialog == null) {
                        infoDialog = DialogUtils.createInfoDialog(this@ApInputWifiInfoActivity)
                    }
                    infoDialog?.show()
                    return
                }
                val fiveGSupport = apConfigInfo?.isFiveGSupported
                // A false value and a null config both count as unsupported, so a 5 GHz connection
                // stops the flow at the Wi‑Fi settings dialog.
                if (fiveGSupport != true) {
                    if (LocationServiceUtils.isConnectedTo5GHz(application)) {
                        if (wifiDialog == null) {
                            wifiDialog = DialogUtils.createWifiSettingsDialog(this@ApInputWifiInfoActivity)
                        }
                        wifiDialog?.show()
                        return
                    }
                }
                // Continues only when AppEnv.isLoggedIn() is true and a usable name was read.
                // Otherwise it falls through to the open-Wi‑Fi dialog at the end.
                if (AppEnv.isLoggedIn()
                        && wifiName.toLowerCase() != "<unknown ssid>" // 未获取到wifi
                        && wifiName.isNotEmpty()) { // 未获取到wifi
                    if (wifiName.isNotBlank()) { // 名字为空白字符
                        val wifiName: String = findViewById<TextView>(ResourceIds2.id.wifi_name).text.toString().trim()
                        val password: String = findViewById<HikClearEditText>(ResourceIds2.id.edit_wifi_password).text.toString().trim()

                        // The presenter store saves the password only when both values are
                        // non-blank. ApConfigDataCacheUtil saves the name even when the password
                        // is empty.
                        if (!wifiName.isBlank() && !password.isBlank()) {
                            WifiInfoPresenterImpl.saveWifiValue(this@ApInputWifiInfoActivity, wifiName, password)
                        }

                        if (!wifiName.isBlank()) {
                            ApConfigDataCacheUtil.saveWifiInfo(this@ApInputWifiInfoActivity, wifiName, password)
                        }
                        // The BSSID is written into the shared config before listeners are
                        // notified, so they see the updated value.
                        val bssid = LocationServiceUtils.getBssid(application)
                        apConfigInfo?.bssid = bssid
                        ApConfigManager.notifyListener()
                        val type = apConfigInfo?.apType
                        // Both private AP types open the local connect screen, and NET_SDK_TRANS
                        // goes through a router path. Any other type starts nothing, though the
                        // credentials are already saved.
                        if (type == AP_TYPE.HIK_PRIVATE || type == AP_TYPE.HIK_PRIVATE_ISAPI) {
                            startActivity(Intent(this@ApInputWifiInfoActivity, NewApConnectDeviceWifiActivity::class.java))
                        } else if (type == AP_TYPE.NET_SDK_TRANS) {
                            ARouter.getInstance().build("/addModule/apconfig/oblatix").navigation()
                        }
                    }
                    return
                }
                // Reached when not logged in, when the name is empty, or when it reads "<unknown
                // ssid>".
                getOpenWifiDialog()?.show()
            }
        })
        findViewById<CheckBox>(ResourceIds2.id.pwd_status_cb).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                updatePasswordVisibility()
            }
        })
        // The box starts unchecked. updatePasswordVisibility is called directly because
        // setChecked(false) on a box that is already unchecked does not fire the listener.
        val pwdCB: CheckBox = findViewById<CheckBox>(ResourceIds2.id.pwd_status_cb)
        pwdCB.setChecked(false)
        updatePasswordVisibility()
        val isFiveGSupported: Boolean? = apConfigInfo?.isFiveGSupported
        // The 5 GHz tips stay visible unless the config explicitly supports 5 GHz; a null config
        // also shows them.
        findViewById<TextView>(ResourceIds2.id.not_support_5G_tips).visibility = if (isFiveGSupported == true) View.GONE else View.VISIBLE
        findViewById<ImageView>(ResourceIds2.id.not_support_5G_img).visibility = if (isFiveGSupported == true) View.GONE else View.VISIBLE
        findViewById<HikClearEditText>(ResourceIds2.id.edit_wifi_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = s?.toString()?.length
                // Confirm is enabled for an empty password or one of at least 8 characters: a
                // length of 0 enables it, 5 disables it, 8 enables it.
                val b: Boolean = (length == null || length == 0 || length >= 8)

                findViewById<Button>(ResourceIds2.id.ensure_btn)?.isEnabled = b
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun getOpenWifiDialog(): AlertDialog? {
        if (openWifiDialog == null) {
            // Index 0 dismisses the dialog and opens system Wi‑Fi settings; index 1 only
            // dismisses. They are passed to DialogUtils in that order.
            var listeners = arrayOf<DialogInterface.OnClickListener>(
                    WifiSettingsClickListener(this@ApInputWifiInfoActivity),
                    DismissClickListener)
            openWifiDialog = DialogUtils.createOpenWifiDialog(this@ApInputWifiInfoActivity, listeners[0], listeners[1])
        }
        return openWifiDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // Read before super.onCreate so the value is already present when views are set up, since
        // initViews reads it to show or hide the 5 GHz tips.
        apConfigInfo = ApConfigManager.getApConfigInfo()
        super.onCreate(savedInstanceState)
        // finish() only schedules the close, so the rest of onCreate still runs with a null
        // config.
        if (apConfigInfo == null) {
            finish()
            LogHelper2.logInfo("ApInputWifiInfoActivity", "AP Config Info CAN'T Be Null!!!")
        }
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {

                // Broadcasts are ignored while the presenter reports enabled.
                val enabled = unionPresenter.enabled
                if (!enabled) {
                    // only refresh while the page is in the foreground
                    if (resumed) refreshWifiState()
                }
            }
        }
        val intentFilter: IntentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(connectivityReceiver, intentFilter)
        // If the permission is granted, onPermissionGranted runs refreshWifiState.
        requestLocationPermission()
        ApInputFragmentDialog().show(supportFragmentManager, "show wifi input")
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        val rootView = findViewById<LinearLayout>(ResourceIds2.id.root_view)
        // Scrolls to the bottom whenever the root view's layout changes, keeping the lower part of
        // the form in view.
        rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                findViewById<ScrollView>(ResourceIds2.id.scroll_view).fullScroll(ScrollView.FOCUS_DOWN)
            }
        })
        // Refreshing on every resume picks up network changes made in system Wi‑Fi settings while
        // the page was hidden.
        refreshWifiState()

    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(connectivityReceiver)
    }

    /**
     * Refreshes the wifi state shown on this page.
     */
    private fun refreshWifiState() {
        // Without the permission nothing changes; onPermissionGranted calls this again once it is
        // granted.
        if (!hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return
        }

        val isLocationEnabled = LocationServiceUtils.isLocationEnabled(this)
        if (isLocationEnabled) { // 位置提供服务已开启
            // Location is on, so any location dialog left by an earlier call is dismissed. It is
            // found by the same tag that was used to show it.
            supportFragmentManager.findFragmentByTag("location_provide_enable_dialog")?.let {
                if (it is DialogFragment) it.dismissAllowingStateLoss()
            }
        } else { // 位置提供服务未开启
            OpenLocationEnableDialog.showDialog(supportFragmentManager, "location_provide_enable_dialog")
            return
        }
        val isUserLoggedIn: Boolean = AppEnv.isLoggedIn()
        // Not logged in: the name is cleared and the open-Wi‑Fi dialog is shown, unless it is
        // already showing from an earlier refresh.
        if (!isUserLoggedIn) {
            findViewById<TextView>(ResourceIds2.id.wifi_name).setText("")
            val alertDialog = getOpenWifiDialog()
            if (alertDialog != null && alertDialog.isShowing) {
                LogHelper2.logDebug("ApInputWifiInfoActivity", "the openWifiDialog is present ,no need to show again!!!")
                return
            }
            alertDialog?.show()
        } else {
            // Logged in: any open-Wi‑Fi dialog is closed before the current network is read.
            getOpenWifiDialog()?.dismiss()
            loadWifiInfo()
        }
    }

    private fun updatePasswordVisibility() {
        val passwordField = findViewById<HikClearEditText>(ResourceIds2.id.edit_wifi_password)
        val checkBox = findViewById<CheckBox>(ResourceIds2.id.pwd_status_cb)
        // Checked means masked and unchecked means plain text. Because the box starts unchecked,
        // the password is visible by default.
        if (checkBox.isChecked) {
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance())
        } else {
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
        }
        // Puts the cursor after the last character, for example after the 9th for a 9-character
        // password.
        findViewById<HikClearEditText>(ResourceIds2.id.edit_wifi_password).setSelection(findViewById<HikClearEditText>(ResourceIds2.id.edit_wifi_password).text.toString().length)
    }

    private fun loadWifiInfo() {
        if (!hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return
        }
        var ssid: String? = WifiInfoPresenterImpl.getCurrentSsid()

        ssid = ssid?.trim()
        // Only a non-blank name that is not Android's "<unknown ssid>" placeholder is shown;
        // anything else clears the field.
        if (ssid != null && !ssid.isBlank() && ssid.toLowerCase() != "<unknown ssid>") {
            findViewById<TextView>(ResourceIds2.id.wifi_name).setText(ssid)
        } else {
            findViewById<TextView>(ResourceIds2.id.wifi_name).setText("")
        }
        // The "<unknown ssid>" placeholder does not return here, so a saved password is still
        // looked up under that name.
        if (ssid == null || ssid.isBlank()) {
            return
        }
        // Prefills the password field with the value saved earlier for this SSID.
        val savedPassword: String = WifiInfoPresenterImpl.getSavedWifiValue(this, ssid)
        findViewById<HikClearEditText>(ResourceIds2.id.edit_wifi_password).setText(savedPassword)
    }

    override fun getCachedView(id: Int): View? {
        // Caches findViewById results by id in a map created on first use. A null result is stored
        // as null, so that id is looked up again on the next call.
        if (viewCache4 == null) {
            viewCache4 = HashMap()
        }
        var view: View? = viewCache4!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache4!!.put(id, view)
            return view
        }
        return view

    }

    /**
     * Holds the activity so the click can start system Wi‑Fi settings after dismissing the dialog.
     */
    private class WifiSettingsClickListener(private val activity: ApInputWifiInfoActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    /**
     * Holds no state, so one shared object serves every dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

}
