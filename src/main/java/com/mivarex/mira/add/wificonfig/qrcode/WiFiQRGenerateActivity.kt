/*
 * Collects a Wi-Fi name, password and encryption type and renders them as a QR code image. On each
 * resume it first requires a Wi-Fi connection. If coarse location is granted, it then checks that
 * location services are on before the presenter loads the current network, whose results arrive
 * through the contract callbacks showSsid, showWifiInfo and showWifiDisabled. The watcher and
 * listener classes write into wifiName and wifiPassword and call back through the companion
 * helpers, so the generate button's state is recomputed after every edit. Generating swaps the
 * input layout for the image layout, and back or the scanned button then leave that state
 * according to launchMode.
 */
package com.mivarex.mira.add.wificonfig.qrcode

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.app.DialogFragment
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.mivarex.ys.pub.OpenLocationEnableDialog
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity
import com.mivarex.mira.add.wificonfig.constants.WiFiEncyptType
import com.mivarex.ys.pub.widget.HikClearEditText
import com.videogo.app.BaseActivity
import com.videogo.common.NetworkManager
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import com.videogo.util.WifiInfoUtils
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TitleBar

import pub.devrel.easypermissions.EasyPermissions

import unnamed.AddDeviceData
import unnamed.LocationServiceUtils
import unnamed.Logger2
import unnamed.OperationCallback
import com.mivarex.mira.R as ResourceIds

