/*
 * Runs the device-adding screen that waits for a camera to join the network and then binds it to
 * the account. onCreate reads the serial, verify code and network type from the shared
 * AddDeviceData singleton and the Wi-Fi credentials from the intent, then picks configType.
 * startConfig then starts one of three flows, all run by the presenter: smart config plus SADP
 * search, SADP search alone, or a countdown with remote search. The presenter reports back through
 * the view overrides: a LAN hit may route to activation, and a remote hit moves step to 4 and
 * leads to checkDeviceAndConnect, which settles a verify code before connectCamera asks the
 * presenter to add the device. Timeouts and fatal errors open a failure screen chosen by network
 * type, and onActivityResult then resumes, restarts or tears down the flow; the step field drives
 * both the progress view and which work a restart repeats.
 */
package com.mivarex.mira.add.netconnect

import unnamed.ConfigKeys
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.component.wificonfig.ap.activity.ApInputWifiInfoActivity
import com.mivarex.mira.add.interrupt.VisitorNotSupportSmartAddActivity
import com.mivarex.mira.add.netconnect.dhcpconfig.DhcpConfigOpenActivity
import com.mivarex.mira.add.netconnect.result.ApNetConfigFailActivity
import com.mivarex.mira.add.netconnect.result.IpcApNetConfigFailActivity
import com.mivarex.mira.add.netconnect.result.YsApConfigFailedActivity
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.common.NetworkManager
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import com.videogo.eventbus.AddNewDevice
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.ActionTracker
import unnamed.AddDeviceData
import unnamed.AccountTypeHelper
import unnamed.IntentHelper
import unnamed.LocalInfo
import unnamed.Logger2
import unnamed.PreferenceKeys
import com.mivarex.mira.R
import unnamed.UserSession
import java.io.Serializable

/**
 * 自动连接WiFi/线连接添加界面
 */
@Route(path = "/addModule/device/add/smart")
class SmartAddCameraActivity : BaseActivity(), SmartAddCameraContract.SmartAddCameraView {
    /**
     * The frame animation currently on anim_image, kept so setConnectAnimation can stop it before
     * swapping images.
     */
    private var animDrawable: AnimationDrawable? = null

    /**
     * Copied from AddDeviceData in onCreate; it goes to the presenter, the visitor-not-supported
     * screen and the visitor success route.
     */
    private var deviceSerial: String? = null
    /**
     * Set by onRemoteDeviceFound; onDeviceAdded (outside login mode 2) and connectCamera
     * dereference it with !!, so they need a remote hit first.
     */
    private var searchDevice: SearchDeviceInfo? = null
    /**
     * Filled by onDeviceAdded and read with !! by navigateAfterAdd for the user count and the
     * added-device page.
     */
    private var deviceInfo: DeviceInfoEx? = null
    /**
     * True for SMART_CONFIG, AP_MODE and QRCODE_BITMAP; it picks the Wi-Fi animation over the
     * wired one and gates saving the Wi-Fi password under the BSSID.
     */
    private var isSmartConfigMode: Boolean = false

    /**
     * BSSID of the phone's current Wi-Fi, or the literal "NULL" when no connection info exists;
     * used as the preference key for the saved password.
     */
    private var bssid: String? = null
    /**
     * The "" defaults are overwritten in onCreate by getStringExtra, which may return null;
     * orEmpty turns that into "" before the presenter sees them.
     */
    private var wifiPassword: String? = ""
    private var wifiSsid: String? = ""
    /**
     * Null means no code is known yet: checkDeviceAndConnect fills it from the account password
     * only when null, and both dialogs reset it to null before asking.
     */
    var verifyCode: String? = ""

    // 当前步骤：1 配网  2 远程搜索  4 绑定账号
    private var step = 1

    // 配网的类型 1 smartconfig  2 sadp搜索  3 远程搜索
    private var configType = 1

