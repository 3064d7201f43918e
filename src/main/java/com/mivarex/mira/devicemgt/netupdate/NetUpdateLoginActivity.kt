/*
 * Lets the user log in to a device on its local network address and start a version update for it.
 * onCreate finds the device by the serial in the intent and fills the form from its saved
 * credentials and address. A tap on update checks the form, logs in on a background chain and, on
 * success, asks UpdateDownloadManager for an update check. The result of that check comes back as
 * an UpdateEvent on the main thread, which either opens NetUpdateActivity or reports failure. The
 * waiting dialog shown at the tap stays up until one of those outcomes closes it.
 */
package com.mivarex.mira.devicemgt.netupdate

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.HCNetSDKException
import com.videogo.util.Utils
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import rx.functions.Func0
import unnamed.DeviceManager
import rx.Observable
import org.greenrobot.eventbus.Subscribe
import rx.Subscriber
import unnamed.UpdateDownloadManager
import unnamed.UpdateEvent

class NetUpdateLoginActivity : BaseActivity() {

    /**
     * Set once in onCreate; if no device matches, the activity finishes at once, so later code
     * assumes it is non-null.
     */
    private var deviceInfo: DeviceInfoEx? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        // Registered before the null check, so onDestroy still unregisters even when the activity
        // finishes early.
        EventBus.getDefault().register(this)
        setContentView(R.layout.net_update_login_activity)
        deviceInfo = DeviceManager.getInstance()
            .getDeviceBySerial(intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID"))
        if (deviceInfo == null) {
            finish()
            return
        }
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.detail_version)
        val passwordLayout = findViewById<MultiEditTextLayout>(R.id.password_multi_edit_layout)
        passwordLayout.setEyeEnable(true)
        // A device with no saved username gets "admin" in the form instead of an empty field.
        if (deviceInfo!!.username.isNullOrEmpty()) {
            findViewById<EditText>(R.id.username_et).setText("admin")
        } else {
            findViewById<EditText>(R.id.username_et).setText(deviceInfo!!.username)
        }
        findViewById<EditText>(R.id.password_et).setText(deviceInfo!!.password)
        findViewById<EditText>(R.id.local_ip_et).setText(deviceInfo!!.localIp)
        // The port field is left blank when hiddnsDeviceInfo or its port is null, and the click
        // handler then rejects the form.
        deviceInfo!!.hiddnsDeviceInfo?.port?.let { findViewById<EditText>(R.id.local_port_et).setText(it.toString()) }
        findViewById<TextView>(R.id.update_tv).setOnClickListener(UpdateClickListener())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Events for other devices are ignored. Any event for this device clears its updating flag.
     * Only states 5 and 4 close the waiting dialog, so other states leave it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateEvent) {
        if (event.deviceId != deviceInfo!!.deviceId) return
        deviceInfo!!.setUpdating(false)
        if (event.updateInfo.state == 5) {
            dismissWaitingDialog()
            val intent = Intent(this, NetUpdateActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo!!.serialNumber)
            intent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", 1)
            intent.putExtra("com.videogoEXTRA_DEVICE_IS_AUTO_UPDATE", true)
            startActivity(intent)
            finish()
        } else if (event.updateInfo.state == 4) {
            dismissWaitingDialog()
            showToast(R.string.upgraded_failed)
        }
    }

    /**
     * Checks username, then password, then address. The first empty field shows its toast and
     * stops the tap.
     */
    private inner class UpdateClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val localIp = findViewById<EditText>(R.id.local_ip_et).text.toString()
            val localPort = findViewById<EditText>(R.id.local_port_et).text.toString()
            val username = findViewById<EditText>(R.id.username_et).text.toString()
            val password = findViewById<EditText>(R.id.password_et).text.toString()
            if (username.isEmpty()) {
                showToast(R.string.login_user_name_is_null)
                return
            }
            if (password.isEmpty()) {
                showToast(R.string.login_password_is_null)
                return
            }
            if (localIp.isEmpty() || localPort.isEmpty()) {
                showToast(R.string.company_addr_is_empty)
                return
            }
            // Text that is not a whole number or exceeds Int range is reported as an invalid
            // address; only emptiness is checked above.
            deviceInfo!!.localPort = localPort.toIntOrNull() ?: run { showToast(R.string.company_addr_is_empty); return }
            showWaitingDialog()
            // Deferred so the writes and the blocking login run only on subscription, on the
            // schedulers set by Utils.applySchedulers.
            val ob = Observable.defer(Func0 {
                deviceInfo!!.username = username
                deviceInfo!!.password = password
                // -1 means the login on the device failed
                val loginResult = deviceInfo!!.login()
                if (loginResult != -1) {
                    // The update check only starts after a successful login. Its outcome is
                    // handled in onEventMainThread, not in this chain.
                    UpdateDownloadManager.getInstance().checkUpdate(deviceInfo!!)
                }
                return@Func0 Observable.just(loginResult)
            }).compose(Utils.applySchedulers())
            ob.subscribe(object : Subscriber<Any?>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    if (e is HCNetSDKException)
                        // Error code 330001 is reported as a wrong password, and any other
                        // HCNetSDKException as a connection failure.
                        if (e.errorCode != 330001) {
                            showToast(R.string.hc_public_kNetDvrErrorNetworkConnectFail)
                        } else {
                            showToast(R.string.device_login_password_error)
                        }
                    else showToast(R.string.hc_public_operational_fail)
                    dismissWaitingDialog()
                }

                override fun onNext(any: Any?) {
                    // A successful login emits something other than -1 and does nothing here,
                    // keeping the dialog open for the UpdateEvent.
                    if (any == -1) {
                        dismissWaitingDialog()
                        showToast(R.string.device_login_password_error)
                    }
                }
            })
        }
    }
}
