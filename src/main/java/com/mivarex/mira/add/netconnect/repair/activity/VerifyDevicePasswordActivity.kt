/*
 * Asks for the device's login name and password. The name field is filled with "admin" by default,
 * and the password is verified against the IPv4 address and port of the SadpDeviceInfo passed in.
 * submitPassword checks the input, shows a waiting dialog and runs PasswordLoginTask
 * asynchronously, with PasswordVerifySubscriber handling the result. returnResult sends the login
 * name and password back with RESULT_OK and closes the screen. The keys it uses match what
 * RepairFindDeviceActivity reads for request code 1. A missing device extra makes onCreate call
 * finish.
 */
package com.mivarex.mira.add.netconnect.repair.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.CheckBox
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.mivarex.ys.pub.widget.HikClearEditText
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import unnamed.AsyncObservable
import com.mivarex.mira.R as ResourceIds

class VerifyDevicePasswordActivity : BaseActivity(), VerifyDevicePasswordContract.View2 {
    private val presenter: VerifyDevicePasswordPresenter by lazy {
        VerifyDevicePasswordPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //强制竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_repair_input_device_password)
        // The device field is declared below, but Kotlin initializes properties at construction,
        // so it already exists when this line runs.
        device = intent.getSerializableExtra("key_sadp_device_info") as SadpDeviceInfo?
        if (device == null) {
            finish()
        }
        findViewById<TitleBar>(ResourceIds.id.title_bar).addBackButton()
        findViewById<TitleBar>(ResourceIds.id.title_bar).setTitle(ResourceIds.string.hc_public_device_password)
        findViewById<HikClearEditText>(ResourceIds.id.device_name_tv).setText("admin")
        // When checked, the password is masked; when unchecked, it is shown as plain text.
        findViewById<CheckBox>(ResourceIds.id.pwd_status_cb).setOnCheckedChangeListener { _, isChecked ->
            findViewById<HikClearEditText>(ResourceIds.id.edit_device_password).transformationMethod = if (isChecked) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
            // Puts the cursor back at the end of the text after the display mode changes.
            findViewById<HikClearEditText>(ResourceIds.id.edit_device_password).setSelection(findViewById<HikClearEditText>(ResourceIds.id.edit_device_password).text.toString().length)
        }
        findViewById<Button>(ResourceIds.id.next_btn).setOnClickListener {
            submitPassword(this)
        }
    }
    //设备信息
    private var device: SadpDeviceInfo? = null

    /**
     * Sends the values back under the keys "password" and "loginName", which the caller reads on
     * RESULT_OK.
     */
    override fun returnResult(userName: String, password: String) {
        val intent = Intent()
        intent.putExtra("password", password)
        intent.putExtra("loginName", userName)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    companion object {
        /**
         * 检查密码
         */
        private fun submitPassword(activity2: VerifyDevicePasswordActivity) {
            val ip = activity2.device?.ipV4Address!!
            val port = activity2.device?.port!!

            // Both inputs are trimmed, so input made only of spaces counts as blank.
            val loginName = activity2.findViewById<HikClearEditText>(ResourceIds.id.device_name_tv).text.toString().trim()
            val devicePassword = activity2.findViewById<HikClearEditText>(ResourceIds.id.edit_device_password).text.toString().trim()
            // The password is checked before the login name, so if both are blank only the
            // password error toast is shown.
            if (devicePassword.isBlank()) {
                activity2.showToast(ResourceIds.string.kErrorDevicePasswordNull)
                return
            }
            if (loginName.isBlank()) {
                activity2.showToast(ResourceIds.string.kErrorDeviceUserNameNull)
                return
            }
            activity2.presenter.let {
                // The waiting dialog is shown before the task starts. The subscriber gets the name
                // and password so it can report them once verification ends.
                it.view.showWaitingDialog()
                it.subscribeAsync(AsyncObservable.fromCallable(VerifyDevicePasswordPresenter.PasswordLoginTask(ip, port, loginName, devicePassword)), VerifyDevicePasswordPresenter.PasswordVerifySubscriber(it, loginName, devicePassword))
            }
        }
    }



    /**
     * Hides the keyboard on every close path, including the one in returnResult.
     */
    override fun finish() {
        hideInputMethod()
        super.finish()
    }

}