    /**
     * Created on first use with this activity as its view; onCreate first touches it when setting
     * serialNumber, and onDestroy releases it.
     */
    private val presenter: SmartAddCameraPresenter by lazy { SmartAddCameraPresenter(this) }

    /**
     * Portrait is requested before super.onCreate and the screen is kept on during the wait;
     * configuration starts at the end with no user action.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.smart_add_camera_layout)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        (findViewById<TitleBar>(R.id.title_bar)).setTitle(R.string.auto_wifi_title_add_device)

        (findViewById<TitleBar>(R.id.title_bar)).addBackButton(BackClickListener(this))
        // The label text doubles as the countdown's start value, because startCountdownTimer
        // parses it back into seconds.
        val tvCountTime = findViewById<TextView>(R.id.count_time_tv)
        tvCountTime.setText("90")

        deviceSerial = AddDeviceData.getInstance().deviceSerial
        // The presenter gets the serial before any search starts; a null serial becomes "".
        presenter.serialNumber = deviceSerial.orEmpty()

        verifyCode = AddDeviceData.getInstance().verifyCode
        wifiPassword = intent.getStringExtra(KEY_WIFI_PASSWORD)
        wifiSsid = intent.getStringExtra(KEY_WIFI_SSID)

        //无线smartconfig和 ap  无线ap
        isSmartConfigMode = AddDeviceData.getInstance().netConfigType == NetConfigType.SMART_CONFIG
                || AddDeviceData.getInstance().netConfigType == NetConfigType.AP_MODE
                || AddDeviceData.getInstance().netConfigType == NetConfigType.QRCODE_BITMAP

        // Branches are tried in order: a W2S device gives 3 whatever its network type; otherwise
        // SMART_CONFIG gives 1, AP_MODE or isApConfig gives 3, and anything else, e.g.
        // LINE_CONNECT, gives 2.
        configType = when {
            AddDeviceData.getInstance().addDeviceType == AddDeviceType.W2S -> 3 //扫描配线时是线连接配置
            AddDeviceData.getInstance().netConfigType == NetConfigType.SMART_CONFIG -> 1 //smart 无线连接配置
            AddDeviceData.getInstance().netConfigType == NetConfigType.AP_MODE || AddDeviceData.getInstance().isApConfig() -> 3 //远程搜索
            else -> 2 //sadp 局域网搜索
        }

        val wifiManager = getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifiManager.connectionInfo
        // When connectionInfo is null the literal "NULL" is stored, which onRemoteDeviceFound
        // checks before saving the password.
        bssid = if (info == null) "NULL" else info.bssid
        startConfig()
        Logger2.debug("xxx","ActivateManager.getInstance().startSadp()...")
    }

    /**
     * Resets the label to 90 and dispatches on configType; a value outside 1 to 3 starts nothing.
     * Also re-entered from the tick handler while still at step 1.
     */
    private fun startConfig() {
        Logger2.info("SmartAdd", "startConfig downTime :90")
        val tvCountTime = findViewById<TextView>(R.id.count_time_tv)
        tvCountTime.text = "90"
        when (configType) {
        //s智能 wifi 连接配置
            1 -> startSmartConfig()
        //sadp 局域网搜索
            2 -> startApConfig()
        //远程搜索倒计时
            3 -> startCountdownTimer()
        }
    }

    /**
     * Step 1 for configType 1: sends SSID and password to the presenter, then also starts the SADP
     * search, whose hits arrive at onSadpDeviceFound.
     */
    private fun startSmartConfig() {
        step = 1
        updateStepView()
        presenter.startWifiConfig(wifiSsid.orEmpty(), wifiPassword.orEmpty())
        presenter.startSadpSearch()
    }

    /**
     * Used for configType 2: only the SADP LAN search runs and no Wi-Fi credentials are sent.
     */
    private fun startApConfig() {
        step = 1
        updateStepView()
        presenter.startSadpSearch()
    }

