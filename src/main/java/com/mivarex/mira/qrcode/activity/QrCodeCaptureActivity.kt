/*
 * Runs a portrait camera screen that decodes QR codes and sends each decoded string on to the
 * screen that handles it. onCreate reads the launch extras (subsystem id, Axiom,
 * return-after-success, share), and these decide which title-bar buttons and tips appear and which
 * branch handleScanResult later takes. onQrCodeDecoded tries these in order: a reset-password
 * unwrap, a dispatcher from DispatcherRepository, a device list from MobileUtility, an intro web
 * URL, and finally QrCodeParser, whose callback passes a QrCodeResult to handleScanResult. Two
 * EventBus subscribers share this state: a login event replays lastResult, and a QrCodeResultEvent
 * resizes the preview surface. QrCodeParser.resume and EventBus registration in onCreate are
 * undone by pause and unregister in onDestroy.
 */
package com.mivarex.mira.qrcode.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hik.mobileutility.MobileUtility
import com.elvoro.iVMS.base.constant.DeviceConstant
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo
import com.elvoro.iVMS.ui.control.devices.qrcode.ScanResultActivity
import com.mivarex.mira.R
import com.mivarex.mira.devicemgt.add.AddDeiceHomeActivity
import com.mivarex.mira.main.FollowActivity
import com.mivarex.mira.pre.alarmhost.activity.AlarmAddDeviceActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.AddCardKeyfobActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.AddWirelessDeviceActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.WirelessRecvListActivity
import com.mivarex.mira.qrcode.fragment.FindQRCodeTipsDialogFragment
import com.mivarex.mira.qrcode.parse.entity.QrCodeResult
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.common.NetworkManager
import com.videogo.eventbus.LoginEvent
import com.videogo.exception.ExtraException
import com.videogo.scan.dispatch.DispatcherRepository
import com.videogo.util.LocalValidate
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import com.zijunlin.Zxing.Demo.view.ViewfinderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.LogEvent
import unnamed.AccountTypeHelper
import unnamed.AxiomHubDataManager
import unnamed.DeviceManagerPreference
import unnamed.GlobalVariable
import unnamed.LocalInfo
import unnamed.Logger2
import unnamed.QrCodeResultEvent
import unnamed.QrCameraManager
import unnamed.QrCodeParser
import unnamed.QrResetPasswordParser
import unnamed.QrResultCallback
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

@Route(path = "/device/add/qrCodeCaptureActivity")
class QrCodeCaptureActivity : BaseQrCodeActivity(), View.OnClickListener {

