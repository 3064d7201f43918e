/*
 * Builds and drives the settings panel for an Axiom alarm hub. refreshSettings first checks the
 * hub login state and may send the user to verification; otherwise, on the first online refresh,
 * it fires a batch of asynchronous AxiomRepository requests for battery, communication,
 * capabilities, device info, times, system management, EN standard, users and permissions. Each
 * reply stores its result in a field and calls refreshSettingItems or updateVolumeView, which
 * recompute from whatever fields are filled so far, so replies may arrive in any order.
 * Capabilities are read from the shared CapabilityCache first and fetched only when absent. Clicks
 * go through onClick to sub-activities or write requests, and the nested callback classes follow
 * the same store-then-refresh pattern while also filling the shared caches.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.deviceupgrade.UpgradeOneDeviceActivity
import com.mivarex.mira.pre.alarmhost.activity.AlarmDeviceSelectActivity
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.mivarex.mira.pre.alarmhost.axiom.model.SwitchLanguageInfo
import com.mivarex.mira.pre.alarmhost.axiom.util.LogoutManager
import com.mivarex.mira.pre.alarmhost.axiom.view.AccountManageActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.CardManagementActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.LanguageListActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.TimeSelectActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.UserVerifyActivity
import com.mivarex.mira.util.StringUtils
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.AdvanceConfigCapResp
import com.videogo.pre.http.bean.isapi.AdvanceConfigInfo
import com.videogo.pre.http.bean.isapi.CertificationStandard
import com.videogo.pre.http.bean.isapi.CertificationStandardCapResp
import com.videogo.pre.http.bean.isapi.CertificationStandardReq
import com.videogo.pre.http.bean.isapi.CommuniStatusResp
import com.videogo.pre.http.bean.isapi.ConfigCapResp
import com.videogo.pre.http.bean.isapi.DeviceInfo
import com.videogo.pre.http.bean.isapi.DeviceTimeCapResp
import com.videogo.pre.http.bean.isapi.DeviceTimeInfo
import com.videogo.pre.http.bean.isapi.RemotePermission
import com.videogo.pre.http.bean.isapi.SecurityCapResp
import com.videogo.pre.http.bean.isapi.SystemManageCapResp
import com.videogo.pre.http.bean.isapi.SystemManageInfo
import com.videogo.pre.http.bean.isapi.UserInfo
import com.videogo.pre.http.bean.isapi.UserPermission
import com.videogo.pre.http.bean.isapi.UserPermissionListResp
import com.videogo.pre.http.bean.isapi.constant.CertiStandard
import com.videogo.pre.http.bean.isapi.constant.InternetStatus
import com.videogo.pre.http.bean.isapi.constant.UserLevelEnum
import com.videogo.widget.GroupLayout
import java.io.Serializable
import rx.subscriptions.CompositeSubscription
import unnamed.AxiomListener
import unnamed.AxiomRepository
import unnamed.CapabilityCache
import unnamed.DeviceUpgradePoller
import unnamed.DeviceHost
import unnamed.AxiomHubDataManager
import unnamed.Logger2
import unnamed.SettingHolderBinding
import com.videogo.pre.http.bean.isapi.BatteryStatusResp
import com.videogo.pre.http.bean.isapi.CommunicationResp
import com.videogo.pre.http.bean.isapi.HostConfigCapResp
import com.videogo.pre.http.bean.isapi.UserList
import unnamed.LanguageItem

/*
 * Axiom alarm host settings panel. Manages multiple setting sections:
 * card management, communication status (battery/network/data usage),
 * AP config mode, language selection, firmware version, account,
 * country standard (EN), sounder/delay timers, and volume.
 */
@SettingHolderBinding(type = SettingType.TYPE_AXIOM)
class AxiomSettingHolder(view: View, host: DeviceHost?, rxSubscription: CompositeSubscription?) : AbstractSettingHolder(view, host, rxSubscription), SeekBar.OnSeekBarChangeListener {
    /**
     * Card management group; it stays hidden until a host config capability reports card support
     * and showCardView runs, and no path here hides it again.
     */
    private var cardLayout: GroupLayout? = null
    private var cardTipText: TextView? = null
    private var cardContainer: LinearLayout? = null
    private var commLayout: GroupLayout? = null
    private var apConfigLayout: GroupLayout? = null
    private var languageLayout: GroupLayout? = null
    private var languageText: TextView? = null
    private var batteryText: TextView? = null
    private var ethernetText: TextView? = null
    private var wifiText: TextView? = null
    private var mobileText: TextView? = null
    private var dataText: TextView? = null
    /**
     * Hub device info from the getDeviceInfo reply; it is set only on success and is not cleared
     * afterwards.
     */
    private var deviceInfo: DeviceInfo? = null
    /**
     * Built on the first AP-config click and reused for later clicks, so the message and button
     * are fixed at first creation.
     */
    private var apConfigDialog: AlertDialog? = null
    /**
     * No line in this class assigns it, so the language click reads switch-language info only when
     * something else has set it; while it is null that info is taken as null.
     */
    private var languageHelper: DeviceUpgradePoller? = null
    /**
     * Built on the first blocked language click and reused afterwards.
     */
    private var upgradeDialog: AlertDialog? = null
    private var batteryLayout: LinearLayout? = null
    private var netLayout: LinearLayout? = null
    private var wifiLayout: LinearLayout? = null
    private var mobileLayout: LinearLayout? = null
    private var dataLayout: LinearLayout? = null
    private var accountLayout: LinearLayout? = null
    private var armTerminalImage: ImageView? = null
    private var enImage: ImageView? = null
    private var versionLayout: LinearLayout? = null
    private var versionText: TextView? = null
    private var versionNewestText: TextView? = null
    private var versionNoticeView: View? = null
    private var versionArrow: ImageView? = null
    /**
     * The next three capability/config fields stay null until their reply arrives or the cache has
     * them; refreshSettingItems treats null as "not known yet" and hides the dependent row.
     */
    private var advanceConfigCapResp: AdvanceConfigCapResp? = null
    private var advanceConfigInfo: AdvanceConfigInfo? = null
    private var securityCapResp: SecurityCapResp? = null
    private var enLayout: LinearLayout? = null
    private var armTerminalLayout: LinearLayout? = null
    private var armTipText: TextView? = null
    private var certificationStandardCapResp: CertificationStandardCapResp? = null
    /**
     * Resolved lazily through axiomDataManager.findUserInfo once securityCapResp exists, then
     * kept; its id selects this user's entry in the permission list.
     */
    private var userInfo: UserInfo? = null
    private var enTipText: TextView? = null
    /**
     * Per-user remote permissions read by hasUpgradePermission and hasParameterPermission; while
     * it is null both checks return false.
     */
    private var userPermissionListResp: UserPermissionListResp? = null
    private var registerModeLayout: LinearLayout? = null
    private var timeLayout: GroupLayout? = null
    private var alarmDurationLayout: LinearLayout? = null
    private var alarmDurationText: TextView? = null
    private var delayLayout: LinearLayout? = null
    private var delayTimeText: TextView? = null
    private var volumeLayout: LinearLayout? = null
    private var soundSeekBar: SeekBar? = null
    private var alarmVolumeValueText: TextView? = null
    /**
     * The device's current system settings and their capability ranges; the volume row shows only
     * when both are present and the capability carries sysVolume.
     */
    private var systemManage: SystemManageInfo.Manage? = null
    private var systemManageCap: SystemManageCapResp.ManageCap? = null
    /**
     * Volume last chosen on the seek bar, already clamped to the capability minimum;
     * onStopTrackingTouch sends this value.
     */
    private var volumeProgress = 0
    /**
     * Current sounder and perimeter delay times as read from or written to the device; they become
     * the preselected values passed to TimeSelectActivity.
     */
    private var sounderTimeSelect: Int? = null
    private var delayTimeSelect: Int? = null
    /**
     * Set from outside before saveTimeSettings is called; that method sends both of these values
     * in one request.
     */
    var sounderTime: Int? = null
    var permeterDelayTime: Int? = null
    private val tag = AxiomSettingHolder::class.java.simpleName
    /**
     * Cleared on the first online refresh, so the whole request batch runs once per holder; later
     * refreshes only redo visibility and click wiring.
     */
    private var firstLoad = true
    /**
     * True when the shared data manager's product type equals the literal "SCPPHA"; it switches
     * the language fetch off and the register-mode row on.
     */
    private val isScpphaHub: Boolean
    /**
     * Shared singleton that also receives this hub's serial and support flags in init, so other
     * hub screens see the device this panel opened.
     */
    private var axiomDataManager: AxiomHubDataManager? = null
    // Read by ReconfigNetworkListener (AxiomSettingHolder.getSerial in the first commit).
    internal var deviceSerial: String? = null
        private set
    /**
     * Local flag that mirrors the hub's EN standard state; it starts from
     * axiomDataManager.enStandard and is flipped when the EN toggle write succeeds. It differs
     * from AxiomHubDataManager.hasPermission, which refreshSettingItems sets.
     */
    private var hasPermission: Boolean

