/*
 * Looks for a device on the local network by the serial number from the intent, then decides where
 * to go based on the found device's status. Statuses 1 and 2 open the activation route with
 * request code 2. Status 3 needs an admin password: it is taken from AddDeviceData if one is
 * stored, or asked for through VerifyDevicePasswordActivity with request code 1. Results from
 * those screens update verifyCode, devicePassword and loginName. navigateToNetRepair then passes
 * these values and the found SadpDeviceInfo to NetRepairActivity. A failed search shows a dialog
 * whose confirm button searches again.
 */
package com.mivarex.mira.add.netconnect.repair.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BaseActivity
import com.videogo.util.JsonUtils
import com.videogo.widget.TitleBar
import unnamed.AddDeviceData
import unnamed.Logger2
import com.mivarex.mira.R as ResourceIds
import unnamed.finishWithFadeAnimation
import unnamed.getBooleanExtraOrDefault
import unnamed.getStringExtraOrDefault
import unnamed.getStringExtraOrEmpty

/**
 * The screen is opened through this ARouter path. It implements View2, so the presenter's search
 * results are delivered to onDeviceFound and showNotInSameLan.
 */
@Route(path = "/addModule/net/repair")
class RepairFindDeviceActivity : BaseActivity(), RepairFindDeviceContract.View2 {
    /**
     * Lazy, so the presenter is created on the first startSearch call.
     */
    private val presenter: RepairFindDevicePresenter by lazy {
        RepairFindDevicePresenter(this)
    }
    /**
     * Stays null until onDeviceFound runs. navigateToNetRepair sends whatever value it holds at
     * that time.
     */
    private var sadpDeviceInfo: SadpDeviceInfo? = null
    private var serialNo: String = ""
    private var verifyCode: String = ""
    private var isAddingProcess: Boolean = true//是否是添加流程
    /**
     * Stays "admin" unless the password screen's result (request code 1) supplies a different
     * login name.
     */
    private var loginName = "admin"
    private var devicePassword = ""//设备密码

    override fun onCreate(savedInstanceState: Bundle?) {
        //强制竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_repair_find_device)
        serialNo = (intent.getStringExtra(DEVICE_SERIAL_NO))
        verifyCode = intent.getStringExtraOrDefault(DEVICE_VERIFY_CODE, "")
        isAddingProcess = intent.getBooleanExtraOrDefault(IS_ADDING_PROCESS, true)
        if (serialNo.isBlank()) {
            finish()
            Logger2.e(RepairFindDeviceActivity::class.java.simpleName, "device serialNo is needed!!")
        }
        findViewById<TitleBar>(ResourceIds.id.title_bar).addBackButton()
        findViewById<TitleBar>(ResourceIds.id.title_bar).setTitle(ResourceIds.string.add_net_repair)
        startSearch()
    }

    /**
     * Called from onCreate and again from the retry dialog. It shows the progress bar before
     * asking the presenter to search.
     */
    private fun startSearch() {
        val progressView =findViewById<ProgressBar>(ResourceIds.id.search_progress)
        progressView.visibility = View.VISIBLE
        presenter.searchDevice(serialNo)
    }


