/*
 * Lets the user enter the Wi-Fi name and password that a device should join through smart
 * configuration, then sends them on to the next step of adding the device. onCreate fills in the
 * SSID and any stored password, uses AddDeviceData and the "from device setting" flag to hide the
 * wired and QR-code links, wires up the clicks, and starts the location permission request. On
 * every resume the SSID label is cleared: if the phone is not on Wi-Fi, a dialog blocks the
 * screen, and otherwise the label is refilled only once location permission is held and location
 * services are on. Next saves the password under its SSID, marks the config type as SMART_CONFIG
 * and moves on, either through an ARouter route or to SmartAddCameraActivity. The three listener
 * classes keep a reference to this activity and look up its views by id.
 */
package com.mivarex.mira.add.wificonfig.smartconfig

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.wifi.configuration.BaseUtil
import com.mivarex.ys.pub.OpenLocationEnableDialog
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity
import com.mivarex.mira.add.netconnect.WiredConnectConfirmActivity
import com.mivarex.mira.add.wificonfig.qrcode.WiFiQRGenerateActivity
import com.mivarex.ys.pub.widget.HikClearEditText
import com.videogo.app.BaseActivity
import com.videogo.common.NetworkManager
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import com.videogo.util.WifiInfoUtils
import com.videogo.widget.BottomLineTextView

import pub.devrel.easypermissions.EasyPermissions

import unnamed.LocationServiceUtils
import unnamed.OperationCallback
import unnamed.Logger2
import com.mivarex.mira.R as ResourceIds
import unnamed.AddDeviceData

class AutoWifiNetConfigActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set once in onCreate from the "key_is_from_device_setting" extra, defaulting to false; when
     * true it changes the title, hides the extra links and makes Next take the ARouter route.
     */
    private var mIsFromDevcieSettting: Boolean = false

    /**
     * Asks for coarse location through checkAndRequestPermission. The callback's onStart goes on
     * to check location services, and its onError closes the screen.
     */
    fun requestLocationPermission() {
        checkAndRequestPermission(
            object : OperationCallback {
                override fun onStart() {
                    ensureLocationEnabled()
                }

                override fun onSuccess() {
                    requestLocationPermission()
                    Logger2.log("WifiGenerate", "onPermissionsDenied()")

                }

                override fun onError() = finish()
            },
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.auto_wifi_net_config)
        mIsFromDevcieSettting = intent.getBooleanExtra("key_is_from_device_setting", false)
        if (mIsFromDevcieSettting) {
            findViewById<TextView>(ResourceIds.id.tvTitle).text = resources.getString(ResourceIds.string.auto_wifi_cer_config_title1)
        } else {
            findViewById<TextView>(ResourceIds.id.tvTitle).setText(ResourceIds.string.auto_wifi_cer_config_title2)
        }
        val ssid: String? = BaseUtil.getWifiSSID(this)
        findViewById<TextView>(ResourceIds.id.tvSSID).text = ssid
        // A checked box masks the password and an unchecked one shows it in plain text, the same
        // mapping that PasswordToggleListener applies when the box changes.
        findViewById<HikClearEditText>(ResourceIds.id.edtPassword).transformationMethod =
            if (findViewById<CheckBox>(ResourceIds.id.pwd_status_cb).isChecked) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
        // Prefills the password stored for the current SSID, the value that the Next button saves
        // through saveWifiPassword.
        findViewById<HikClearEditText>(ResourceIds.id.edtPassword).setText(
            WifiInfoUtils.getWifiPassword(
                this,
                BaseUtil.getWifiSSID(this)
            )
        )
        // The wired link is hidden only for the DOORBELL_FIRST_GENERAL_WIRELESS type and shown for
        // every other type.
        if (AddDeviceData.getInstance().addDeviceType == AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS){
            findViewById<BottomLineTextView>(ResourceIds.id.wired_btn).visibility = View.GONE

        }else{
            findViewById<BottomLineTextView>(ResourceIds.id.wired_btn).visibility = View.VISIBLE
        }

        // Runs after the doorbell check, so in the device-setting flow the wired link stays hidden
        // whatever the device type.
        if (mIsFromDevcieSettting) {
            findViewById<TextView>(ResourceIds.id.tipTop).visibility = View.GONE

            findViewById<BottomLineTextView>(ResourceIds.id.wired_btn).visibility = View.GONE
            findViewById<BottomLineTextView>(ResourceIds.id.qrcode_configwifi_tv).visibility = View.GONE

        }
        // Wired devices also lose the QR-code option, regardless of the flow.
        if (AddDeviceData.getInstance().isWired()) {
            findViewById<BottomLineTextView>(ResourceIds.id.qrcode_configwifi_tv).visibility = View.GONE

        }
        findViewById<Button>(ResourceIds.id.btnNext).setOnClickListener(this)
        findViewById<Button>(ResourceIds.id.btnBack).setOnClickListener(this)
        findViewById<BottomLineTextView>(ResourceIds.id.wired_btn).setOnClickListener(this)
        findViewById<BottomLineTextView>(ResourceIds.id.qrcode_configwifi_tv).setOnClickListener(this)

        findViewById<CheckBox>(ResourceIds.id.pwd_status_cb).setOnCheckedChangeListener(PasswordToggleListener(this))
        // Called last, after the views and listeners are set up, because its callback writes the
        // SSID into tvSSID.
        requestLocationPermission()
    }

    override fun onResume() {
        super.onResume()
        // Clears any SSID left from before, so the label shows a network name only after
        // ensureLocationEnabled refills it below.
        findViewById<TextView>(ResourceIds.id.tvSSID).text = ""
        if (!NetworkManager.instance.isWifiNetwork()) {
            findViewById<TextView>(ResourceIds.id.tvSSID).text = ""
            // The dialog cannot be cancelled. Its positive button opens the system Wi-Fi settings
            // and its negative button leaves through btnBack, so the user cannot stay on this
            // screen without Wi-Fi. The return skips the location check.
            AlertDialog.Builder(this)
                .setTitle(ResourceIds.string.hc_add_auto_wifi_dialog_title_wifi_required)
                .setMessage(ResourceIds.string.hc_add_please_open_wifi_network)
                .setPositiveButton(
                    ResourceIds.string.hc_add_auto_wifi_dialog_btn_wifi,
                    WifiSettingsListener(this)
                )
                .setNegativeButton(ResourceIds.string.hc_public_cancel, BackClickListener(this))
                .setCancelable(false)
                .create()
                .show()
            return
        }
        // Without the permission, tvSSID stays empty until the permission flow started in onCreate
        // reaches ensureLocationEnabled.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ensureLocationEnabled()
        }
    }

    // Shows the SSID when location services are on, otherwise asks the user to enable them
    private fun ensureLocationEnabled() {
        // When location is on, any enable prompt shown earlier under the same tag is found and
        // dismissed, so coming back from settings with location enabled removes the prompt.
        if (LocationServiceUtils.isLocationEnabled(this)) {
            (supportFragmentManager.findFragmentByTag("location_provide_enable_dialog")
                    as? DialogFragment)
                ?.dismissAllowingStateLoss()
            findViewById<TextView>(ResourceIds.id.tvSSID).text = BaseUtil.getWifiSSID(this)
        } else {
            OpenLocationEnableDialog.showDialog(supportFragmentManager, "location_provide_enable_dialog")
        }
    }

    override fun onClick(v: View) {
        val id: Int = v.getId()
        var ssid: String? = null
        when (id) {
            ResourceIds.id.btnNext -> {
                // The SSID comes from the label, so it is "" when location services were off or
                // the label was never refilled.
                ssid = findViewById<TextView>(ResourceIds.id.tvSSID).text.toString()
                val pwd: String = findViewById<HikClearEditText>(ResourceIds.id.edtPassword).text.toString()

                // Stored per SSID, so the next time this network is current, onCreate prefills
                // this password.
                WifiInfoUtils.saveWifiPassword(this, ssid, pwd)
                // Set before both branches, so whichever screen comes next sees SMART_CONFIG in
                // AddDeviceData.
                AddDeviceData.getInstance().netConfigType = NetConfigType.SMART_CONFIG
                if (mIsFromDevcieSettting) {

                    // The device-setting flow passes serial number, verify code and model from
                    // AddDeviceData along with the entered credentials, and sets the
                    // from-device-setting flag to true.
                    ARouter.getInstance().build("/autowifi/offline", "hcDeviceAdd")
                        .withString("com.videogoEXTRA_SERIAL_NO", AddDeviceData.getInstance().serialNo())
                        .withString("com.videogoEXTRA_VERIFY_CODE", AddDeviceData.getInstance().verifyCode())
                        .withString("com.videogo.EXTRA_DEVICE_TYPE", AddDeviceData.getInstance().deviceModel)
                        .withString("com.videogoEXTRA_WIFI_SSID", ssid)
                        .withString("com.videogoEXTRA_WIFI_PWD", pwd)
                        .withBoolean("com.videogoEXTRA_DEVICE_IS_FROM_DEVICE_SETTING", true)
                        .navigation()
                } else {

                    val intent = Intent(this, SmartAddCameraActivity::class.java)
                    // CLEAR_TOP reuses an existing SmartAddCameraActivity in the task and removes
                    // the activities above it.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("key_wifi_ssid", ssid)
                    intent.putExtra("key_wifi_password", pwd)
                    intent.putExtra("key_is_from_device_settting", false)
                    startActivity(intent)
                }
            }
            ResourceIds.id.btnBack -> {
                onBackPressed()
            }
            ResourceIds.id.qrcode_configwifi_tv -> {

                val it = Intent(this, WiFiQRGenerateActivity::class.java)
                it.putExtra("key_mode", 0)
                startActivity(it)

            }
            ResourceIds.id.wired_btn -> {
                // Switches the shared config type to LINE_CONNECT, so the wired screen and later
                // steps see the wired choice.
                AddDeviceData.getInstance().netConfigType = NetConfigType.LINE_CONNECT
                val it = Intent(this, WiredConnectConfirmActivity::class.java)
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(it)
            }
        }
    }

    override fun onBackPressed() {
        // btnBack and the dialog's cancel button both reach this method, so the keyboard is hidden
        // on every way back.
        hideInputMethod()
        super.onBackPressed()
    }

    companion object
}