    /** The hub's user check has passed: the check (UserVerifyPresenter) clears isLoginPending when it does. */
    private val isLoggedIn: Boolean
        get() = !AxiomHubDataManager.getInstance().isLoginPending

    /**
     * Runs before any view work, pushing the serial and support flags into the shared manager so
     * that requests and other screens use this device.
     */
    init {
        // TextUtils.equals gives false when the product type is null, so an unknown type is
        // treated as not SCPPHA.
        isScpphaHub = TextUtils.equals(AxiomHubDataManager.getInstance().productType, "SCPPHA")
        axiomDataManager = AxiomHubDataManager.getInstance()
        deviceSerial = host?.getDeviceInfo()?.getDeviceSerial()
        axiomDataManager?.deviceSerial = deviceSerial
        hasPermission = axiomDataManager?.enStandard ?: false
        // Both flags become true only when the support value is exactly 1; 0, any other number, or
        // a missing host all give false.
        axiomDataManager?.supportPaging = host?.getDeviceInfo()?.getSupportValue("support_paging") == 1
        axiomDataManager?.supportMultipleSubsystem = host?.getDeviceInfo()?.getSupportValue("support_multiple_subsystem") == 1
    }

    /**
     * Layout that findViews reads from; every id looked up there must exist in it.
     */
    override fun getLayoutId(): Int = R.layout.layout_device_setting_axiom

    /**
     * Caches each row and widget once; every later access goes through ?. so an id absent from the
     * layout simply leaves that field null and skips its updates.
     */
    override fun findViews() {
        cardLayout = findView(R.id.gl_card) as GroupLayout?
        cardTipText = findView(R.id.tv_card_tip) as TextView?
        cardContainer = findView(R.id.ly_card) as LinearLayout?
        commLayout = findView(R.id.gl_comm) as GroupLayout?
        apConfigLayout = findView(R.id.ly_ap_config_content) as GroupLayout?
        languageLayout = findView(R.id.ly_language) as GroupLayout?
        languageText = findView(R.id.tv_language) as TextView?
        batteryText = findView(R.id.tv_battery) as TextView?
        ethernetText = findView(R.id.tv_ethernet) as TextView?
        wifiText = findView(R.id.tv_wifi) as TextView?
        mobileText = findView(R.id.tv_mobile) as TextView?
        dataText = findView(R.id.tv_data) as TextView?
        batteryLayout = findView(R.id.ly_battery) as LinearLayout?
        netLayout = findView(R.id.ly_net) as LinearLayout?
        wifiLayout = findView(R.id.ly_wifi) as LinearLayout?
        mobileLayout = findView(R.id.ly_mobile) as LinearLayout?
        dataLayout = findView(R.id.ly_data) as LinearLayout?
        accountLayout = findView(R.id.ly_account) as LinearLayout?
        armTerminalImage = findView(R.id.iv_arm_terminal) as ImageView?
        enImage = findView(R.id.iv_en) as ImageView?
        versionLayout = findView(R.id.version_layout) as LinearLayout?
        versionText = findView(R.id.version) as TextView?
        versionNewestText = findView(R.id.version_newest) as TextView?
        versionNoticeView = findView(R.id.version_notice)
        // The version arrow and notice view are toggled together in refreshSettings to mark an
        // available upgrade.
        versionArrow = findView(R.id.version_arrow) as ImageView?
        enLayout = findView(R.id.ly_en) as LinearLayout?
        armTerminalLayout = findView(R.id.ly_arm_terminal) as LinearLayout?
        armTipText = findView(R.id.tv_arm_tip) as TextView?
        enTipText = findView(R.id.tv_en_tip) as TextView?
        registerModeLayout = findView(R.id.ly_register_mode) as LinearLayout?
        timeLayout = findView(R.id.ly_time) as GroupLayout?
        alarmDurationLayout = findView(R.id.ly_alarm_duration) as LinearLayout?
        alarmDurationText = findView(R.id.tv_alarm_duration) as TextView?
        delayLayout = findView(R.id.ly_delay) as LinearLayout?
        delayTimeText = findView(R.id.tv_delay_time) as TextView?
        volumeLayout = findView(R.id.ly_volume) as LinearLayout?
        soundSeekBar = findView(R.id.sound_seeker) as SeekBar?
        alarmVolumeValueText = findView(R.id.alarm_valume_value) as TextView?
    }

    /**
     * The holder applies only to SCP_AXIOM devices; a null device info gives false.
     */
    override fun isSupported(deviceInfo: DeviceInfoEx?): Boolean {
        return deviceInfo?.getDeviceModel() == DeviceModel.SCP_AXIOM
    }