    /**
     * Restarts from whatever seconds the label shows, e.g. "90" gives a 90000 ms timer and "30"
     * gives 30000 ms, then moves to step 2 and runs remote search alongside the timer.
     */
    private fun startCountdownTimer() {
        val tvCountTime = findViewById<TextView>(R.id.count_time_tv)
        val downTime = tvCountTime.text.toString().trim().toInt() * 1000
        step = 2
        updateStepView()
        presenter.startConfigTimer(downTime.toLong())
        presenter.startRemoteSearch()
    }

    /**
     * Steps 1 and 2 look the same (countdown visible, connecting animation and text); step 4 hides
     * the countdown and shows the bind animation in both modes; other values change nothing.
     */
    private fun updateStepView() {
        when (step) {
            1 -> {
                val tvCountTime = findViewById<TextView>(R.id.count_time_tv)
                tvCountTime.visibility = View.VISIBLE
                setConnectAnimation(R.drawable.connect_wifi_bg, R.drawable.connect_net_by_line_bg)
                findViewById<TextView>(R.id.progress_tips).setText(R.string.add_device_connecting_net)
            }

            2 -> {
                val tvCountTime = findViewById<TextView>(R.id.count_time_tv)
                tvCountTime.visibility = View.VISIBLE
                setConnectAnimation(R.drawable.connect_wifi_bg, R.drawable.connect_net_by_line_bg)
                findViewById<TextView>(R.id.progress_tips).setText(R.string.add_device_connecting_net)
            }

            4 -> {
                val tvCountTime = findViewById<TextView>(R.id.count_time_tv)
                tvCountTime.visibility = View.GONE
                setConnectAnimation(
                    R.drawable.auto_wifi_link_account_bg,
                    R.drawable.auto_wifi_link_account_bg
                )
                findViewById<TextView>(R.id.progress_tips).setText(R.string.add_device_bind_to_your_account)
            }
            else -> {}
        }
    }

    /**
     * Stops the previous animation, then shows the Wi-Fi image in smart-config mode or the wired
     * one otherwise; the cast requires the drawable to be an AnimationDrawable.
     */
    private fun setConnectAnimation(wifiResId: Int, netByLineResId: Int) {
        if (animDrawable != null) {
            animDrawable!!.stop()
        }
        findViewById<ImageView>(R.id.anim_image).setImageResource(if (!isSmartConfigMode) netByLineResId else wifiResId)
        animDrawable = findViewById<ImageView>(R.id.anim_image).drawable as AnimationDrawable
        animDrawable!!.start()
    }

    //倒计时 :显示时间
    private fun onCountdownTick(millisUntilFinished: Long) {
        // The shown callers pass 30000 or 90000 ms after a failure screen; the label then shows 30
        // or 90 and the current step's work is run again.
        val tvCountTime = findViewById<TextView>(R.id.count_time_tv)
        tvCountTime.text = (millisUntilFinished / 1000).toString()
        // Step 1 reruns startConfig, which resets the label to 90 anyway; step 2 restarts the
        // timer from the label; step 4 binds if a remote device is known, else returns to remote
        // search.
        when (step) {
            1 -> //sadp没搜索到后 重走Step
                startConfig()
            2 -> //cloud p2p连接失败后 重新post重新连接P2P
                startCountdownTimer()
            4 -> {
                //已经搜索到  等待绑定
                if (searchDevice == null) {
                    //没搜索到重新post重新连接P2P；
                    startCountdownTimer()
                } else {
                    updateStepView()
                    checkDeviceAndConnect()
                }
            }
            else -> {}
        }
    }