class WiFiQRGenerateActivity : BaseActivity(), View.OnClickListener, WiFiQRGenerateContract.WiFiQRGenerateView  {
    // Mode 0 continues to SmartAddCameraActivity after scanning, mode 1 just closes this screen
    private var launchMode: Int = 1
    /**
     * Holds the trimmed field text. The field is internal so the text watchers can write it
     * directly.
     */
    internal var wifiName: String? = ""
    internal var wifiPassword: String? = ""
    /**
     * Starts at NONE, so only a name is needed to enable generation until a type is chosen or
     * loaded.
     */
    internal var encryptionType : WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX? = WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
    /**
     * Bound to the main thread here and used only for the delayed form reset after leaving for
     * SmartAddCameraActivity.
     */
    private val handler : Handler = Handler()
    /**
     * Created on first use, which is either the location check or the generate click.
     */
    private val presenter : WiFiQRGeneratePresenter by lazy {
        WiFiQRGeneratePresenter(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.wifi_qr_config_layout)
        // A missing extra falls back to 1, the close-only mode.
        launchMode  = intent.getIntExtra("key_mode", 1);
        findViewById<TitleBar>(ResourceIds.id.title_bar).addBackButton(BackClickListener(this))
        findViewById<TitleBar>(ResourceIds.id.title_bar).setTitle(ResourceIds.string.kWiFiConfigTool);
        val passwordEditText = findViewById<HikClearEditText>(ResourceIds.id.wifi_password_edittext)
        val passwordStatusCheckbox = findViewById<CheckBox>(ResourceIds.id.password_status_iv)
        // Matches PasswordVisibilityListener's mapping: a checked box means masked.
        passwordEditText.transformationMethod = if (passwordStatusCheckbox.isChecked)
            PasswordTransformationMethod.getInstance()
        else
            HideReturnsTransformationMethod.getInstance()
        // Mode 1 always hides the doorbell hint. Mode 0 shows it only for the first-general
        // wireless doorbell type. Otherwise the layout's own visibility stays.
        when(launchMode) {
            1
            -> {
                findViewById<TextView>(ResourceIds.id.doorbell_hint).visibility = View.GONE
            }

            0
            -> {
                val deviceType = AddDeviceData.getInstance().addDeviceType
                if (deviceType == AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS) {
                    findViewById<TextView>(ResourceIds.id.doorbell_hint).visibility = View.VISIBLE
                }
            }
            else -> {}
        }
        // The Wi-Fi linking tips appear only in mode 0.
        findViewById<LinearLayout>(ResourceIds.id.link_wifi_tips).visibility = if (launchMode != 0) View.GONE else View.VISIBLE
        findViewById<HikClearEditText>(ResourceIds.id.wifi_name_edittext).addTextChangedListener(WifiNameWatcher(this))
        findViewById<HikClearEditText>(ResourceIds.id.wifi_password_edittext).addTextChangedListener(WifiPasswordWatcher(this))
        findViewById<CheckBox>(ResourceIds.id.password_status_iv).setOnCheckedChangeListener(PasswordVisibilityListener(this))
        findViewById<LinearLayout>(ResourceIds.id.encryption_type_tablerow).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.id.wifi_generate_textview).setOnClickListener(this)
        findViewById<Button>(ResourceIds.id.scaned_btn).setOnClickListener(this)
        findViewById<BottomLineTextView>(ResourceIds.id.change_wifi_btn).setOnClickListener(this)
        requestLocationPermission()
    }

    override fun isNeedRequestPermission(): Boolean {
        return false
    }

    /**
     * The callback's onStart goes straight to the location-service check, onError closes the
     * screen, and onSuccess starts this request again.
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

                override fun onError() {
                    finish()
                }
            },Manifest.permission.ACCESS_COARSE_LOCATION
        );
    }

    override fun onResume() {
        super.onResume()

        // Without Wi-Fi, a non-cancelable dialog offers either Wi-Fi settings or closing the
        // screen. Returning early skips the location and Wi-Fi load until a later resume finds
        // Wi-Fi.
        if (!NetworkManager.instance.isWifiNetwork()) {
            AlertDialog.Builder(this)
                .setTitle(ResourceIds.string.hc_add_auto_wifi_dialog_title_wifi_required)
                .setMessage(ResourceIds.string.hc_add_please_open_wifi_network)
                .setPositiveButton(ResourceIds.string.hc_add_auto_wifi_dialog_btn_wifi,WifiSettingsDialogListener(this))
                .setNegativeButton(ResourceIds.string.hc_public_cancel, CancelDialogListener(this))
                .setCancelable(false).create().show()
            return
        }

        // With permission already held, each resume reloads the network info. This also covers
        // returning from the Wi-Fi or location settings screens.
        if (EasyPermissions.hasPermissions(this, *arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            ensureLocationEnabled()
            return
        }

    }

    private fun ensureLocationEnabled() {
        if (LocationServiceUtils.isLocationEnabled(this)) {
            // The same tag is used to show the dialog below, so a dialog left from an earlier
            // resume is found and removed once location is on.
            val locationEnableDialogFragment: DialogFragment? = supportFragmentManager.findFragmentByTag("location_provide_enable_dialog") as? DialogFragment
            locationEnableDialogFragment?.dismissAllowingStateLoss()
            presenter.loadWifiInfo(this)
        } else {
            OpenLocationEnableDialog.showDialog(supportFragmentManager, "location_provide_enable_dialog")
        }
    }

    private fun refreshGenerateButton() {
        // With encryption, both fields must be non-empty. For example, name "Home" and password ""
        // under WPA disables the button, while under NONE it enables it. A null type counts as
        // encrypted here because null differs from NONE.
        if (encryptionType != WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE) {
            findViewById<TextView>(ResourceIds.id.wifi_generate_textview).isEnabled = (wifiName != null && wifiPassword != null && wifiName?.length != 0 && wifiPassword?.length != 0)
        } else {
            findViewById<TextView>(ResourceIds.id.wifi_generate_textview).isEnabled = (wifiName != null && wifiName?.length != 0)
        }
    }

    private fun refreshEncryptionView() {
        if (encryptionType != null) {
            // The label is looked up by enum ordinal, so encryptTypeNames must list names in the
            // same order as the enum.
            findViewById<TextView>(ResourceIds.id.encryption_type_textview).setText(WiFiEncyptType.encryptTypeNames[encryptionType?.ordinal as Int])
        }
        if (encryptionType != WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE) {
            findViewById<HikClearEditText>(ResourceIds.id.wifi_password_edittext).isEnabled = true
        } else {
            // Choosing NONE clears the password field. The password watcher then sets wifiPassword
            // to empty and recomputes the button.
            findViewById<HikClearEditText>(ResourceIds.id.wifi_password_edittext).setText("")
            findViewById<HikClearEditText>(ResourceIds.id.wifi_password_edittext).isEnabled = false
        }
    }

    override fun onClick(view : View) {
        when (view.id) {
            ResourceIds.id.encryption_type_tablerow -> {
                // The dialog opens with the current type preselected and reports the choice back
                // through the listener.
                EncyptionTypeChooseFragmentDialog.show(supportFragmentManager,
                    encryptionType, object : EncyptionTypeChooseFragmentDialog.EncryptionTypeListener {
                    override fun onEncryptionTypeSelected(type: WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX) {
                        encryptionType = type
                        refreshEncryptionView()
                    }
                })
            }

            ResourceIds.id.wifi_generate_textview -> {
                // The entered network is saved before the code is built, whatever the presenter
                // later does.
                WifiInfoUtils.saveWifiInfo(this, wifiName, wifiPassword);
                val encryptionTypeView = findViewById<TextView>(ResourceIds.id.encryption_type_textview)
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (inputMethodManager.isActive) {
                    // Any view in this window supplies a usable token, so the encryption label's
                    // token serves to hide the keyboard.
                    inputMethodManager.hideSoftInputFromWindow(encryptionTypeView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                // The result comes back through showQRCode, which swaps the form for the image.
                presenter.generateQRCode(this, wifiName, wifiPassword, encryptionType)
            }

            ResourceIds.id.scaned_btn -> {
                when(launchMode) {
                    0 -> {
                        // The form is restored 400 ms later, so it is already reset behind the
                        // next screen if the user navigates back.
                        handler.postDelayed(Runnable() {
                            findViewById<LinearLayout>(ResourceIds.id.input_layout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(ResourceIds.id.qr_image_layout).visibility = View.GONE
                        }, 400)
                        // Records in the shared add-device data that this device is being
                        // configured by a QR bitmap, for the next screen to read.
                        AddDeviceData.getInstance().netConfigType = NetConfigType.QRCODE_BITMAP
                        val intent = Intent(this, SmartAddCameraActivity::class.java)
                        // CLEAR_TOP reuses an existing SmartAddCameraActivity in the task and
                        // finishes the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                    1 -> {
                        finish()
                    }
                    else -> {}
                }
            }

            ResourceIds.id.change_wifi_btn -> {
                // onResume reloads the network after the user returns from settings.
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            else  -> {}
        }
    }

    override fun onBackPressed() {
        // While a QR code is displayed, back returns to the input form. Only from the form does
        // back close the screen.
        if (findViewById<LinearLayout>(ResourceIds.id.qr_image_layout)?.visibility == View.VISIBLE) {
            findViewById<LinearLayout>(ResourceIds.id.qr_image_layout)?.visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.id.input_layout)?.visibility = View.VISIBLE
        } else {
            finish()
        }
    }

    override fun showQRCode(bitmap: Bitmap) {
        if (bitmap == null) {
            return
        }

        run {
            // The hint dialog receives launchMode so its content can follow the same mode as the
            // scanned button.
            ScanQRCodeHintDialogFragment.show(supportFragmentManager, launchMode)
            findViewById<LinearLayout>(ResourceIds.id.input_layout).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.id.qr_image_layout).visibility = View.VISIBLE
            findViewById<ImageView>(ResourceIds.id.qr_image).setImageBitmap(bitmap)
        }
    }

    override fun showSsid(ssid: String) {
        // Setting the field text also runs WifiNameWatcher, which overwrites wifiName with the
        // trimmed text, for example " Home " becomes "Home".
        wifiName = ssid
        findViewById<HikClearEditText>(ResourceIds.id.wifi_name_edittext).setText(wifiName)
    }

    /**
     * Fills all three values from a loaded network.
     */
    override fun showWifiInfo(ssid: String, password: String, encryptionType: WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX) {
        wifiName = ssid
        wifiPassword = password
        this.encryptionType = encryptionType
        findViewById<HikClearEditText>(ResourceIds.id.wifi_name_edittext).setText(wifiName)
        findViewById<HikClearEditText>(ResourceIds.id.wifi_password_edittext).setText(password)
        // If the loaded type is NONE, this clears the password that was just placed in the field.
        refreshEncryptionView()
        refreshGenerateButton()
    }

    /**
     * Keeps the form consistent with whatever values are already held when no Wi-Fi details are
     * available.
     */
    override fun showWifiDisabled() {
        refreshEncryptionView()
        refreshGenerateButton()
    }

    companion object {
        /**
         * Lets the watcher classes reach the private refreshGenerateButton.
         */
        @JvmStatic
        fun onWifiNameChanged(activity: WiFiQRGenerateActivity) {
            activity.refreshGenerateButton()
        }

        /**
         * Lets CancelDialogListener hide the keyboard through the activity before finishing it.
         */
        @JvmStatic
        fun hideKeyboard(activity: WiFiQRGenerateActivity) {
            activity.hideInputMethod();
        }
    }
}