    /**
     * Request code 2 comes from the activation route and request code 1 from
     * VerifyDevicePasswordActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2 -> {
                //刷新验证码
                data?.let {
                    // In this result, "password" holds the verification code and "adminPassword"
                    // holds the device password.
                    val password = it.getStringExtraOrEmpty("password")
                    val devicePassword = it.getStringExtraOrEmpty("adminPassword")
                    //有校验码时
                    if (!password.isBlank()) {
                        verifyCode = password
                    }
                    //有密码改变时
                    if (!devicePassword.isBlank()) {
                        this.devicePassword = devicePassword
                        // Stores the password in AddDeviceData so that a later status-3 device can
                        // read it instead of prompting again.
                        AddDeviceData.getInstance().adminPwd = devicePassword
                    }
                }

                // Result 2 with data continues to the repair screen, and results 1 or 3 close this
                // screen. Any other result, for example RESULT_CANCELED (0), leaves this screen
                // open.
                if(resultCode == 2){
                    data?.let {
                        navigateToNetRepair()
                    }
                }else if(resultCode == 3 || resultCode == 1){
                    finish()
                }
            }

            1 ->{
                // If the result is OK but data is null, nothing happens and this screen stays
                // open.
                if(resultCode == Activity.RESULT_OK){
                    data?.let {
                        val password = it.getStringExtra("password")
                        this.devicePassword = password
                        AddDeviceData.getInstance().adminPwd = password
                        // Falls back to "admin" when the password screen sends no login name.
                        loginName = it.getStringExtraOrDefault("loginName", "admin")
                        navigateToNetRepair()
                    }
                }else{
                    finish()
                }
            }


        }
    }

    /**
     * These extra keys must match the ones NetRepairActivity reads.
     */
    private fun navigateToNetRepair() {
        val intent = Intent(this@RepairFindDeviceActivity, NetRepairActivity::class.java)
        intent.putExtra("key_verify_code", verifyCode)
        intent.putExtra("key_device_password", devicePassword)
        intent.putExtra("key_is_adding_device", isAddingProcess)
        intent.putExtra("key_sadp_device_info", sadpDeviceInfo)
        intent.putExtra("key_login_name", loginName)
        startActivity(intent)
        // Closes this screen, so going back from the repair screen does not return here.
        finishWithFadeAnimation()
    }


    override fun onDeviceFound(deviceInfo: SadpDeviceInfo) {
        // The device is stored before the isFinishing check, so a later navigateToNetRepair still
        // has it.
        this.sadpDeviceInfo = deviceInfo
        Logger2.d(RepairFindDeviceActivity::class.java.simpleName, JsonUtils.toJson(deviceInfo))
        // Stops routing when the screen is already closing.
        if (isFinishing)
            return
        //查找到设备后跳转到另一个页面
        when (deviceInfo.status) {
            // Status 1 and status 2 both open the activation route. Its result comes back under
            // request code 2.
            1 -> {
                ARouter.getInstance().build("/addComponentModule/device/active").withSerializable("key_sadp_device_info", deviceInfo).navigation(this,2)
            }
            2 -> {
                ARouter.getInstance().build("/addComponentModule/device/active").withSerializable("key_sadp_device_info", deviceInfo).navigation(this,2)
            }
            // Any status other than 1, 2 or 3 starts no navigation, so the progress bar stays
            // visible.
            3 -> {
                // Reuses a password stored earlier. If it is empty, the password screen is opened
                // instead.
                devicePassword = AddDeviceData.getInstance().adminPwd
                if (TextUtils.isEmpty(devicePassword)) {
                    val intent2Verify = Intent(this, VerifyDevicePasswordActivity::class.java)
                    intent2Verify.putExtra("key_sadp_device_info", deviceInfo)
                    startActivityForResult(intent2Verify, 1)
                    // Returns here so that navigation waits for the result of request code 1.
                    return
                }
                navigateToNetRepair()
            }

        }

    }


    /**
     * Hides the progress bar before the dialog appears.
     */
    override fun showNotInSameLan() {
        findViewById<ProgressBar>(ResourceIds.id.search_progress).visibility = View.GONE
        //不在局域网

        val dialog = AlertDialog.Builder(this)
                .setMessage(ResourceIds.string.add_not_in_same_local_net)
                .setPositiveButton(ResourceIds.string.hc_public_confirm) { dialog, _ ->
                    dialog.dismiss()
                    // The confirm button dismisses the dialog and searches again.
                    startSearch()
                }.setCancelable(false)
                .create()
        // The dialog is not cancelable, so confirming and searching again is the only way out of
        // it.
        dialog.show()
    }


    companion object {
        /**
         * This key is read in onCreate; a blank serial closes the screen.
         */
        const val DEVICE_SERIAL_NO = "key_device_searialNo"
        const val DEVICE_VERIFY_CODE = "key_device_verify_code"
        const val IS_ADDING_PROCESS = "key_is_adding_process"
    }


}