    //90s后配网失败
    private fun onConfigFailed() {
        // Resets the label to 90 so a later startCountdownTimer gets the full time, then opens a
        // failure screen by network type; a null type stops after the reset and an unlisted type
        // opens nothing.
        findViewById<TextView>(R.id.count_time_tv)?.text = "90"
        val type = AddDeviceData.getInstance().netConfigType ?: return
        when (type) {
            NetConfigType.AP_MODE -> {
                val dataView = AddDeviceData.getInstance()
                // Wireless IPC devices get their own AP failure screen; both screens return under
                // the same request code and are handled alike.
                if (dataView.addDeviceType == AddDeviceType.WIRELESS_IPC) {
                    startActivityForResult(
                        Intent(
                            this,
                            IpcApNetConfigFailActivity::class.java
                        ), REQUEST_CODE_AP_CONFIG_FAIL
                    )
                } else {
                    startActivityForResult(
                        Intent(
                            this,
                            ApNetConfigFailActivity::class.java
                        ), REQUEST_CODE_AP_CONFIG_FAIL
                    )
                }
            }

            // The YS request code has the same value as the DHCP one, so onActivityResult resumes
            // remote search for either.
            NetConfigType.OBLATIX_AP_MODE -> startActivityForResult(
                Intent(
                    this,
                    YsApConfigFailedActivity::class.java
                ), REQUEST_CODE_YS_AP_CONFIG_FAIL
            )

            // Smart config and QR-code bitmap go to the route under /wired/failed; its result
            // codes 1 and 4 are read under REQUEST_CODE_LINE_CONFIG_FAIL.
            NetConfigType.SMART_CONFIG, NetConfigType.QRCODE_BITMAP ->
                ARouter.getInstance().build("/addModule/netconnect/wired/failed")
                    .navigation(this@SmartAddCameraActivity, REQUEST_CODE_LINE_CONFIG_FAIL)
                    .apply {
                        // Resolves to the activity through the outer receiver, replacing the
                        // default transition with the fade.
                        overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
                    }

            NetConfigType.LINE_CONNECT -> {
                // 1 when the failure happens at binding (step 4), 2 for earlier steps; e.g. a
                // timeout while step is 2 sends 2.
                val errorCode = if (step >= 4) {
                    1
                } else {
                    2
                }
                ARouter.getInstance().build("/addModule/netconnect/wifi/failed")
                    .withInt("key_error_code", errorCode)
                    .navigation(this@SmartAddCameraActivity, REQUEST_CODE_WIFI_CONFIG_FAIL)
                    .apply {
                        overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
                    }
            }

            else -> {}
        }
    }

    /**
     * Moves to step 2 first, so even the activation route leaves the tick handler set to restart
     * remote search.
     */
    override fun onSadpDeviceFound(deviceInfo: SadpDeviceInfo) {
        step = 2
        val fullSerialNo = deviceInfo.fullSerialNo
        // A serial with the "CS-" prefix skips the checks below and goes straight to remote
        // search.
        if (!TextUtils.isEmpty(fullSerialNo) && fullSerialNo.startsWith("CS-")) {
            startCountdownTimer()
            return
        }

        // Remote search also starts when isActivated is 0 and either enableHCPlatform is not 1 or
        // isOpenHCPlatform is 1; e.g. 0, 1, 0 falls through to activation, as does any non-zero
        // isActivated.
        if (deviceInfo.isActivated == 0) {
            if (deviceInfo.enableHCPlatform != 1 || deviceInfo.isOpenHCPlatform == 1) {
                startCountdownTimer()
                return
            }
        }

        // The activation screen gets the whole SADP info and replies with passwords and a result
        // code read under REQUEST_CODE_DEVICE_ACTIVE.
        ARouter.getInstance().build("/addComponentModule/device/active")
            .withSerializable("key_sadp_device_info", deviceInfo)
            .navigation(this@SmartAddCameraActivity, REQUEST_CODE_DEVICE_ACTIVE)
    }

    /**
     * Only writes the remaining count into the label; unlike the Long overload it reruns nothing,
     * though startCountdownTimer later reads that label back.
     */
    override fun onCountdownTick(remaining: Int) {
        val tvCountTime = findViewById<TextView>(R.id.count_time_tv)
        tvCountTime.text = remaining.toString()
    }