    /**
     * Entry point for each refresh. When the hub is logged in, it wires rows and, on the first
     * online pass, loads data; when it is not logged in, it hides every item.
     */
    override fun refreshSettings() {
        // isLoggedIn is false while the shared manager still has a login pending.
        if (isLoggedIn) {
            val dataManager: AxiomHubDataManager = AxiomHubDataManager.getInstance()
            // A pending logout becomes one scheduled auto-logout; the flag is cleared first so a
            // repeated refresh does not schedule it again.
            if (dataManager.isLogoutPending) {
                val dataManager1: AxiomHubDataManager = AxiomHubDataManager.getInstance()
                dataManager1.isLogoutPending = false
                LogoutManager.Companion.getInstance().scheduleAutoLogout()
            }
            // The handler is keyed by this class's simple name, and release destroys it with the
            // same key.
            LogoutManager.Companion.getInstance().initHandler(AxiomSettingHolder::class.java.simpleName)
            setItemVisible(true)
            // This line throws if host or its device info is null, so the code below assumes both
            // exist.
            val deviceInfoEx: DeviceInfoEx = host?.getDeviceInfo()!!
            // The AP row shows for any support value other than 0, not only for 1.
            if (deviceInfoEx.getSupportValue("support_ap_mode") != 0) {
                apConfigLayout?.visibility = View.VISIBLE
            } else {
                apConfigLayout?.visibility = View.GONE
            }
            if (deviceInfoEx.isOnline()) {
                // A manager-permission user with no stored hub level or password is sent to
                // UserVerifyActivity with login type 2, and this activity finishes; the return
                // skips all loading and listener wiring below.
                if (deviceInfoEx.hasManagePermission() && (TextUtils.isEmpty(AxiomHubDataManager.getInstance().userLevel)
                            || TextUtils.isEmpty(AxiomHubDataManager.getInstance().userPassword))) {
                    val intent = Intent(host!!.getActivity(), UserVerifyActivity::class.java)
                    intent.putExtra("com.videogoEXTRA_EN_LOGIN_TYPE", 2)
                    host!!.getActivity().startActivity(intent)
                    host!!.getActivity().finish()
                    return
                }
                commLayout?.visibility = View.VISIBLE
                // The time group (alarm duration and delay) shows when the device reports
                // multiple-subsystem support.
                if (deviceInfoEx.getSupportValue("support_multiple_subsystem") != 0) {
                    timeLayout?.visibility = View.VISIBLE
                } else {
                    timeLayout?.visibility = View.GONE
                }
                if (firstLoad) {
                    firstLoad = false
                    // One loading indicator covers the whole batch, and each reply calls
                    // hideLoading, so the first reply to arrive hides it.
                    showLoading()
                    AxiomRepository.getBatteryStatus(deviceSerial).asyncRemote(object : AxiomListener<Int>(null) {
                        override fun onSuccess(data: Int) {
                            hideLoading()
                            // Data is typed non-null, so the else branch is reached only if a null
                            // still comes through at runtime; the onError path also hides the
                            // battery row.
                            if (data != null) {
                                showBatteryLevel(data)
                            } else {
                                hideBattery()
                            }
                        }

                        override fun onError(e: BaseException?) {
                            super.onError(e)
                            hideLoading()
                            hideBattery()
                        }
                    })
                    AxiomRepository.getCommunicationStatus(deviceSerial).asyncRemote(object : AxiomListener<CommuniStatusResp>(null) {
                        override fun onSuccess(data: CommuniStatusResp) {
                            hideLoading()
                            if (data != null) {
                                showNetworkStatus(data)
                            } else {
                                hideNetworkStatus()
                            }
                        }

                        override fun onError(e: BaseException?) {
                            super.onError(e)
                            hideLoading()
                            hideNetworkStatus()
                        }
                    })
                    // A cached config capability decides the card row at once; when nothing is
                    // cached the capability is fetched, and this listener shows the row but does
                    // not write the reply back into the cache.
                    val capabilityCache: CapabilityCache = CapabilityCache.getInstance()
                    val configCapResp: ConfigCapResp? = capabilityCache.getConfigCap(deviceSerial)
                    if (configCapResp != null) {
                        if (configCapResp.isSptCard) {
                            showCardView()
                        }
                    } else {
                        AxiomRepository.getHostConfigCap(deviceSerial).asyncRemote(object : AxiomListener<ConfigCapResp>(null) {
                            override fun onSuccess(data: ConfigCapResp) {
                                if (data?.isSptCard == true) {
                                    showCardView()
                                }
                            }
                        })
                    }
                    // Language comes from device info, so SCPPHA hubs never fetch it here and
                    // their language row keeps its layout default.
                    if (!isScpphaHub) {
                        AxiomRepository.getDeviceInfo(deviceSerial).asyncRemote(object : AxiomListener<DeviceInfo>(null) {
                            override fun onSuccess(data: DeviceInfo) {
                                deviceInfo = data
                                // The reply's language value is wrapped in a LanguageItem to get
                                // the display name, then refreshSettingItems re-evaluates every
                                // row.
                                showLanguage(LanguageItem(data.languageType?.value, false).capitalizedName)
                                hideLoading()
                                refreshSettingItems()
                            }

                            override fun onError(e: BaseException?) {
                                super.onError(e)
                                hideLoading()
                            }
                        })
                    }
                    // Only a support value of exactly 0 skips the device-time request.
                    if (host?.getDeviceInfo()?.getSupportValue("support_multiple_subsystem") != 0) {
                        AxiomRepository.getDeviceTime(deviceSerial).asyncRemote(object : AxiomListener<DeviceTimeInfo>(null) {
                            override fun onSuccess(data: DeviceTimeInfo) {
                                // A null reply or missing deviceTime sets both selections to null
                                // and leaves the text views as they were.
                                val deviceTime = data?.deviceTime
                                sounderTimeSelect = deviceTime?.sounderTime
                                delayTimeSelect = deviceTime?.permeterDelayTime
                                if (sounderTimeSelect != null) {
                                    alarmDurationText?.visibility = View.VISIBLE
                                    alarmDurationText?.text = StringUtils.formatDuration(sounderTimeSelect!!)
                                }
                                if (delayTimeSelect != null) {
                                    delayTimeText?.text = StringUtils.formatDuration(delayTimeSelect!!)
                                    delayTimeText?.visibility = View.VISIBLE
                                }
                            }
                        })
                    }
                    // System info and its capability may arrive in either order; updateVolumeView
                    // runs after each and shows the row only once both are present.
                    AxiomRepository.getSystemManageInfo(deviceSerial).asyncRemote(object : AxiomListener<SystemManageInfo>(null) {
                        override fun onSuccess(data: SystemManageInfo) {
                            systemManage = data?.manage
                            updateVolumeView()
                        }
                    })
                    val capabilityCache1: CapabilityCache = CapabilityCache.getInstance()
                    // The capability cache is keyed by device serial; on a hit, the volume row
                    // appears only after the system info reply calls updateVolumeView.
                    systemManageCap = capabilityCache1.manageCaps[deviceSerial]
                    if (systemManageCap == null) {
                        AxiomRepository.getSystemManageCap(deviceSerial).asyncRemote(object : AxiomListener<SystemManageCapResp>(null) {
                            override fun onSuccess(data: SystemManageCapResp) {
                                systemManageCap = data?.ManageCap
                                updateVolumeView()
                            }
                        })
                    }
                    // EN-standard features need a support value of exactly 1, unlike the != 0
                    // checks above. The advanced config, its capability and the certification
                    // capability each trigger refreshSettingItems on arrival.
                    if (host?.getDeviceInfo()?.getSupportValue("support_en_standard") == 1) {
                        val capabilityCache2: CapabilityCache = CapabilityCache.getInstance()
                        advanceConfigCapResp = capabilityCache2.advanceConfigCaps[deviceSerial]
                        if (advanceConfigCapResp == null) {
                            AxiomRepository.getAdvanceConfigCap(deviceSerial).asyncRemote(object : AxiomListener<AdvanceConfigCapResp>(null) {
                                override fun onSuccess(data: AdvanceConfigCapResp) {
                                    advanceConfigCapResp = data
                                    refreshSettingItems()
                                }
                            })
                        }
                        AxiomRepository.getAdvanceConfig(deviceSerial).asyncRemote(object : AxiomListener<AdvanceConfigInfo>(null) {
                            override fun onSuccess(data: AdvanceConfigInfo) {
                                advanceConfigInfo = data
                                refreshSettingItems()
                            }
                        })
                        val capabilityCache3: CapabilityCache = CapabilityCache.getInstance()
                        certificationStandardCapResp = capabilityCache3.certificationStandardCaps[deviceSerial]
                        if (certificationStandardCapResp == null) {
                            AxiomRepository.getCertificationStandardCap(deviceSerial).asyncRemote(object : AxiomListener<CertificationStandardCapResp>(null) {
                                override fun onSuccess(data: CertificationStandardCapResp) {
                                    certificationStandardCapResp = data
                                    refreshSettingItems()
                                }
                            })
                        }
                    }
                    // User list, security capability and permission list are fetched only while EN
                    // is on (hasPermission). Without them, refreshSettingItems keeps the account
                    // row hidden and the permission checks return false.
                    if (hasPermission) {
                        AxiomRepository.getUserList(deviceSerial).asyncRemote(object : AxiomListener<UserList?>(null) {
                            override fun onSuccess(data: UserList?) {
                                // Stored in the shared manager's map under this serial, where
                                // other hub screens can read it.
                                axiomDataManager?.userListMap?.put(deviceSerial, data)
                                refreshSettingItems()
                            }
                        })
                        securityCapResp = CapabilityCache.getInstance().getSecurityCap(deviceSerial)
                        if (securityCapResp == null) {
                            AxiomRepository.getSecurityCap(deviceSerial).asyncRemote(object : AxiomListener<SecurityCapResp>(null) {
                                override fun onSuccess(data: SecurityCapResp) {
                                    securityCapResp = data
                                    refreshSettingItems()
                                }
                            })
                        }
                        AxiomRepository.getUserPermissionList(deviceSerial).asyncRemote(object : AxiomListener<UserPermissionListResp>(null) {
                            override fun onSuccess(data: UserPermissionListResp) {
                                userPermissionListResp = data
                                refreshSettingItems()
                            }
                        })
                    }
                }
                // Register-mode entry shows only for online SCPPHA hubs and is re-evaluated on
                // every online refresh.
                if (isScpphaHub) {
                    registerModeLayout?.visibility = View.VISIBLE
                } else {
                    registerModeLayout?.visibility = View.GONE
                }
            } else {
                // Offline hides these groups; card and version rows are handled separately, and
                // the version row is hidden further below.
                commLayout?.visibility = View.GONE
                languageLayout?.visibility = View.GONE
                timeLayout?.visibility = View.GONE
                registerModeLayout?.visibility = View.GONE
            }
            // Listeners are set on every logged-in refresh; setting the same listener again just
            // replaces it.
            cardContainer?.setOnClickListener(this)
            apConfigLayout?.setOnClickListener(this)
            languageLayout?.setOnClickListener(this)
            armTerminalImage?.setOnClickListener(this)
            enImage?.setOnClickListener(this)
            accountLayout?.setOnClickListener(this)
            registerModeLayout?.setOnClickListener(this)
            delayLayout?.setOnClickListener(this)
            alarmDurationLayout?.setOnClickListener(this)
            soundSeekBar?.setOnSeekBarChangeListener(this)
            if (host != null) {
                // A null device info ends the refresh here, after the listeners are already wired.
                val currentDeviceInfo: DeviceInfoEx = host!!.getDeviceInfo() ?: return
                if (currentDeviceInfo.isOnline()) {
                    versionLayout?.visibility = View.VISIBLE
                    // When an upgrade is available, the version row shows a notice dot and arrow
                    // and becomes clickable; otherwise it shows the current version with no click,
                    // and the "newest" label appears when the new-version flag is 0.
                    if (currentDeviceInfo.isUpgradeAvailable()) {
                        versionText?.text = ""
                        versionNewestText?.visibility = View.GONE
                        versionNoticeView?.visibility = View.VISIBLE
                        versionArrow?.visibility = View.VISIBLE
                        versionLayout?.setOnClickListener(this)
                    } else {
                        versionText?.text = currentDeviceInfo.getVersion()
                        versionNoticeView?.visibility = View.GONE
                        versionArrow?.visibility = View.GONE
                        versionLayout?.setOnClickListener(null)
                        if (currentDeviceInfo.getNewVersionFlag() == 0) {
                            versionNewestText!!.visibility = View.VISIBLE
                        }
                    }
                } else {
                    versionLayout?.visibility = View.GONE
                }
            }
        } else {
            // Not logged in: all setting items are hidden and no request is made.
            setItemVisible(false)
        }
    }