    /**
     * Replaced by a fresh instance in handleScanResult before every serial number check, so no
     * validation state carries over between scans.
     */
    private var localValidate: LocalValidate? = null
    /**
     * -1 means the extra was absent; any other value turns on alarm subsystem mode, which hides
     * the gallery and tips and sends scan results to AlarmAddDeviceActivity together with this id.
     */
    private var subSystemId = -1
    /**
     * When true, the screen shows the remote-control link, and a result with a serial number opens
     * AddWirelessDeviceActivity instead of the search flow.
     */
    private var fromAxiom = false
    /**
     * Passed to dispatcher.execute. It also suppresses the manual-add title button.
     */
    private var returnAfterSuccess = false
    /**
     * Chooses the tips dialog setup: page 1 with type list [2] when true, page 2 with an empty
     * list when false.
     */
    private var fromShare = false
    /**
     * Replaced by the real launching intent in onCreate; every extra is read from it there.
     */
    private var launchIntent = Intent()
    /**
     * Holds the last non-empty raw decoded string, stored before reset-password unwrapping, so the
     * login event handler can run the full decode path on it again.
     */
    private var lastResult = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Locks the screen to portrait before the base class setup runs in super.onCreate.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qrcode_capture_activity)
        // The shared QrCodeParser delivers while this screen is open. onDestroy pauses it, so
        // these two calls must stay paired.
        QrCodeParser.resume()
        // Registration is needed for both @Subscribe handlers below, for login replay and for
        // preview resizing.
        EventBus.getDefault().register(this)
        launchIntent = intent
        localValidate = LocalValidate()
        subSystemId = launchIntent.getIntExtra(
            "com.videogo.EXTRA_DEFEND_SUBSYSID",
            -1
        )
        fromAxiom = launchIntent.getBooleanExtra("com.videogoEXTRA_FROM_AXIOM", false)
        returnAfterSuccess = launchIntent.getBooleanExtra("com.videogoEXTRA_RETURN_AFTER_SUCCESS", false)
        fromShare = launchIntent.getBooleanExtra("com.videogoEXTRA_IS_FROM_SHARE", false)
        val rootLayout: FrameLayout? = this.findViewById(R.id.root_layout)
        // This listener is never removed, so it runs on every layout pass and gives
        // QrCameraManager the current root height each time. It passes 0 if the lookup returns
        // null.
        rootLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val root = this@QrCodeCaptureActivity.findViewById<FrameLayout>(R.id.root_layout)
                if (root != null) {
                    QrCameraManager.setRootHeight(this@QrCodeCaptureActivity.findViewById<FrameLayout>(R.id.root_layout)?.height ?: 0)
                }
            }
        })
        val titleBar = this
            .findViewById<TitleBar>(R.id.title_bar)
        titleBar?.setTitle(R.string.scan_title_txt)
        titleBar?.addBackButton()
        // The manual-add pen button appears only in plain mode: no subsystem id, not from Axiom,
        // and not returning after success.
        if (subSystemId == -1 && !fromAxiom && !returnAfterSuccess) {
            titleBar?.addRightButton(
                R.drawable.edit_pen_selector
            ) { QrCodeCaptureActivity.startAddDevice(this@QrCodeCaptureActivity) }
        }
        val flashSwitch = this
            .findViewById<CheckBox>(R.id.flash_switch)
        flashSwitch?.isChecked = false
        // Each check change goes to setFlashEnabled, so unchecking in onPause also turns the flash
        // off through this listener.
        flashSwitch?.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                this@QrCodeCaptureActivity.setFlashEnabled(isChecked)
            }
        })
        // The box is already false, so clearing it again after the listener is attached causes no
        // state change and no callback.
        flashSwitch?.isChecked = false
        val galleryButton = this
            .findViewById<ImageView>(R.id.gallery_btn)
        galleryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@QrCodeCaptureActivity.openImagePicker()
            }
        })
        this.findViewById<TextView>(R.id.tips)?.text =
            Html.fromHtml("<u>" + getString(R.string.capture_guid_tip) + "</u>")
        this.findViewById<TextView>(R.id.tips).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                OblatixLog.log(LogEvent(170001))
                // Example: fromShare true opens the dialog on page 1 with type list [2]; fromShare
                // false opens page 2 with no types.
                val qrCodePage = if (fromShare) 1 else 2
                val qrCodeTypeList = ArrayList<Int>()
                if (fromShare) {
                    qrCodeTypeList.add(2)
                }
                FindQRCodeTipsDialogFragment.newInstance(qrCodePage, qrCodeTypeList)
                    .show(this@QrCodeCaptureActivity.supportFragmentManager, "tips")
            }
        })
        // Subsystem mode removes gallery import and the general tips. It then adds an input button
        // that opens AlarmAddDeviceActivity with only the subsystem id and no serial number.
        if (subSystemId != -1) {
            this.findViewById<ImageView>(R.id.gallery_btn)?.visibility = View.GONE
            this.findViewById<TextView>(R.id.tips)?.visibility = View.GONE
            // The detect tips become visible in both branches. Only the non-detector case replaces
            // their text with the wireless device hint.
            if (launchIntent.getBooleanExtra("com.videogoEXTRA_IS_DETECTOR", false)) {
                this.findViewById<TextView>(R.id.detect_tips)?.visibility = View.VISIBLE
            } else {
                this.findViewById<TextView>(R.id.detect_tips)?.visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.detect_tips)?.text =
                    getString(R.string.wireless_device_qrcode_tips)
            }
            titleBar?.addRightButton(
                R.drawable.common_title_input_selector
            ) {
                val intent = Intent(
                    this@QrCodeCaptureActivity,
                    AlarmAddDeviceActivity::class.java
                )
                intent.putExtra(
                    "key_sub_system_id",
                    subSystemId
                )
                this@QrCodeCaptureActivity.startActivity(intent)
            }
        }
        if (fromAxiom) {
            this.findViewById<TextView>(R.id.tips)?.visibility = View.GONE
            this.findViewById<TextView>(R.id.tv_add_remote_ctrl)?.visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.qr_code_tip)?.visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.tv_add_remote_ctrl)?.text = Html.fromHtml(
                "<u>" + getString(R.string.add_remote_ctrl) + "</u>"
            )
            val addRemoteCardText = this
                .findViewById<TextView>(R.id.tv_add_remote_ctrl)
            // Clicks on this link are handled by the tv_add_remote_ctrl branch of onClick, which
            // picks the target screen by hub type.
            addRemoteCardText?.setOnClickListener(this)
            // In Axiom mode the input button opens AddWirelessDeviceActivity with no serial, so
            // the user can enter the device details by hand.
            titleBar?.addRightButton(
                R.drawable.common_title_input_selector
            ) {
                val intent = Intent(
                    this@QrCodeCaptureActivity,
                    AddWirelessDeviceActivity::class.java
                )
                this@QrCodeCaptureActivity.startActivity(intent)
            }
        }
        // On tablets, the tips view is placed once, at about 5% of the usable screen height from
        // the bottom, minus half its own height.
        if (isPad) {
            this.findViewById<TextView>(R.id.tips)?.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val handlerCircle = this@QrCodeCaptureActivity.findViewById<TextView>(
                            R.id.tips
                        )
                        if (handlerCircle == null) {
                            return
                        }
                        // The tag marks that the bottom margin has already been adjusted
                        if (this@QrCodeCaptureActivity.findViewById<TextView>(
                                R.id.tips
                            )?.tag != null
                        ) {
                            return
                        }
                        val tipViewHeight = this@QrCodeCaptureActivity.findViewById<TextView>(
                            R.id.tips
                        )?.measuredHeight ?: 0
                        // Usable height is the screen height minus 45dp of title bar. Example:
                        // 2000px screen at density 2 gives 2000 − 90 = 1910.
                        val viewfinderViewHeight =
                            this@QrCodeCaptureActivity.resources.displayMetrics.heightPixels - Utils.dip2px(
                                this@QrCodeCaptureActivity,
                                45.0f
                            )
                        // tipViewHeight / 2 is integer division. Example: 1910 × 0.05 = 95.5, tip
                        // height 41 gives 95.5 − 20 = 75.5, and toInt gives 75.
                        var bottomMargin =
                            (viewfinderViewHeight * 0.05f - (tipViewHeight / 2)).toInt()
                        Logger2.info(
                            TAG,
                            "height:"
                                .plus(viewfinderViewHeight)
                                .plus("bottomMargin:")
                                .plus(bottomMargin)
                                .plus("tipViewHeight:")
                                .plus(tipViewHeight)
                        )
                        // A tip taller than twice the 5% band would give a negative margin, so it
                        // is clamped to 0.
                        if (bottomMargin < 0) bottomMargin = 0
                        val linearParams = this@QrCodeCaptureActivity.findViewById<TextView>(
                            R.id.tips
                        )?.layoutParams as FrameLayout.LayoutParams
                        linearParams.bottomMargin = bottomMargin
                        this@QrCodeCaptureActivity.findViewById<TextView>(
                            R.id.tips
                        )?.layoutParams = linearParams
                        // Setting the tag makes later layout passes return early at the tag check,
                        // so the margin is applied only once.
                        this@QrCodeCaptureActivity.findViewById<TextView>(
                            R.id.tips
                        )?.tag = "Have Reset"
                    }
                })
        }
        // Private accounts bound to login skip scanning entirely: the device search screen opens
        // with type 1 and this activity finishes, after all the setup above has already run.
        if (AccountTypeHelper.isPrivateAccount && GlobalVariable.IS_BOUND_TO_LOGIN.get()) {
            ARouter.getInstance().build("/addModule/device/add/search").withInt(
                "type",
                1
            ).navigation()
            finish()
        }
    }

    /**
     * The base class takes the camera preview surface from this method.
     */
    public override fun getSurfaceView(): SurfaceView {
        return this.findViewById(R.id.preview_view)
    }

    /**
     * The base class takes the overlay that draws the scan frame from this method.
     */
    public override fun getViewfinderView(): ViewfinderView {
        return this.findViewById(R.id.viewfinder_view)
    }

    override fun isNeedRequestPermission(): Boolean {
        return false
    }

    /**
     * Unchecking the switch makes its change listener turn the flash off whenever the box was
     * checked, so the flash does not stay lit in the background.
     */
    override fun onPause() {
        super.onPause()
        val frashView = this.findViewById<CheckBox>(R.id.flash_switch)
        frashView?.isChecked = false
    }

    override fun onDestroy() {
        // Pauses the shared parser and stops event delivery before base teardown, matching the
        // resume and register calls in onCreate.
        QrCodeParser.pause()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 3 clears the camera manager's callback. Other results, including
        // request 1 from FollowActivity, change nothing here.
        if (requestCode == 3) {
            QrCameraManager.getInstance().callback = null
        }
    }

    // Handles the last scanned code again once the login has succeeded
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginEvent?) {
        // Only a login event with status 0 and type 1 replays the code. A null event fails the
        // status check. If nothing was scanned yet, lastResult is empty and onQrCodeDecoded
        // returns at once.
        if (event?.status == 0 && event.type == 1) {
            onQrCodeDecoded(lastResult)
        }
    }

    override fun onQrCodeDecoded(resultString: String) {
        var qrCode: String? = resultString
        // Empty or null input is only logged. lastResult is not overwritten, so an earlier code
        // can still be replayed after login.
        if (TextUtils.isEmpty(qrCode)) {
            Logger2.debug(TAG, "handleDecode-> resultString is null")
            return
        }
        Logger2.debug(TAG, "resultString = ".plus(qrCode!!))
        lastResult = qrCode
        val qrResetPasswordResult = QrResetPasswordParser.parse(qrCode)
        // A reset-password wrapper is unwrapped only when isFormat is true. Its content then
        // replaces the string for every later stage, while lastResult keeps the wrapped form.
        if (qrResetPasswordResult?.isFormat == true) {
            qrCode = qrResetPasswordResult.content
        }
        val dispatcher = DispatcherRepository.getInstance().dispatch(qrCode)
        if (dispatcher != null) {
            // A dispatcher that matches the current account type handles the code completely, and
            // nothing below runs.
            if (dispatcher.isLoginStateMatched(AccountTypeHelper.accountType)) {
                dispatcher.execute(this, returnAfterSuccess)
                return
            }
            // On a login mismatch, non-limited accounts go to the login screen, which closes
            // itself and targets the attention page. Limited accounts fall through to device-list
            // parsing.
            if (!AccountTypeHelper.isLimitedAccount) {
                ARouter.getInstance().build("/account/login")
                    .withBoolean(
                        "com.videogo.EXTRA_COLSE_SELF", true
                    ).withInt(
                        "com.videogo.EXTRA_ATTENTION_PAGE", 1
                    ).navigation(this)
                return
            }
        }
        // MobileUtility extracts any device entries from the string. A non-empty list goes to
        // ScanResultActivity as a Serializable, and this screen finishes.
        val deviceQRCodeInfo = MobileUtility.getInstance().getDeviceList(qrCode)
        val deviceList = LocalDeviceQRCodeInfo.switchToLocalDeviceQRCodeInfos(deviceQRCodeInfo)
        if (deviceList != null && deviceList.size > 0) {
            val intent = Intent(this, ScanResultActivity::class.java)
            intent.putExtra("scanlist", deviceList as Serializable?)
            startActivity(intent)
            finish()
        } else if (qrCode!!.startsWith("https://") && qrCode.contains("h5/qrcode/intro")) {
            val intent = Intent(this, FollowActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_URL", qrCode)
            startActivityForResult(intent, 1)
        } else {
            // All other strings go to the shared parser. Its callback is the only path into
            // handleScanResult.
            QrCodeParser.parse(qrCode, object : QrResultCallback {
                override fun onQrCodeResult(qrCodeResult: QrCodeResult) {
                    QrCodeCaptureActivity.handleScanResult(this@QrCodeCaptureActivity, qrCodeResult)
                }
            })
        }
    }

    /**
     * The flash branch flips both the checkbox and the torch. Setting the box also fires its
     * change listener, so setFlashEnabled receives the same new state.
     */
    override fun onClick(v: View) {
        when (v
            .id) {
            R.id.flash_switch -> {
                val flashSwitch = this
                    .findViewById<CheckBox>(R.id.flash_switch)
                if (flashSwitch?.isChecked == true) {
                    this.findViewById<CheckBox>(R.id.flash_switch)?.isChecked = false
                    QrCameraManager.getInstance().turnOffFlash()
                } else {
                    this.findViewById<CheckBox>(R.id.flash_switch)?.isChecked = true
                    QrCameraManager.getInstance().turnOnFlash()
                }
            }
            R.id.tv_add_remote_ctrl -> {
                // TextUtils.equals treats a null hub type as different, so a missing type takes
                // the AddCardKeyfobActivity branch.
                if (TextUtils.equals("SCPPHA", AxiomHubDataManager.getInstance().hubType)) {
                    val intent1 = Intent(
                        this,
                        WirelessRecvListActivity::class.java
                    )
                    intent1.putExtra("add_type", 1)
                    startActivity(intent1)
                } else {
                    val intent = Intent(this, AddCardKeyfobActivity::class.java)
                    intent.putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 1)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The camera side can report a preview size through this event. The surface is resized only
     * when the reported height is positive, and the width is then used as reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QrCodeResultEvent) {
        if (this
                .findViewById<SurfaceView>(R.id.preview_view) != null
        ) {
            val new_W = event.width
            val new_H = event.height
            if (new_H > 0) {
                val frame = this.findViewById<SurfaceView>(
                    R.id.preview_view
                )?.layoutParams as FrameLayout.LayoutParams
                frame.height = new_H
                frame.width = new_W
                this.findViewById<SurfaceView>(
                    R.id.preview_view
                )?.layoutParams = frame
            }
        }
    }

    companion object {
        private val TAG = QrCodeCaptureActivity::class.java.name

        /**
         * The registration mode is chosen from the cloud login state. It is written both to the
         * shared preference and to the new LocalDevice, which must be given to
         * AddDeiceHomeActivity before that screen starts.
         */
        private fun startAddDevice(activity: QrCodeCaptureActivity) {
            val localDevice = LocalDevice()
            if (LocalInfo.isCloudLogin()) {
                DeviceManagerPreference.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.modeValue)
                localDevice.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.DDNS
            } else {
                DeviceManagerPreference.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.modeValue)
                localDevice.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN
            }
            AddDeiceHomeActivity.setLocalDevice(localDevice)
            val intent = Intent()
            intent.putExtra("device_action_key", 0)
            intent.setClass(activity, AddDeiceHomeActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Decides in priority order: subsystem mode, then Axiom mode, then serial validation,
         * network availability, and cloud login, before opening the device search route.
         */
        private fun handleScanResult(activity: QrCodeCaptureActivity, qrCodeResult: QrCodeResult) {
            if (activity.subSystemId != -1) {
                val alarmIntent = Intent(
                    activity,
                    AlarmAddDeviceActivity::class.java
                )
                alarmIntent.putExtra(
                    "key_sub_system_id",
                    activity.subSystemId
                )
                alarmIntent.putExtra(
                    "key_serial_num",
                    qrCodeResult.serialNo
                )
                activity.startActivity(alarmIntent)
                return
            }
            // In Axiom mode, a result without a serial number is dropped silently. The preview is
            // not restarted here.
            if (activity.fromAxiom) {
                if (!TextUtils.isEmpty(qrCodeResult.serialNo)) {
                    val intent = Intent(
                        activity,
                        AddWirelessDeviceActivity::class.java
                    )
                    intent.putExtra("com.videogo.EXTRA_DEVICE_SERIAL", qrCodeResult.serialNo)
                    activity.startActivity(intent)
                }
                return
            }
            // localValidateSerialNoThrows throws ExtraException on a bad serial. Each error code
            // maps to its own toast, and unknown codes show the generic message with the code
            // included.
            activity.localValidate = LocalValidate()
            try {
                activity.localValidate!!.localValidateSerialNo(qrCodeResult.serialNo)
                Logger2.trace(TAG, qrCodeResult.serialNo)
            } catch (e: ExtraException) {
                when (val errCode = e.errorCode) {
                    410030 -> activity.showToast(R.string.serial_number_is_illegal)
                    410026 -> activity.showToast(R.string.serial_number_is_null)
                    else -> {
                        activity.showToast(
                            R.string.serial_number_error,
                            errCode
                        )
                        Logger2.debug(
                            TAG, "handleLocalValidateSerialNoFail-> unkown error, errCode:"
                                .plus(errCode.toString())
                        )
                    }
                }
                // Restarts the preview after 1000 ms through the base capture handler and shows
                // the viewfinder again, so the user can scan again after the toast.
                activity.captureHandler?.sendEmptyMessageDelayed(R.id.restart_preview, 1000)
                activity.findViewById<ViewfinderView>(R.id.viewfinder_view)?.setVisibility(
                    View.VISIBLE
                )
                Logger2.debug(
                    TAG, "searchCameraBySN-> local validate serial no fail, errCode:"
                        .plus(e.errorCode)
                )
                return
            }
            // With no network the preview restarts at once, unlike the delayed restart after a
            // validation failure.
            if (!NetworkManager.instance.getNetworkInfo().isAvailable) {
                activity.restartPreview()
                activity.showToast(R.string.query_camera_fail_network_exception)
                return
            }
            // Without cloud login the user is sent to the login screen, and the scanned serial is
            // not kept for this path.
            if (!LocalInfo.isCloudLogin()) {
                ARouter.getInstance().build("/account/login")
                    .withBoolean(
                        "com.videogo.EXTRA_COLSE_SELF", true
                    ).navigation(activity)
                return
            }
            val localDevice = LocalDevice()
            // DDNS is written to the preference and then read back through getMode, so the device
            // gets whatever mode getMode maps the stored value to.
            DeviceManagerPreference.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.modeValue)
            localDevice.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.getMode(
                DeviceManagerPreference.getInstance().getRegMode()
            )
            AddDeiceHomeActivity.setLocalDevice(localDevice)
            // The search route gets type 1 plus serial number, verify code, MAC/IP, network mode
            // and device type taken from the parsed result.
            ARouter.getInstance().build("/addModule/device/add/search")
                .withInt(
                    "type", 1
                )
                .withString("SerialNo", qrCodeResult.serialNo).withString("very_code", qrCodeResult.verifyCode)
                .withString("MAC_IP", qrCodeResult.macIp).withString(
                    "BUNDE_NET_MODE", qrCodeResult.netMode
                ).withString("key_device_type", qrCodeResult.deviceType).navigation()

        }
    }
}