    /**
     * Records the device and moves to step 4 before binding; in smart-config-type modes with a
     * real BSSID the Wi-Fi password is saved under that BSSID first.
     */
    override fun onRemoteDeviceFound(device: SearchDeviceInfo) {
        searchDevice = device
        step = 4
        if (isSmartConfigMode && !TextUtils.isEmpty(bssid) && "NULL" != bssid) {
            // 按BSSID保存WiFi密码
            val localInfo = LocalInfo.getInstance()
            // Saving is skipped when the preference editor is null; binding goes ahead either way.
            if (localInfo.prefsEditor != null) {
                localInfo.prefsEditor.putString(bssid, wifiPassword)
                localInfo.prefsEditor.commit()
            }
        }

        checkDeviceAndConnect()
    }

    override fun onSearchTimeout() {
        onConfigFailed()
    }

    /**
     * Broadcasts the new device on the EventBus before choosing between leaving at once and
     * waiting for the online check.
     */
    override fun onDeviceAdded(device: DeviceInfoEx?) {
        deviceInfo = device
        EventBus.getDefault().post(AddNewDevice(deviceInfo))
        //获取普通用户账户类型
        val accountType = ConfigKeys.loginMode.get()
        // && binds tighter than ||, so login mode 2 short-circuits and never reads searchDevice;
        // e.g. login mode 1 with addMode 1 goes to the online check.
        if (accountType != null && accountType == 2 || searchDevice!!.addMode != 1) {
            navigateAfterAdd()
        } else {
            presenter.checkDeviceOnline(device, getString(R.string.device_add_wait))
        }
    }

    /**
     * Exactly three codes are handled and others are ignored; 102032 shows an alert whose confirm
     * clears the code and asks for it again.
     */
    override fun onError(code: Int, message: String) {
        when (code) {
            99991 -> {
                showToast(R.string.add_camera_fail_network_exception, code)
            }

            105002 -> {
                showVerifyCodeDialog()
            }

            102032 -> {
                AlertDialog.Builder(this)
                    .setMessage(R.string.password_error_abcdef_alert)
                    .setPositiveButton(
                        R.string.hc_public_certain,
                        DialogInterface.OnClickListener { _, _ ->
                            verifyCode = null
                            showVerifyCodeDialog()
                        })
                    .create().show()
            }
        }
    }

    override fun onFatalError() {
        onConfigFailed()
    }

    /**
     * A successful Wi-Fi config and a config timeout both end the flow the same way as a completed
     * add.
     */
    override fun onWifiConfigSuccess() {
        navigateAfterAdd()
    }

    override fun onConfigTimeout() {
        navigateAfterAdd()
    }

    /**
     * Acts only for account type 4, opening the visitor-not-supported screen; its OK result
     * restarts the 90 s countdown through REQUEST_CODE_SMART_ADD. Other types do nothing here.
     */
    override fun onRemoteDeviceNeedPassword(device: SearchDeviceInfo) {

        val accountType: Int = AccountTypeHelper.accountType
        if (accountType == 4) {
            val it = Intent(this, VisitorNotSupportSmartAddActivity::class.java)
            it.putExtra("key_device_searial", deviceSerial)
            if (device != null) {
                it.putExtra("key_device_type", device.model)
                it.putExtra(
                    "key_spare_display_name",
                    device.displayName
                )
            } else {
                it.putExtra("key_device_type", "")
            }
            this.startActivityForResult(it, REQUEST_CODE_SMART_ADD)
            overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
        }
    }

    /**
     * Login mode 2 refreshes the channel list and opens the visitor success route with user count
     * and serial; other modes open the added-device page through ActivityUtilsService.
     */
    @Suppress("DEPRECATION")
    private fun navigateAfterAdd() {
        val accountType = ConfigKeys.loginMode.get()
        if (accountType != null && accountType == 2) {
            EventBus.getDefault().post(RefreshChannelListViewEvent())
            ARouter.getInstance().build("/device/add/wifi/visitor/success", "hcDeviceAdd")
                .withInt("deviceUserCount", deviceInfo!!.userCount)
                .withString("com.videogo.EXTRA_DEVICE_ID", deviceSerial)
                .navigation()
        } else {
            val service = ARouter.getInstance().navigation<ActivityUtilsService>(
                ActivityUtilsService::class.java
            )
            service.startDeviceAddedPage(this, deviceInfo!!, true)
        }
        AddDeviceData.getInstance()
        // Drops the shared add-device state before finishing.
        AddDeviceData.instance = null
        finish()
    }