    /**
     * Show network status rows (wired, WiFi, mobile, data usage).
     * Each row displays appropriate signal icon or error text.
     * @param data Communication status from device
     */
    private fun showNetworkStatus(data: CommuniStatusResp) {
        // All four rows are made visible first, so a later hideNetworkStatus is the only way to
        // hide them again.
        netLayout?.visibility = View.VISIBLE
        wifiLayout?.visibility = View.VISIBLE
        mobileLayout?.visibility = View.VISIBLE
        dataLayout?.visibility = View.VISIBLE
        // The wired row shows only status text from InternetStatus, never a signal icon.
        var status: InternetStatus = InternetStatus.getIntentStatus(data.wired)
        ethernetText?.setText(status.getResId())
        status = InternetStatus.getIntentStatus(data.wifi)
        if (status === InternetStatus.NORMAL) {
            wifiText?.text = ""
            val signalRes: Int
            // WiFi signal maps as 4 or more to wifi_5, 3 to wifi_34, 2 to wifi_2, and anything
            // lower (1, 0 or negative) to wifi_1; for example, signal 3 shows wifi_34 with empty
            // text.
            if (data.wifiSignal >= 4) {
                signalRes = R.drawable.wifi_5
            } else if (data.wifiSignal == 3) {
                signalRes = R.drawable.wifi_34
            } else if (data.wifiSignal == 2) {
                signalRes = R.drawable.wifi_2
            } else {
                signalRes = R.drawable.wifi_1
            }
            wifiText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, signalRes, 0)
        } else {
            // The icon is cleared before the status text is set, so a signal icon from an earlier
            // normal state does not remain beside the error text.
            wifiText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            wifiText?.setText(status.getResId())
        }
        status = InternetStatus.getIntentStatus(data.mobile)
        if (status === InternetStatus.NORMAL) {
            mobileText?.text = ""
            val mobileSignalRes: Int
            // Mobile signal uses exact matches: 5 to signal_5, 3 or 4 to signal_34, 2 to signal_2,
            // and any other value, such as 1, 0 or above 5, to signal_1.
            if (data.mobileSignal == 5) {
                mobileSignalRes = R.drawable.signal_5
            } else if (data.mobileSignal == 3 || data.mobileSignal == 4) {
                mobileSignalRes = R.drawable.signal_34
            } else if (data.mobileSignal == 2) {
                mobileSignalRes = R.drawable.signal_2
            } else {
                mobileSignalRes = R.drawable.signal_1
            }
            mobileText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, mobileSignalRes, 0)
        } else {
            mobileText?.setText(status.getResId())
            mobileText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // Data usage is formatted with the host activity as the context for resources.
        dataText?.text = StringUtils.formatDataFlow(host?.getActivity(), data.flow)
    }

    /**
     * Hide all network status rows.
     */
    private fun hideNetworkStatus() {
        netLayout?.visibility = View.GONE
        wifiLayout?.visibility = View.GONE
        mobileLayout?.visibility = View.GONE
        dataLayout?.visibility = View.GONE
    }

    /**
     * Manages visibility of the account section, ARM terminal toggle,
     * EN standard toggle and volume. Visibility depends on user
     * permission and device capabilities.
     */
    private fun refreshSettingItems() {
        // With no host nothing is updated; many replies land here, so this guard covers callbacks
        // that arrive after the host is gone.
        if (host == null) {
            return
        }
        // Every reply that reaches here hides the shared loading indicator, even if other requests
        // are still running.
        hideLoading()
        if (securityCapResp == null) {
            accountLayout?.visibility = View.GONE
        } else {
            if (userInfo == null) {
                // Looked up once, when the security capability first becomes available; later
                // calls reuse the stored user.
                userInfo = axiomDataManager?.findUserInfo(deviceSerial, securityCapResp)
            }
            // The hub user's permissions, for the hub screens that read them (AxiomHubDataManager); his level
            // comes from the user check (IsapiRepository.verifyUser).
            AxiomHubDataManager.getInstance().permissionLimited = userInfo != null && userPermissionListResp != null
                    && !TextUtils.equals(userInfo?.userLevel, UserLevelEnum.Administrator.name)
            // Sets the shared hasPermission to true for an unlimited user, and otherwise only when
            // the user's remote parameterConfig permission is set. For example, an Administrator
            // is not limited, so it is true; a non-administrator without parameterConfig gets
            // false.
            AxiomHubDataManager.getInstance().hasPermission = !AxiomHubDataManager.getInstance().permissionLimited || hasParameterPermission()
            // The account row follows userInfo, and its click hands the same userInfo to
            // AccountManageActivity.
            if (userInfo != null) {
                accountLayout?.visibility = View.VISIBLE
            } else {
                accountLayout?.visibility = View.GONE
            }
        }
        // The ARM terminal row needs both the capability and the current config. The capability
        // decides whether the row shows, and the config decides the on/off image. When either is
        // missing the row is hidden but the tip text keeps its last state.
        if (advanceConfigCapResp != null && advanceConfigInfo != null) {
            val armProcessEnabledCap: Boolean = advanceConfigCapResp?.AdvancedParameterCap?.armProcessEnabled == true
            val armProcessEnabled: Boolean = advanceConfigInfo?.AdvancedParameter?.armProcessEnabled == true
            if (armProcessEnabledCap) {
                armTerminalLayout?.visibility = View.VISIBLE
                armTipText?.visibility = View.VISIBLE
            } else {
                armTerminalLayout?.visibility = View.GONE
                armTipText?.visibility = View.GONE
            }
            if (armProcessEnabled) {
                armTerminalImage?.setImageResource(R.drawable.autologin_on)
            } else {
                armTerminalImage?.setImageResource(R.drawable.autologin_off)
            }
        } else {
            armTerminalLayout?.visibility = View.GONE
        }
        // EN row conditions: the capability is loaded, the EN support value is exactly 1, and at
        // least two standards are offered. For example, options [NORMAL, EN] pass, while a single
        // option hides the row.
        val standardOptions: List<String>? = certificationStandardCapResp?.CertificationStandardCap?.standard?.opt
        if (certificationStandardCapResp != null && host?.getDeviceInfo()?.getSupportValue("support_en_standard") == 1
                && (standardOptions?.size ?: 0) >= 2) {
            val isSupportEN: Boolean = standardOptions?.contains(CertiStandard.EN.name) == true
            // While EN is off, the row shows with the off image whenever EN is among the options,
            // regardless of user level.
            if (!hasPermission && isSupportEN) {
                enLayout?.visibility = View.VISIBLE
                enImage?.setImageResource(R.drawable.autologin_off)
                enTipText?.visibility = View.VISIBLE
            } else if (hasPermission && securityCapResp != null) {
                if (userInfo == null) {
                    userInfo = axiomDataManager?.findUserInfo(deviceSerial, securityCapResp)
                }
                if ((TextUtils.equals(userInfo?.userLevel, UserLevelEnum.installer.name)
                            || TextUtils.equals("setter", AxiomHubDataManager.getInstance().userLevel)) && isSupportEN) {
                    enLayout?.visibility = View.VISIBLE
                    enImage?.setImageResource(R.drawable.autologin_on)
                    enTipText?.visibility = View.VISIBLE
                } else {
                    enLayout?.visibility = View.GONE
                    enTipText?.visibility = View.GONE
                }
            } else {
                enLayout?.visibility = View.GONE
                enTipText?.visibility = View.GONE
            }
        } else {
            enLayout?.visibility = View.GONE
        }
        // Volume is re-evaluated on every pass, so capability and config replies also refresh the
        // volume row.
        updateVolumeView()
    }

    /**
     * Show card management entry when card reader is supported.
     */
    private fun showCardView() {
        // Shows both the card group and its tip; nothing in this class hides them afterwards.
        cardLayout?.visibility = View.VISIBLE
        cardTipText?.visibility = View.VISIBLE
    }

    /**
     * Displays language entry with its selected language.
     * @param language Selected language display name (e.g., "English")
     */
    fun showLanguage(language: String?) {
        // Public so that screens outside this class can update the language row, for example after
        // a language change.
        languageLayout?.visibility = View.VISIBLE
        languageText?.text = language
    }

    /**
     * Set the ARM terminal switch in advanced config.
     * @param enabled True to enable ARM terminal arming
     */
    private fun setArmProcessEnabled(enabled: Boolean) {
        // A copy is edited and sent so that the stored advanceConfigInfo changes only after the
        // device accepts; with no stored config the copy is null and null is sent.
        val configInfo: AdvanceConfigInfo? = advanceConfigInfo?.copy()
        configInfo?.AdvancedParameter?.armProcessEnabled = enabled
        showLoading()
        AxiomRepository.setAdvanceConfig(deviceSerial, configInfo).asyncRemote(object : AxiomListener<Void?>(null) {
            override fun onError(e: BaseException?) {
                hideLoading()
                if (host != null) {
                    // The toast uses the error message, and the code is then passed to
                    // ErrorHandler for further handling; a missing exception is reported as code
                    // -1.
                    host!!.getActivity().showToast(ErrorHandler.getErrorMessage(host?.getActivity()!!, e?.errorCode ?: -1))
                }
                ErrorHandler.handleErrorCode(e?.errorCode ?: -1, host?.getActivity()!!)
            }

            override fun onSuccess(data: Void?) {
                hideLoading()
                // Only on success is the local state updated, so the next click reads the new
                // state and requests the opposite value.
                advanceConfigInfo?.AdvancedParameter?.armProcessEnabled = enabled
                armTerminalImage?.setImageResource(if (enabled) R.drawable.autologin_on else R.drawable.autologin_off)
            }
        })
    }

    /**
     * Tears down the auto-logout handler under the same key that refreshSettings registered.
     */
    override fun release() {
        super.release()
        LogoutManager.Companion.getInstance().destroyHandler(false, AxiomSettingHolder::class.java.simpleName)
        Logger2.debug(tag, "handler destroy")
    }

    /**
     * Dispatches by view id; each branch checks its own permission rules before starting an
     * activity or a write request.
     */
    override fun onClick(v: View?) {
        val id: Int? = v?.id
        if (id == R.id.ly_card) {
            val activity: BaseActivity? = host?.getActivity()
            if (activity != null) {
                activity.startActivity(Intent(activity, CardManagementActivity::class.java))
            }
        } else if (id == R.id.ly_ap_config_content) {
            // A shared device without manage permission is refused; an owned device always passes
            // this check.
            if (host?.getDeviceInfo()?.isShared() == true
                    && host?.getDeviceInfo()?.hasManagePermission() != true) {
                host?.getActivity()?.showToast(R.string.no_permission)
                return
            }
            if (apConfigDialog == null) {
                apConfigDialog = AlertDialog.Builder(host?.getActivity())
                        .setMessage(R.string.reconfig_device_net_tips)
                        .setPositiveButton(R.string.hc_public_confirm, ReconfigNetworkListener(this)).create()
            }
            apConfigDialog?.show()
        } else if (id == R.id.ly_language) {
            // While EN is on, changing language also requires the user's remote upgrade
            // permission.
            if (hasPermission && !hasUpgradePermission()) {
                showToast(R.string.no_permission)
                return
            }
            if (host?.getDeviceInfo()?.isShared() == true
                    && host?.getDeviceInfo()?.hasManagePermission() != true) {
                showToast(R.string.no_permission)
                return
            }
            val majorId: Int? = host?.getDeviceInfo()?.getUpgradeStatus()
            val activity: BaseActivity? = host?.getActivity()
            // Switch-language info is consulted only when languageHelper is set; otherwise it
            // counts as null.
            val switchLanguageInfo: SwitchLanguageInfo? = if (languageHelper != null) DeviceUpgradePoller.getSwitchLanguageInfo(deviceSerial!!, host?.getActivity()!!) else null
            // With upgrade status 0, 1 or 14 and no switch-language info, only the "upgrading"
            // dialog appears; any other status opens the language list with request code 1005.
            if ((majorId == 0 || majorId == 1 || majorId == 14) && switchLanguageInfo == null) {
                if (upgradeDialog == null) {
                    upgradeDialog = AlertDialog.Builder(host?.getActivity())
                            .setMessage(R.string.upgrading_tip)
                            .setPositiveButton(R.string.hc_public_confirm, null).create()
                }
                upgradeDialog?.show()
            } else {
                val languageIntent = Intent(activity, LanguageListActivity::class.java)
                activity?.startActivityForResult(languageIntent, 1005)
            }
        } else if (id == R.id.version_layout) {
            // While EN is on, opening the upgrade screen needs the remote upgrade permission; with
            // EN off no permission check is made.
            if (hasPermission && !hasUpgradePermission()) {
                showToast(R.string.no_permission)
                return
            }
            val configCapIntent = Intent(host?.getActivity(), UpgradeOneDeviceActivity::class.java)
            configCapIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial)
            configCapIntent.putExtra("deviceInfo", true)
            // This extra is false whenever the device model is SCP_AXIOM.
            configCapIntent.putExtra("com.videogoEXTRA_SHOW_UPGRADE_VERSION", host?.getDeviceInfo()?.getDeviceModel() != DeviceModel.SCP_AXIOM)
            host?.getActivity()?.startActivity(configCapIntent)
        } else if (id == R.id.ly_account) {
            val configCapIntent = Intent(host?.getActivity(), AccountManageActivity::class.java)
            // userInfo may still be null here if the security capability never arrived, in which
            // case a null extra is passed.
            configCapIntent.putExtra("com.videogoEXTRA_USER_INFO", userInfo as Serializable?)
            host?.getActivity()?.startActivity(configCapIntent)
        } else if (id == R.id.iv_en) {
            // EN toggle: any shared device is refused, whatever its permissions.
            if (host?.getDeviceInfo()?.isShared() == true) {
                host?.getActivity()?.showToast(R.string.no_permission)
                return
            }
            // The target state is the inverse of the current one; for example, with hasPermission
            // false the request sets EN, and success turns enStandard and hasPermission true and
            // shows the on image.
            val isOpenEn: Boolean = !hasPermission
            val certiStandardReq = CertificationStandardReq()
            certiStandardReq.CertificationStandard = CertificationStandard()
            certiStandardReq.CertificationStandard.standard = if (isOpenEn) CertiStandard.EN.name else CertiStandard.NORMAL.name
            showLoading()
            AxiomRepository.setCertificationStandard(deviceSerial, certiStandardReq).asyncRemote(object : AxiomListener<Void?>(null) {
                override fun onSuccess(data: Void?) {
                    hideLoading()
                    axiomDataManager?.enStandard = isOpenEn
                    hasPermission = isOpenEn
                    enImage?.setImageResource(if (isOpenEn) R.drawable.autologin_on else R.drawable.autologin_off)
                }

                override fun onError(e: BaseException?) {
                    // On failure nothing local changes, so the switch keeps its previous image and
                    // state.
                    super.onError(e)
                    hideLoading()
                    if (e != null) {
                        ErrorHandler.handleErrorCode(e.errorCode, host?.getActivity()!!)
                    }
                }
            })
        } else if (id == R.id.iv_arm_terminal) {
            // While EN is on, the toggle needs the parameterConfig permission; a shared device is
            // refused only while EN is off.
            if (hasPermission && !hasParameterPermission()) {
                host?.getActivity()?.showToast(R.string.no_permission)
                return
            }
            if (host?.getDeviceInfo()?.isShared() == true && !hasPermission) {
                host?.getActivity()?.showToast(R.string.no_permission)
                return
            }
            // A missing config counts as off, so the first click then requests enabling.
            val enabled: Boolean = advanceConfigInfo?.AdvancedParameter?.armProcessEnabled == true
            if (enabled) {
                setArmProcessEnabled(false)
            } else {
                setArmProcessEnabled(true)
            }
        } else if (id == R.id.ly_register_mode) {
            // Opens device selection for device type 6, flagged as coming from the Axiom panel.
            val configCapIntent = Intent(host!!.getActivity(), AlarmDeviceSelectActivity::class.java)
            configCapIntent.putExtra("key_device_type", 6)
            configCapIntent.putExtra("com.videogoEXTRA_FROM_AXIOM", true)
            host!!.getActivity().startActivity(configCapIntent)
        } else if (id == R.id.ly_alarm_duration) {
            // Type 2 opens the sounder duration picker and type 1 the perimeter delay picker; see
            // openTimeSelect.
            loadTimeSelect(2)
        } else if (id == R.id.ly_delay) {
            loadTimeSelect(1)
        }
    }

    /**
     * Returns the remote upgrade flag of the first permission entry whose userID equals userInfo's
     * id. It returns false when the list is missing, no entry matches, or the entry has no remote
     * permissions.
     */
    private fun hasUpgradePermission(): Boolean {
        var userPermission: UserPermission? = null
        if (userPermissionListResp != null && userPermissionListResp!!.list != null) {
            for (item in userPermissionListResp!!.list) {
                if (item.userID == userInfo?.id) {
                    userPermission = item
                    break
                }
            }
        }
        if (userPermission == null || userPermission.remotePermission == null) {
            return false
        }
        val remotePermission: RemotePermission = userPermission.remotePermission
        return remotePermission.upgrade
    }

    /**
     * Same lookup as hasUpgradePermission, but it returns the parameterConfig flag;
     * refreshSettingItems also uses it for the shared hasPermission.
     */
    private fun hasParameterPermission(): Boolean {
        var userPermission: UserPermission? = null
        if (userPermissionListResp != null && userPermissionListResp!!.list != null) {
            for (item in userPermissionListResp!!.list) {
                if (item.userID == userInfo?.id) {
                    userPermission = item
                    break
                }
            }
        }
        if (userPermission == null || userPermission.remotePermission == null) {
            return false
        }
        val remotePermission: RemotePermission = userPermission.remotePermission
        return remotePermission.parameterConfig
    }

    /**
     * Uses the cached time capability when present; otherwise it fetches it, stores it in the
     * cache under this serial, and then opens the picker. The `!!` on the reply throws if the
     * reply lacks DeviceTimeCap.
     */
    private fun loadTimeSelect(type: Int) {
        val capabilityCache: CapabilityCache = CapabilityCache.getInstance()
        val deviceTimeCap: DeviceTimeCapResp.DeviceTimeCap? = capabilityCache.getDeviceTimeCap(deviceSerial)
        if (deviceTimeCap != null) {
            openTimeSelect(type, deviceTimeCap)
        } else {
            showLoading()
            AxiomRepository.getDeviceTimeCap(deviceSerial).asyncRemote(object : AxiomListener<DeviceTimeCapResp>(null) {
                override fun onSuccess(data: DeviceTimeCapResp) {
                    hideLoading()
                    val capabilityCache: CapabilityCache = CapabilityCache.getInstance()
                    capabilityCache.deviceTimeCaps.put(deviceSerial, data?.DeviceTimeCap)
                    openTimeSelect(type, data?.DeviceTimeCap!!)
                }

                override fun onError(e: BaseException?) {
                    super.onError(e)
                    hideLoading()
                }
            })
        }
    }

    // Type 1 selects the perimeter delay time, any other type the sounder duration.
    private fun openTimeSelect(type: Int, deviceTimeCap: DeviceTimeCapResp.DeviceTimeCap) {
        if (type == 1) {
            openDelayTimeSelect(deviceTimeCap)
        } else {
            openSounderTimeSelect(deviceTimeCap)
        }
    }

    /**
     * Opens the time picker with request code 1008 and select type 3, passing the current sounder
     * time and the capability's min and max; any of these may be null.
     */
    private fun openSounderTimeSelect(deviceTimeCap: DeviceTimeCapResp.DeviceTimeCap) {
        val configCapIntent = Intent(host?.getActivity(), TimeSelectActivity::class.java)
        configCapIntent.putExtra("com.videogoEXTRA_SELECT_TIME", sounderTimeSelect as Serializable?)
        configCapIntent.putExtra("com.videogoEXTRA_RANGE_MIN", deviceTimeCap.sounderTime?.min as Serializable?)
        configCapIntent.putExtra("com.videogoEXTRA_RANGE_MAX", deviceTimeCap.sounderTime?.max as Serializable?)
        configCapIntent.putExtra("com.videogoEXTRA_SELECT_TIME_TYPE", 3)
        host?.getActivity()?.startActivityForResult(configCapIntent, 1008)
    }

    /**
     * Same as the sounder picker but for the perimeter delay, with request code 1007 and select
     * type 5.
     */
    private fun openDelayTimeSelect(deviceTimeCap: DeviceTimeCapResp.DeviceTimeCap) {
        val configCapIntent = Intent(host?.getActivity(), TimeSelectActivity::class.java)
        configCapIntent.putExtra("com.videogoEXTRA_SELECT_TIME", delayTimeSelect as Serializable?)
        configCapIntent.putExtra("com.videogoEXTRA_RANGE_MIN", deviceTimeCap.permeterDelayTime?.min as Serializable?)
        configCapIntent.putExtra("com.videogoEXTRA_RANGE_MAX", deviceTimeCap.permeterDelayTime?.max as Serializable?)
        configCapIntent.putExtra("com.videogoEXTRA_SELECT_TIME_TYPE", 5)
        host?.getActivity()?.startActivityForResult(configCapIntent, 1007)
    }

    /**
     * Sends both times in one request; the caller must set sounderTime and permeterDelayTime
     * first, and a null field is sent as null.
     */
    fun saveTimeSettings() {
        val deviceTimeInfo = DeviceTimeInfo()
        deviceTimeInfo.deviceTime = DeviceTimeInfo.DeviceTime()
        deviceTimeInfo.deviceTime?.permeterDelayTime = permeterDelayTime
        deviceTimeInfo.deviceTime?.sounderTime = sounderTime
        showLoading()
        AxiomRepository.setDeviceTime(deviceSerial, deviceTimeInfo).asyncRemote(object : AxiomListener<Void?>(null) {
            // On failure the displayed times and the stored selections stay as they were; only a
            // toast is shown.
            override fun onError(e: BaseException?) {
                super.onError(e)
                if (host != null) {
                    host!!.getActivity().showToast(ErrorHandler.getErrorMessage(host?.getActivity()!!, e?.errorCode ?: -1))
                }
                hideLoading()
            }

            override fun onSuccess(data: Void?) {
                hideLoading()
                // Only non-null values update the row and the stored selection; for example, after
                // saving a delay of 30 with a null sounder time, only the delay row changes.
                if (permeterDelayTime != null) {
                    delayTimeText?.text = StringUtils.formatDuration(permeterDelayTime!!)
                    delayTimeText?.visibility = View.VISIBLE
                    delayTimeSelect = permeterDelayTime
                }
                if (sounderTime != null) {
                    alarmDurationText?.visibility = View.VISIBLE
                    alarmDurationText?.text = StringUtils.formatDuration(sounderTime!!)
                    sounderTimeSelect = sounderTime
                }
            }
        })
    }

    /**
     * Hides the row until both the capability's volume range and the current settings exist.
     * Otherwise it shows the device volume as text and on the bar, then sets the bar maximum from
     * the capability, which throws if that maximum is missing.
     */
    private fun updateVolumeView() {
        if (systemManageCap?.sysVolume == null || systemManage == null) {
            volumeLayout?.visibility = View.GONE
            return
        }
        volumeLayout?.visibility = View.VISIBLE
        if (alarmVolumeValueText != null) {
            alarmVolumeValueText!!.text = systemManage?.sysVolume?.toString()
        }
        if (soundSeekBar != null) {
            soundSeekBar!!.progress = systemManage?.sysVolume ?: 0
        }
        if (soundSeekBar != null) {
            soundSeekBar!!.max = systemManageCap?.sysVolume?.max!!
        }
    }

    /**
     * Runs for user drags and for programmatic changes alike, since fromUser is ignored, so
     * updateVolumeView setting the progress also updates volumeProgress. For example, with min 1,
     * progress 0 snaps the bar to 1 and shows "1", and the resulting second call takes the else
     * branch with 1.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The seek bar starts at 0, so values below the device minimum are clamped to it.
        if (progress < systemManageCap?.sysVolume?.min!!) {
            // Setting the progress here re-enters this method with the minimum, which then passes
            // the check.
            if (seekBar != null) {
                seekBar.progress = systemManageCap?.sysVolume?.min!!
            }
            if (alarmVolumeValueText != null) {
                alarmVolumeValueText!!.text = systemManageCap?.sysVolume?.min?.toString()
            }
            volumeProgress = systemManageCap?.sysVolume?.min!!
        } else {
            if (alarmVolumeValueText != null) {
                alarmVolumeValueText!!.text = progress.toString()
            }
            volumeProgress = progress
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Sends the last clamped value when the user lets go. Success stores it into systemManage so
     * later redraws keep it; failure redraws from the unchanged systemManage, which puts the bar
     * back.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val systemManageInfo = SystemManageInfo()
        systemManageInfo.manage = SystemManageInfo.Manage()
        systemManageInfo.manage?.sysVolume = volumeProgress
        showLoading()
        AxiomRepository.updateSystemManageInfo(deviceSerial, systemManageInfo).asyncRemote(object : AxiomListener<Void?>(null) {
            override fun onSuccess(data: Void?) {
                hideLoading()
                systemManage?.sysVolume = volumeProgress
            }

            override fun onError(e: BaseException?) {
                super.onError(e)
                updateVolumeView()
                hideLoading()
            }
        })
    }

    private fun showBatteryLevel(level: Int) {
        batteryLayout?.visibility = View.VISIBLE
        // Shows the percentage as a plain integer with a percent sign; for example, 85 gives
        // "85%".
        batteryText?.text = "$level%"
    }

    fun hideBattery() {
        batteryLayout?.visibility = View.GONE
    }

    fun hideLanguage() {
        languageLayout?.visibility = View.GONE
    }

    /** Puts the stored device volume back as the value to send, after the device refused a change. */
    private fun restoreSysVolume() {
        // Nothing changes when systemManage or its volume is null.
        systemManage?.sysVolume?.let { volumeProgress = it }
    }

    // ---- callbacks (joined from the second piece of this class)


    private class SysVolumeCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<Any?>(null, false) {
        /**
         * Redraws the volume row first and then copies volumeProgress into systemManage.
         */
        override fun onSuccess(value: Any?) {
            axiomHolder.updateVolumeView()
            axiomHolder.systemManage?.apply {
                sysVolume = axiomHolder.volumeProgress
            }
        }

        /**
         * Shows the error as a toast, redraws the row from the stored settings, and then resets
         * volumeProgress to the stored device volume.
         */
        override fun onError(t: BaseException?) {
            super.onError(t)
            axiomHolder.run {
                host?.run {
                    activity.showToast(ErrorHandler.getErrorMessage(host?.activity!!, t?.errorCode ?: -1))
                }
                updateVolumeView()
                restoreSysVolume()
            }
        }

    }

    /**
     * Stores the host config capability in the shared cache and shows the card row when cards are
     * supported; onComplete then re-evaluates all rows.
     */
    private class HostConfigCapCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<HostConfigCapResp?>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                hideLoading()
                // Hides loading and logs the failure under this holder's tag before the base error
                // handling runs.
                Logger2.error(tag, "获取报警主机配置能力失败")
                super.onError(t)
            }
        }

        override fun onComplete() {
            axiomHolder.refreshSettingItems()
        }


        override fun onSuccess(value: HostConfigCapResp?) {
            // Written to the cache even when null, so a null reply stores a null entry for this
            // serial.
            CapabilityCache.getInstance().putConfigCap(axiomHolder.deviceSerial, value?.HostConfigCap)
            value?.HostConfigCap?.run {
                if (isSptCard) {
                    axiomHolder.showCardView()
                }
            }
        }


    }

    /**
     * Keeps the permission list both on the holder, for the permission checks, and in the shared
     * manager's map under this serial.
     */
    private class UserPermissionCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<UserPermissionListResp?>(null, true) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                hideLoading()
                Logger2.error(tag, "获取用户权限失败")
                super.onError(t)
            }
        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()
        }

        override fun onSuccess(value: UserPermissionListResp?) {
            // refreshSettingItems runs on completion, where the new list can change the shared
            // hasPermission.
            axiomHolder.userPermissionListResp = value
            AxiomHubDataManager.getInstance().userPermissions.put(axiomHolder.deviceSerial, value)
        }
    }

    /**
     * 获取高级参数配置能力回调
     */
    private class AdvanceConfigCapCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<AdvanceConfigCapResp?>(null, true, 0) {
        /**
         * Hides loading, logs the failure, then defers to the base error handling; rows are
         * redrawn only if onComplete follows.
         */
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                hideLoading()
                Logger2.error(tag, "获取高级参数配置能力失败")
                super.onError(t)
            }
        }

        override fun onComplete() {
            axiomHolder.refreshSettingItems()
        }

        override fun onSuccess(value: AdvanceConfigCapResp?) {
            // The capability is stored both on the holder and in the shared cache, so the next
            // refresh can skip this request.
            axiomHolder.advanceConfigCapResp = value
            CapabilityCache.getInstance().advanceConfigCaps.put(axiomHolder.deviceSerial, value)
        }
    }

    /**
     * 获取高级参数配置回调
     */
    private class AdvanceConfigCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<AdvanceConfigInfo?>(null, true, 0) {
        /**
         * Same failure handling as the capability callback: hide loading, log, then base handling.
         */
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                hideLoading()
                Logger2.error(tag, "获取高级参数配置失败")
                super.onError(t)
            }
        }

        override fun onComplete() {
            axiomHolder.refreshSettingItems()
        }

        override fun onSuccess(value: AdvanceConfigInfo?) {
            // Only the holder keeps the config; it is not cached, so a later firstLoad pass would
            // fetch it again.
            axiomHolder.advanceConfigInfo = value
        }
    }

    /**
     * 认证标准回调
     */
    private class CertificationStandardCapCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<CertificationStandardCapResp?>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                // Only while EN is on does a failure log and hide loading; otherwise the base
                // handling runs alone.
                if (hasPermission) {
                    /*没有权限不提示错误，不显示*/
                    Logger2.error(tag, "获取认证标准能力失败")
                    hideLoading()
                }
                super.onError(t)
            }

        }

        override fun onComplete() {
            axiomHolder.refreshSettingItems()
        }

        override fun onSuccess(value: CertificationStandardCapResp?) {
            // Stored on the holder and in the shared cache; the EN row decision then happens in
            // refreshSettingItems through onComplete.
            axiomHolder.certificationStandardCapResp = value
            val capCache = CapabilityCache.getInstance()
            capCache.certificationStandardCaps.put(axiomHolder.deviceSerial, value)
        }
    }


    /**
     * security能力回调
     */
    private class SecurityCapCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<SecurityCapResp?>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                // Hides loading, logs the failure and defers to the base handling; the account row
                // stays hidden while the capability is null.
                hideLoading()
                Logger2.error(tag, "获取安全配置能力失败")
                super.onError(t)
            }

        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()
        }

        override fun onSuccess(value: SecurityCapResp?) {
            // The shared cache receives the value through putSecurityCap, and refreshSettingItems
            // uses it to resolve userInfo.
            axiomHolder.securityCapResp = value
            val capCache = CapabilityCache.getInstance()
            capCache.putSecurityCap(axiomHolder.deviceSerial, value)
        }
    }

    /**
     * 通信状态回调
     */
    private class CommunicationStatusCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<CommunicationResp?>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                hideLoading()
                Logger2.error(tag, "获取通信状态失败")
                // A failure hides all network rows, just as the inline listener does.
                hideNetworkStatus()
                super.onError(t)
            }
        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()

        }

        override fun onSuccess(value: CommunicationResp?) {
            // The `!!` throws if the reply or its CommuniStatus is null.
            axiomHolder.showNetworkStatus(value?.CommuniStatus!!)
        }
    }

     private class BatteryStatusCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<BatteryStatusResp?>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                hideLoading()
                hideBattery()
                Logger2.error(tag, "获取电池容量失败")
                super.onError(t)
            }

        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()
        }


         override fun onSuccess(value: BatteryStatusResp?) {
             // Only the first battery entry is used; a missing or empty list leaves the battery
             // row unchanged.
             if (value?.BatteryList != null && value.BatteryList.size > 0) {
                 val quantity = value.BatteryList[0].Battery.percent
                 axiomHolder.showBatteryLevel(quantity)
             }
         }

    }

     private class DeviceInfoCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<DeviceInfo?>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                hideLoading()
                Logger2.error(tag, "获取设备信息失败")
                hideLanguage()
                super.onError(t)
            }

        }

        override fun onComplete() {
            axiomHolder.refreshSettingItems()


        }

        override fun onSuccess(value: DeviceInfo?) {
            // Kept on the holder and also registered in the shared manager under this serial.
            axiomHolder.deviceInfo = value
            axiomHolder.axiomDataManager?.putDeviceInfo(axiomHolder.deviceSerial, axiomHolder.deviceInfo)

            // The language row is filled from the reply; a failure hides it instead.
            axiomHolder.showLanguage(LanguageItem(value?.languageType?.value, false).capitalizedName)
        }
    }

     private class UserListCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<UserList?>(null, true, 0) {
        /**
         * Hides loading, logs the failure and defers to the base handling.
         */
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                hideLoading()
                Logger2.error(tag, "获取用户列表失败")
                super.onError(t)
            }

        }

        override fun onComplete() {
            axiomHolder.refreshSettingItems()

        }

        /**
         * Puts the list, even when null, into the shared manager's map under this serial.
         */
        override fun onSuccess(value: UserList?) {
            val capCache = axiomHolder.axiomDataManager
            capCache?.apply {
                userListMap.put(axiomHolder.deviceSerial, value)
            }
        }
    }

    /**
     * 获取设备时间回调
     */
    private class DeviceTimeCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<DeviceTimeInfo?>(null, true, 0) {
        /**
         * Unlike the inline listener in refreshSettings, a missing value hides its text row here,
         * and a present value also updates the stored selection.
         */
        override fun onSuccess(value: DeviceTimeInfo?) {
            axiomHolder.run {
                if (value?.deviceTime?.permeterDelayTime == null) {
                    delayTimeText?.setVisibility(View.GONE)
                } else {
                    delayTimeText?.text = StringUtils.formatDuration(
                            value.deviceTime?.permeterDelayTime!!)
                    delayTimeText?.setVisibility(View.VISIBLE)
                    delayTimeSelect = value.deviceTime?.permeterDelayTime
                }
                if (value?.deviceTime?.sounderTime == null) {
                    alarmDurationText?.setVisibility(View.GONE)
                } else {
                    alarmDurationText?.setVisibility(View.VISIBLE)
                    alarmDurationText?.run {
                        text = StringUtils.formatDuration(
                                value.deviceTime?.sounderTime!!
                        )
                    }
                    sounderTimeSelect = value.deviceTime?.sounderTime
                }
            }
        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()

        }

    }

  private class  SystemManageCapCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<SystemManageCapResp?>(null, true) {
        /**
         * Caches the capability under this serial and sets it on the holder; the volume row is
         * redrawn through onComplete, since refreshSettingItems ends with updateVolumeView.
         */
        override fun onSuccess(value: SystemManageCapResp?) {
            axiomHolder.run {
                val capCache = CapabilityCache.getInstance()
                capCache.manageCaps.put(axiomHolder.deviceSerial, value?.ManageCap)
                systemManageCap = value?.ManageCap
            }
        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()
        }
    }

    /**
     * 系统管理信息回调
     */
    private class SystemManageCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<SystemManageInfo?>(null, true) {
        /**
         * Sets only the current settings; the row appears once the capability is also present and
         * onComplete redraws it.
         */
        override fun onSuccess(value: SystemManageInfo?) {
            axiomHolder.run {
                /*这里设置SystemManage*/
                systemManage = value?.manage
            }
        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()
        }


    }

    companion object
}