    /**
     * Binds only when the remote device exists with status above 0, else goes to the failure path;
     * e.g. status 1 with a null releaseVersion skips the verify-code check and uses the account
     * password.
     */
    private fun checkDeviceAndConnect() {
        if (searchDevice != null && searchDevice!!.status > 0) {
            var password: String? = null
            updateStepView()
            Logger2.debug(
                "AutoWifiConnectActivity",
                "添加摄像头： mVerifyCode = ******"
            )
            // A releaseVersion present and not containing "DEFAULT" needs a user verify code,
            // taken from state or from the dialog.
            if (searchDevice!!.releaseVersion != null && !searchDevice!!.releaseVersion!!.contains("DEFAULT")) {
                if (!TextUtils.isEmpty(verifyCode)) {
                    connectCamera()
                    return
                }
                Logger2.debug(
                    "AutoWifiConnectActivity",
                    "添加摄像头： showInputCameraVerifyCodeDlg mVerifyCode = ******"
                )
                showVerifyCodeDialog()
                return
            }
            val userInfo = UserSession.getUserInfo()
            if (userInfo != null) {
                password = userInfo.password
            }
            // No session user or no stored password: ask for one; the dialog's confirm calls
            // connectCamera itself.
            if (password == null) {
                showPasswordDialog()
                return
            }
            // A code already set, e.g. from the activation result, takes priority over the account
            // password.
            if (verifyCode == null) {
                verifyCode = password
            }
            connectCamera()
        } else {
            Logger2.debug("AutoWifiConnectActivity", "该设备已被添加")
            onConfigFailed()
        }
    }

    private fun connectCamera() {
        // An unavailable network stops with a toast and leaves step and timers as they are;
        // otherwise the serial and current verify code go to the presenter.
        if (!NetworkManager.instance.getNetworkInfo().isAvailable) {
            showToast(R.string.add_camera_fail_network_exception)
            return
        }
        presenter.startAddDevice(
            searchDevice!!.serial,
            verifyCode
        )
    }

    /**
     * Input is capped at 16 characters and verifyCode is cleared first. Cancel finishes the
     * activity; empty input reopens this dialog via checkPasswordNotEmpty; otherwise the text
     * becomes the code and binding starts.
     */
    private fun showPasswordDialog() {
        val context = this
        val view = LayoutInflater.from(context)
            .inflate(R.layout.password_error_layout, null)
        val etNewPwd = view.findViewById<EditText>(R.id.new_password)
        etNewPwd.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        view.findViewById<TextView>(R.id.message1).setText(getString(R.string.realplay_password_error_message1))
        verifyCode = null

        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.serial_add_password_error_title)
        builder.setView(view)
        builder.setNegativeButton(
            R.string.hc_public_cancel,
            DialogInterface.OnClickListener { _, _ ->
                finish()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // 隐藏密码键盘
                imm.hideSoftInputFromWindow(etNewPwd.windowToken, 0)
            })

        builder.setPositiveButton(
            R.string.hc_public_confirm,
            DialogInterface.OnClickListener { _, _ ->
                if (checkPasswordNotEmpty(etNewPwd.text.toString())) {
                    verifyCode = etNewPwd.text.toString()
                    connectCamera()
                }
            })

        // Nothing is shown once the activity is finishing.
        if (!isFinishing) {
            val dialog = builder.create()
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            dialog.show()
        }
    }

    /**
     * Clears verifyCode first, so a cancelled or empty entry leaves it null; non-empty input
     * closes the dialog and binds.
     */
    private fun showVerifyCodeDialog() {
        verifyCode = null
        val context = this
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.verifycode_layout, null)
        val etNewPwd = layout.findViewById<EditText>(R.id.new_password)
        etNewPwd.isFocusable = true
        layout.findViewById<TextView>(R.id.message1).setText(R.string.realplay_verifycode_error_message0)

        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.camera_detail_verifycode_error_title)
        builder.setView(layout)
        builder.setNegativeButton(
            R.string.hc_public_cancel,
            DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
                finish()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                //隐藏密码键盘
                imm.hideSoftInputFromWindow(etNewPwd.windowToken, 0)
            })
        builder.setPositiveButton(
            R.string.hc_public_confirm,
            DialogInterface.OnClickListener { dialogInterface, _ ->
                verifyCode = etNewPwd.text.toString()
                if (checkVerifyCodeNotEmpty(verifyCode)) {
                    dialogInterface.dismiss()
                    connectCamera()
                } else {
                    verifyCode = null
                }
            })
        if (!isFinishing) {
            val dialog = builder.create()
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            dialog.show()
        }
    }

    /**
     * Matches only exactly empty input, so whitespace passes; as a side effect it reopens the
     * password dialog before returning false.
     */
    private fun checkPasswordNotEmpty(password: String): Boolean {
        if (password.equals("", ignoreCase = true)) {
            showPasswordDialog()
            return false
        }
        return true
    }

    /**
     * The only caller passes the text it has just stored, so the null branch is not reached from
     * there.
     */
    private fun checkVerifyCodeNotEmpty(password: String?): Boolean {
        if (password == null) {
            throw NullPointerException()
        }
        if (password.equals("", ignoreCase = true)) {
            showVerifyCodeDialog()
            return false
        }
        return true
    }

    /**
     * Called from the exit dialog: AP and OBLATIX AP flows return to the Wi-Fi input screen, and
     * any other type just finishes.
     */
    fun navigateToApInput() {
        val cls = when (AddDeviceData.getInstance().netConfigType) {
            NetConfigType.OBLATIX_AP_MODE, NetConfigType.AP_MODE -> ApInputWifiInfoActivity::class.java
            else -> null
        }
        if (cls == null) {
            finish()
            return
        }
        val intent = Intent(this, cls)
        // CLEAR_TOP closes this activity too when the input screen is already below it in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // RESULT_OK retries with a fresh 90 s; any other result, including cancel, drops the add
        // state and finishes.
        if (requestCode == REQUEST_CODE_WIFI_CONFIG_FAIL) {
            if (resultCode == RESULT_OK) {
                restartCountdown()
            } else {
                AddDeviceData.getInstance()
                AddDeviceData.instance = null
                finish()
            }
            return
        }

        if (requestCode == REQUEST_CODE_LINE_CONFIG_FAIL) {
            // Result 1 retries with 90 s and 4 drops the state and finishes; any other code does
            // nothing.
            if (resultCode == 1) {
                restartCountdown()
            } else if (resultCode == 4) {
                AddDeviceData.getInstance()
                AddDeviceData.instance = null
                finish()
            }
            return
        }

        if (requestCode == REQUEST_CODE_DEVICE_ACTIVE) {
            // Extras are applied whatever the result code: a non-blank password becomes the verify
            // code, and a non-blank admin password goes into AddDeviceData.
            if (data != null) {
                val password = IntentHelper.getStringExtra2(data, "password")
                val devicePwd = IntentHelper.getStringExtra2(data, "adminPassword")
                if (!password.isBlank()) {
                    verifyCode = password
                }
                if (!devicePwd.isBlank()) {
                    AddDeviceData.getInstance().adminPassword = devicePwd
                }
            }
            when (resultCode) {
                // If the SADP device reports mDHCPEnable 0, DHCP setup opens with the SADP data
                // and admin password; otherwise remote search resumes from the label's seconds.
                RESULT_DEVICE_ACTIVE_SUCCESS_FOR_DHCP_DISABLED -> {
                    val curDevice = presenter.sadpDevice
                    if (curDevice != null && curDevice.mDHCPEnable == 0) {
                        val adminPwd = AddDeviceData.getInstance().adminPassword
                        val intent = Intent(this, DhcpConfigOpenActivity::class.java)
                        intent.putExtra("KEY_SADP_DATA", presenter.sadpDevice!! as Serializable)
                        intent.putExtra("KEY_ADMIN_PASSWORD", adminPwd)
                        startActivityForResult(intent, REQUEST_CODE_DHCP_CONFIG_OPEN)
                    } else {
                        step = 2
                        startCountdownTimer()
                    }
                }

                // Codes 1 and 3 mark add state 1, drop the shared data and leave the add flow;
                // other codes do nothing.
                1, RESULT_DEVICE_ACTIVE_FAILED -> {
                    AddDeviceData.getInstance().setAddState(1)
                    AddDeviceData.getInstance()
                    AddDeviceData.instance = null
                    ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                        .quitAddDevice(this, true)
                }
            }
            return
        }

        when (requestCode) {
            // DHCP setup and the YS AP failure screen share request code 7, so both resume remote
            // search at step 2 whatever their result.
            REQUEST_CODE_DHCP_CONFIG_OPEN, REQUEST_CODE_YS_AP_CONFIG_FAIL -> {
                step = 2
                startCountdownTimer()
            }

            REQUEST_CODE_AP_CONFIG_FAIL -> {
                if (resultCode == RESULT_OK) {
                    // e.g. at step 2 the label shows 30 and the timer restarts for 30000 ms; at
                    // step 1 startConfig resets it to 90 anyway.
                    onCountdownTick(30000L)
                }
            }

            REQUEST_CODE_SMART_ADD -> if (resultCode == RESULT_OK) {
                restartCountdown()
            }
            else -> {}
        }
    }

    /**
     * Runs the current step's work again with 90 on the label.
     */
    private fun restartCountdown() {
        onCountdownTick(90 * 1000L)
    }

    /**
     * Does not call super, so back never closes the screen directly; it records a tracking event
     * and asks whether to keep waiting or exit.
     */
    override fun onBackPressed() {
        ActionTracker.track(170049)
        AlertDialog.Builder(this)
            .setMessage(R.string.auto_wifi_dialog_connecting_msg)
            .setPositiveButton(R.string.wait, WaitClickListener(this))
            .setNegativeButton(R.string.update_exit, ExitClickListener(this))
            .create().show()
    }

    /**
     * Lets the presenter clean up before the activity is torn down.
     */
    override fun onDestroy() {
        Logger2.debug("xxx","ActivateManager.getInstance().stopSadp()...")
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {

        /**
         * Intent extra keys that onCreate reads for the Wi-Fi password and SSID.
         */
        private const val KEY_WIFI_PASSWORD = "key_wifi_password"
        private const val KEY_WIFI_SSID = "key_wifi_ssid"

        const val REQUEST_CODE_SMART_ADD = 0x0004
        private const val REQUEST_CODE_DEVICE_ACTIVE = 0x0002
        private const val REQUEST_CODE_AP_CONFIG_FAIL = 0x0005
        private const val REQUEST_CODE_WIFI_CONFIG_FAIL = 0x0006
        private const val REQUEST_CODE_DHCP_CONFIG_OPEN = 0x0007

        /**
         * Same value as REQUEST_CODE_DHCP_CONFIG_OPEN; onActivityResult handles both in one
         * branch.
         */
        private const val REQUEST_CODE_YS_AP_CONFIG_FAIL = 0x0007

        private const val REQUEST_CODE_LINE_CONFIG_FAIL = 0x0003

        /**
         * Activation result code 2; onActivityResult checks DHCP before resuming search.
         */
        const val RESULT_DEVICE_ACTIVE_SUCCESS_FOR_DHCP_DISABLED = 2

        /**
         * Activation result code 3, handled like result 1 by quitting the add flow.
         */
        private const val RESULT_DEVICE_ACTIVE_FAILED = 0x0003
    }
}
