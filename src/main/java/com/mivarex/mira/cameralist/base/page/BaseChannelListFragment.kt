/*
 * Hosts a device and channel list page: it switches between the list, a no-device screen, a
 * load-failure screen and a login-entry screen, tracks which channels are checked, and opens live
 * view, settings or control panels for the item a user acts on. Subclasses supply the
 * pull-to-refresh view, container, placeholder handling and presenter; onViewCreated must run
 * first because it creates the checked-channel lists and wires the refresh listener. In logged-in
 * mode the fragment registers with EventBus, and main-thread events re-pick the visible screen and
 * update device and camera state. A 150 ms click gate limits how often live view is opened.
 */
package com.mivarex.mira.cameralist.base.page

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.oblatix.ezvizlog.OblatixLog
import com.elvoro.iVMS.base.constant.DeviceConstant
import com.elvoro.iVMS.entity.LocalDevice
import com.mivarex.mira.library.view.pulltorefresh.IPullToRefresh
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshHeader
import com.mivarex.mira.others.CameraListUtils
import com.mivarex.mira.devicemgt.add.AddDeiceHomeActivity
import com.mivarex.mira.util.ActivityUtils
import com.videogo.app.BaseFragment
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.ControlPanelService
import com.videogo.arouter.IHcCommonService
import com.videogo.arouter.LivePlayService
import com.videogo.arouter.reactnative.ReactNativeRouterService
import com.videogo.arouter.reactnative.ShareReactService
import com.videogo.camera.CameraInfoEx
import com.videogo.cameralist.EntranceExtInfoHelper
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.eventbus.CameraDoneEvent
import com.videogo.eventbus.LogoutEvent
import com.videogo.eventbus.MultiCameraDoneEvent
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.eventbus.SetRefreshingChannelListViewEvent
import com.videogo.eventbus.UpdateCameraAdapterEvent
import com.videogo.eventbus.UpdateDeviceListEvent
import com.videogo.exception.BaseException
import com.videogo.log.timeconsuming.TimeConsumingEzLogTools
import com.videogo.util.Utils
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.UserTransferringDialog

import com.mivarex.mira.R
import unnamed.CameraInfo2
import unnamed.CameraListChangedEvent
import unnamed.CameraManager
import unnamed.CameraRepository
import unnamed.CameraGroup
import unnamed.DeviceInfo2
import unnamed.DeviceInfoUpdateEvent
import unnamed.DeviceManager
import unnamed.DeviceRepository
import unnamed.DeviceSettingManager
import unnamed.LocalInfo
import unnamed.Logger2
import unnamed.LogEvent
import unnamed.AccountTypeHelper
import unnamed.NotificationChannelHelper
import unnamed.PreferenceKeys
import unnamed.EvbezaHelper
import unnamed.RegModeManager
import unnamed.MemoryChannelManager
import unnamed.LoadingLayout
import org.greenrobot.eventbus.Subscribe
import rx.Observable
import rx.Subscriber
import rx.functions.Func0

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList
import java.util.HashMap

/**
 * Partial view implementation: subclasses provide getPullToRefresh, getContainer, the placeholder
 * show and hide hooks and the presenter, and the screen-switching helpers here only run when
 * getPullToRefresh() is non-null.
 */
abstract class BaseChannelListFragment : BaseFragment(), View.OnClickListener, BaseChannelListContract.ChannelListView {

    /**
     * 滑动listview-TextView
     */
    protected var topSpacerView: TextView? = null
    /**
     * 登录提示
     */
    private var loginLayout: View? = null

    /**
     * 默认选中的channellist
     */
    protected lateinit var defaultCheckCameraList: MutableList<CameraInfo2>

    /**
     * Receives the live checked-channel list (not a copy) whenever notifyDataChanged runs.
     */
    interface SelectionListener {
        fun onSelectionChanged(selectedChannels: List<CameraInfo2>)
    }

    /**
     * Resolved through ARouter in onViewCreated; the live-view handlers dereference it with !!, so
     * they must not run before the view is created.
     */
    protected var livePlayService: LivePlayService? = null
    /**
     * Channels the user has checked. It holds at most one entry per (cameraKey, channelNo,
     * channelType) triple when it is filled through removeItem.
     */
    private lateinit var checkCameraList: MutableList<CameraInfo2>

    /**
     * 选中channel进行回调
     */
    var selectionListener: SelectionListener? = null

    /**
     * When false, the next pull-to-refresh callback is swallowed and the flag is re-armed;
     * UpdateDeviceListEvent clears it after completing a refresh.
     */
    private var refreshEnabled = true
    /**
     * Length of the click gate in tryAcquireClick.
     */
    private val debounceDelayMs: Long = 150
    /**
     * Click gate flag: false during the debounce window after a gated click went through.
     */
    private var clickEnabled = true

    protected val mSelectDeviceMap = HashMap<DeviceInfo2, Boolean>()

    /**
     * Holds a strong reference to the fragment until the queue next goes idle.
     */
    private class IdleQueueHandler(private val fragment: BaseChannelListFragment) : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            fragment.getPresenter().release()
            // Returning false removes the handler after its single run, so presenter.release()
            // runs once per idle period that follows an onResume in logged-in mode.
            return false
        }
    }

    /**
     * Picks which screen to show when the fragment comes back, but only in logged-in mode and
     * while not hidden; the early returns also skip clearing the new-user flag, so it survives
     * until a pass reaches the end.
     */
    override fun onResume() {
        super.onResume()

        if (isLoggedInMode()) {
            // A new handler is queued on each resume; each one releases the presenter once when
            // the main queue goes idle.
            Looper.myQueue().addIdleHandler(IdleQueueHandler(this))
            if (!isHidden) {
                val list = CameraListUtils.getDeviceList()
                // Cloud login: if the failure screen is up and the device list is still empty,
                // nothing changes; otherwise new users get a forced refresh and returning users
                // get the list or the no-device screen.
                if (LocalInfo.isCloudLogin()) {
                    val loginTips = getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout)
                    if (loginTips.visibility == View.VISIBLE) {
                        if (list.size <= 0) {
                            return
                        }
                        showDeviceListLayout()
                        showLoading()
                    }
                    // For a new user a running pull refresh is completed first, so
                    // showLoadingState can start a fresh one with setRefreshing(true).
                    if (LocalInfo.getInstance().isNewUser) {
                        if (isPullRefreshing()) {
                            hideLoading()
                        }
                        showLoadingState()
                    } else {
                        if (isPullRefreshing()) {
                            return
                        }
                        if (list.size == 0) {
                            showError()
                        } else {
                            showDeviceListLayout()
                        }
                        // Auto refresh is turned on only for returning users, after the screen has
                        // been chosen.
                        getPresenter().setAutoRefresh(true)
                    }
                } else {
                    // Non-cloud login: an ongoing pull refresh is left alone; with devices present
                    // new users get a forced refresh and others the empty-list view, and with no
                    // devices the login entry screen is shown.
                    if (isPullRefreshing()) {
                        return
                    }
                    if (list.size > 0) {
                        if (LocalInfo.getInstance().isNewUser) {
                            showLoadingState()
                        } else {
                            showEmptyView()
                        }
                    } else {
                        showLoginEntryState()
                    }
                    getPresenter().setAutoRefresh(true)
                }
                // Cleared after one full pass so the new-user path runs only on the first visible
                // resume.
                LocalInfo.getInstance().isNewUser = false
            }
        }
    }

    /**
     * Unregisters only in logged-in mode, matching the condition under which onViewCreated
     * registers.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isLoggedInMode()) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Order matters: both checked-channel lists must exist before checkDefaultCameras copies
     * defaults into them, and setupRefreshView and the click listeners need the subclass view in
     * place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isLoggedInMode()) {
            TimeConsumingEzLogTools.start(TimeConsumingEzLogTools.Category.MAIN.value)
            // A view made again for the same fragment (onDestroy not yet run) is still registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                // Registering twice would make EventBus throw, hence the isRegistered guard.
                EventBus.getDefault().register(this)
            }
        }
        livePlayService = ARouter.getInstance().navigation(LivePlayService::class.java)
        // Fresh lists each time the view is created, so checked state from an earlier view is
        // dropped.
        checkCameraList = ArrayList()
        defaultCheckCameraList = ArrayList()
        if (arguments != null) {
            // Channels passed in by the caller become the default selection; a missing argument
            // bundle or key leaves the defaults empty.
            val channelList = arguments!!.getParcelableArrayList<Parcelable>("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST")
            if (channelList != null) {
                val cameraInfoList = CameraListUtils.toCameraInfoList(channelList)
                defaultCheckCameraList.clear()
                defaultCheckCameraList.addAll(cameraInfoList)
            }
        }
        // Skipped when the subclass disables selection, leaving the checked list empty.
        checkDefaultCameras()
        topSpacerView = TextView(context)
        // Full width, wrap content, then a fixed 10 dp height; the background colour 0 makes the
        // spacer transparent.
        val params = AbsListView.LayoutParams(-1, -2)
        params.height = Utils.dip2px(activity!!, 10.0f)
        topSpacerView!!.setBackgroundColor(0)
        topSpacerView!!.layoutParams = params
        // The refresh listener and the login layout exist only in logged-in mode; in other modes
        // loginLayout stays null.
        if (isLoggedInMode()) {
            setupRefreshView()
            loginLayout = activity!!.layoutInflater.inflate(R.layout.camera_list_login_btn, null)
            loginLayout?.findViewById<View>(R.id.login_tv)?.setOnClickListener(this)
            loginLayout?.visibility = View.VISIBLE
            loginLayout?.setPadding(0, 80, 0, 80)
        }
        getView()!!.findViewById<ImageView>(R.id.add_device_iv).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.login_tv).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.add_local_tv).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.retry_btn).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.refresh_layout).setOnClickListener(this)
        getView()!!.findViewById<BottomLineTextView>(R.id.guest_mode_tip_tv).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.guest_login_btn).setOnClickListener(this)
        initViews()
    }

    /**
     * Reports false when the subclass has no pull-to-refresh view.
     */
    protected fun isPullRefreshing(): Boolean =
        if (getPullToRefresh() != null) getPullToRefresh()!!.isRefreshing else false

    /**
     * Ends any running refresh animation and re-enables pulling from both ends.
     */
    final override fun hideLoading() {
        if (getPullToRefresh() != null) {
            getPullToRefresh()!!.onRefreshComplete()
        }
        if (getPullToRefresh() != null) {
            getPullToRefresh()!!.mode = IPullToRefresh.Mode.BOTH
        }
    }

    /**
     * A refresh is completed through hideLoading; the footer (load more) stays enabled only while
     * the list is not empty.
     */
    override fun setEmptyState(isEmpty: Boolean) {
        showLoading()
        hideLoading()
        getPullToRefresh()?.setFooterRefreshEnabled(!isEmpty)
    }

    /**
     * Shows the list container with every status layout hidden and starts a refresh
     * programmatically, which triggers the presenter through the refresh listener.
     */
    private fun showLoadingState() {
        if (getPullToRefresh() != null) {
            showPlaceholderView(loginLayout)
            getView()!!.findViewById<LinearLayout>(R.id.no_device_login_layout).visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.no_device_notlogin_layout).visibility = View.GONE
            getContainer()!!.visibility = View.VISIBLE
            getPullToRefresh()!!.mode = IPullToRefresh.Mode.BOTH
            getPullToRefresh()!!.setRefreshing(true)
        }
    }

    abstract fun showPlaceholderView(view: View?)

    abstract fun hidePlaceholderView(view: View?)

    abstract fun isLoggedInMode(): Boolean

    abstract fun isSelectionDisabled(): Boolean

    abstract fun getPresenter(): BaseChannelListContract.Presenter

    /**
     * hasMore = false means loading produced nothing: the failure layout replaces the list; true
     * shows the list and the placeholder.
     */
    final override fun hasMore(hasMore: Boolean) {

        if (!hasMore) {
            if (this.view!!.findViewById<LinearLayout>(R.id.no_device_login_layout) != null) {
                getView()!!.findViewById<LinearLayout>(R.id.no_device_login_layout).visibility = View.GONE
                getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility = View.VISIBLE
                getView()!!.findViewById<LinearLayout>(R.id.no_device_notlogin_layout).visibility = View.GONE
                getContainer()!!.visibility = View.GONE
            }
        } else if (getPullToRefresh() != null) {
            showDeviceListLayout()
            showPlaceholderView(loginLayout)
        }
    }

    /**
     * Hides the list and shows the no-device layout used for a logged-in user.
     */
    final override fun showError() {
        if (getPullToRefresh() != null) {

            getContainer()!!.visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.no_device_notlogin_layout).visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.no_device_login_layout).visibility = View.VISIBLE
            showPlaceholderView(loginLayout)
        }
    }

    /**
     * Hides the list and shows the not-logged-in layout; the quickAddMode value decides whether
     * the guest-mode block or the add-local tips appear.
     */
    private fun showLoginEntryState() {
        if (getPullToRefresh() != null) {
            getView()!!.findViewById<TextView>(R.id.login_tv).setOnClickListener(this)
            getContainer()!!.visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.no_device_login_layout).visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.no_device_notlogin_layout).visibility = View.VISIBLE
            showPlaceholderView(loginLayout)

            if (AccountTypeHelper.quickAddMode == 4) {
                getView()!!.findViewById<LinearLayout>(R.id.add_local_tips).visibility = View.GONE
                getView()!!.findViewById<LinearLayout>(R.id.guest_mode_layout).visibility = View.VISIBLE
            } else {
                getView()!!.findViewById<LinearLayout>(R.id.add_local_tips).visibility = View.VISIBLE
                getView()!!.findViewById<LinearLayout>(R.id.guest_mode_layout).visibility = View.GONE
            }
        }
    }


    /**
     * Shows the list container with all status layouts hidden, and passes loginLayout to
     * hidePlaceholderView.
     */
    override fun showEmptyView() {
        if (getPullToRefresh() != null) {

            getContainer()!!.visibility = View.VISIBLE
            getView()!!.findViewById<LinearLayout>(R.id.no_device_login_layout).visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.no_device_notlogin_layout).visibility = View.GONE
            loginLayout!!.visibility = View.VISIBLE
            // The footer is turned off only when the refresh view is idle, so a load-more in
            // progress is not cut off.
            if (getPullToRefresh()!!.state == IPullToRefresh.State.RESET) {
                getPullToRefresh()!!.setFooterRefreshEnabled(false)
            }
            hidePlaceholderView(loginLayout)

        }
    }

    /**
     * A group with channels opens them together in live view (subject to the click gate); an empty
     * group opens its editing screen.
     */
    final override fun onGroupSelected(group: CameraGroup) {
        val channels = CameraListUtils.getGroupChannels(group.channelList)
        if (channels.size > 0) {
            val pairs = CameraListUtils.channelsToPairs(channels)
            if (tryAcquireClick()) {
                livePlayService!!.openLiveCameras(activity!!, pairs, false)
            }
        } else {
            onGroupEdit(group)
        }
    }

    final override fun onGroupEdit(group: CameraGroup) {
        OblatixLog.log(LogEvent(100017))
        ARouter.getInstance().build("/collect/favoriteSettingActivity", "hikconnect")
                .withLong("favorite_id", group.groupId).navigation()
    }

    /**
     * Opens live view for every channel marked as selected in the in-memory channel manager.
     */
    final override fun onRefreshRequested() {
        val camerainfolist = MemoryChannelManager.getInstance()

        val selectedCameraList = CameraListUtils.getSelectedCameraList(camerainfolist.channels)
        val cameralist = CameraListUtils.camerasToPairs(selectedCameraList)

        if (tryAcquireClick()) {
            livePlayService!!.openLiveCameras(activity!!, cameralist, false)
        }
    }


    /**
     * Routes to a settings screen by device kind: local devices go to the add flow in edit mode
     * with IP/domain registration preset, then guest login mode, shared non-SCP_AXIOM devices,
     * SCP_AXIOM control panels, and otherwise the generic device settings.
     */
    final override fun onDeviceDelete(d: DeviceInfo2) {
        OblatixLog.log(LogEvent(100020))
        if (d is LocalDevice) {
            AddDeiceHomeActivity.setLocalDevice(d)
            //默认优先设置为IP/域名
            RegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.modeValue)
            ARouter.getInstance().build("/device/addDeviceHomeActivity")
                    .withInt("device_action_key", 1).navigation()
            return
        }
        // LOGIN_MODE value 2 sends every non-local device to the guest settings screen, before any
        // device-model check.
        if (PreferenceKeys.LOGIN_MODE.value == 2) {
            ARouter.getInstance().build("/device/guest/guestSettingActivity").withString("com.videogo.EXTRA_DEVICE_ID", d.deviceId).navigation()
            return
        }
        if (PreferenceKeys.LOGIN_MODE.value != 2) {
            // A shared SCP_AXIOM device skips this branch and is handled by the control-panel
            // branch below.
            if (d.isShared && d.deviceModel !== DeviceModel.SCP_AXIOM) {
                ARouter.getInstance().build("/device/share/shareDeviceSettingActivity").withString("com.videogo.EXTRA_DEVICE_ID", d.deviceId).navigation()
                return
            }
            // The advanced panel needs the device to be both logged in and online; otherwise the
            // detail panel opens.
            if (d.deviceModel === DeviceModel.SCP_AXIOM) {
                if (d.isLoggedIn && d.isOnline) {
                    val cp = ARouter.getInstance().navigation(ControlPanelService::class.java)
                    cp.openControlPanelAdvanced(activity!!, d)
                } else {
                    val cpService = ARouter.getInstance().navigation(ControlPanelService::class.java)
                    cpService.openControlPanelDetail(activity!!, d)
                }
                return
            }

            ARouter.getInstance().build("/hikConnectModule/device/setting")
                    .withString("key_device_id", d.deviceId).navigation()
        }
    }

    final override fun onDeviceShare(d: DeviceInfo2) {
        ARouter.getInstance().build("/device/evbezaSettingActivity", "hikconnect").withString("com.videogo.EXTRA_DEVICE_ID", d.deviceId).navigation()
    }

    final override fun onDeviceAlarm(d: DeviceInfo2) {
        ARouter.getInstance().build("/device/evbeza/verifyUserOneActivity").withString("com.videogo.EXTRA_DEVICE_ID", d.deviceId).navigation()
    }

    /**
     * Offline devices are ignored. Private accounts open a control panel for SCP_AXIOM devices or
     * the alarm screen for others; other accounts only get a toast.
     */
    final override fun onDeviceDefend(deviceInfo: DeviceInfo2) {
        if (!deviceInfo.isOnline)
            return
        if (AccountTypeHelper.isPrivateAccount) {
            if (deviceInfo.deviceModel === DeviceModel.SCP_AXIOM) {
                if (deviceInfo.isLoggedIn) {
                    val cpService = ARouter.getInstance().navigation(ControlPanelService::class.java)
                    cpService.openControlPanel(activity!!, deviceInfo)
                } else {
                    val cpService = ARouter.getInstance().navigation(ControlPanelService::class.java)
                    cpService.openControlPanelRecord(activity!!, deviceInfo)
                }
                return
            }
            // Stored before navigating so the alarm screen can read which device is being operated
            // on.
            LocalInfo.getInstance().currentOperatingDeviceSerial = deviceInfo.deviceId
            ARouter.getInstance().build("/device/alarm/alarmMainActivity").withString("com.videogo.EXTRA_DEVICE_ID", deviceInfo.deviceId).navigation()
        } else
            Utils.showToast(context, context!!.resources.getString(R.string.defence_hint_terminal))
    }


    /**
     * Only DeviceInfoEx instances are handled; any other device type is ignored.
     */
    final override fun onDeviceUpgrade(d: DeviceInfo2) {
        if (d is DeviceInfoEx) {
            val extService = ARouter.getInstance().navigation(IHcCommonService::class.java)
            extService.openDeviceCommon(activity!!, d)
        }
    }

    final override fun onDeviceRename(deviceInfo: DeviceInfo2) {
        ARouter.getInstance().navigation(ReactNativeRouterService::class.java).gotoDoorGuardPage(activity!!, deviceInfo.deviceSerial)
    }

    /**
     * Only DeviceInfoEx instances update their entrance status and refresh the list.
     */
    final override fun onDeviceDetail(deviceInfo: DeviceInfo2) {
        if (deviceInfo is DeviceInfoEx) {
            EntranceExtInfoHelper.updateEntranceStatus(deviceInfo)
            showLoading()
        }
    }

    final override fun onDeviceLink(deviceInfo: DeviceInfo2) {
        OblatixLog.log(LogEvent(100019))
        ARouter.getInstance().navigation(ShareReactService::class.java).gotoShareDevice(activity!!, deviceInfo)
    }

    /**
     * A device with no linked cameras shows a toast instead of opening live view.
     */
    override fun onDeviceSettings(deviceInfo: DeviceInfo2) {

        if (deviceInfo.cameraCount == 0) {
            Utils.showToastRes(context, R.string.channel_not_link)
            return

        }
        if (tryAcquireClick()) {
            livePlayService!!.openLiveCameraList(activity!!, deviceInfo.cameraList)
        }
    }

    /**
     * Opens live view for the tapped channel, subject to the click gate.
     */
    override fun onChannelItemClick(deviceInfo: DeviceInfo2, ci: CameraInfo2) {
        if (tryAcquireClick()) {
            livePlayService!!.openLiveCamera(activity!!, ci)
        }
    }

    final override fun setTitleRes(errorCode: Int) {
        // The two listed codes map to fixed messages; any other code is appended to the
        // login-failure text, so code 500 shows that text followed by 500.
        when (errorCode) {
            99991 -> showToast(R.string.login_fail_network_exception)
            99999 -> showToast(R.string.server_exception)
            else -> showToast(getString(R.string.login_fail) + errorCode)
        }
    }

    /**
     * Does nothing once the fragment is detached.
     */
    final override fun showRefresh() {
        if (activity != null) {
            ARouter.getInstance().navigation(ActivityUtilsService::class.java).openMainPage(activity!!, true)
        }
    }

    /**
     * Shows the user-transfer dialog; cancelling it retries through the presenter, while
     * completion only shows an error toast.
     */
    final override fun finishRefresh() {
        if (activity == null)
            return
        UserTransferringDialog.Launcher.showDialog(activity!!,
                object : UserTransferringDialog.TransferListener {
                    override fun onTransferDone() {
                        showToast(R.string.user_transferring_error)
                    }

                    override fun onTransferCancel() {
                        getPresenter().refresh()
                    }

                })
    }


    /**
     * Asks the common service to refresh everything; the list-change event handlers call this
     * after each update.
     */
    private fun resetCommonService() {
        val extService = ARouter.getInstance().navigation(IHcCommonService::class.java)
        extService.refreshAll()

    }

    /**
     * 分享权限组
     *
     * @param cg 需要分享的组
     */
    final override fun onGroupDelete(cg: CameraGroup) {
        // Builds the share data from the group and hands it to the share screen.
        OblatixLog.log(LogEvent(100016))
        val shareInfo = CameraListUtils.getShareInfo(cg)
        val service = ARouter.getInstance().navigation(ShareReactService::class.java)
        service.gotoShareDevice(activity!!, shareInfo)
    }

    /**
     * Toggles a device's notification switch in one of two ways, showing the waiting dialog until
     * either path reports back, and updating local state only on success.
     */
    final override fun onDeviceInfoSelected(b: DeviceInfoEx?) {
        if (b == null) return
        showWaitingDialog()
        // Devices with more than one channel send 0 and single-channel devices send 1; for example
        // channelNumber 4 gives 0.
        val superscript = if (b.channelNumber > 1) 0 else 1
        // Devices supporting the disturb mode go through the repository and flip switchState: a
        // current state of 1 sends 0, anything else sends 1.
        if (b.getSupportInt("support_distrub_mode") == 1) {
            val isOpenMessage = if (b.switchState == 1) 0 else 1
            DeviceRepository.isLineSwitchable(b.deviceId, superscript, isOpenMessage)
                    .asyncGet(object : AsyncListener<Boolean, BaseException>() {
                        override fun onError(e: BaseException) {
                            super.onError(e)
                            dismissWaitingDialog()
                            showToast(R.string.hc_public_operational_fail)
                        }

                        override fun onResult(o: Boolean, from: From) {
                            dismissWaitingDialog()
                            showLoading()
                            b.switchState = isOpenMessage
                        }
                    })
            return
        }

        // Other devices toggle from isAlarmNotifyOn: on sends 0 (turn off), off sends 1.
        val isOpenMessage = if (b.isAlarmNotifyOn) 0 else 1
        // defer runs the blocking switch call on the background scheduler at subscription time,
        // and results come back on the main thread.
        val observable = Observable.defer(DeviceSwitchCallable(b, isOpenMessage, superscript)).subscribeOn(Utils.backgroundScheduler()).observeOn(Utils.getMainScheduler())

        observable.subscribe(object : Subscriber<Any>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                dismissWaitingDialog()
                showToast(R.string.hc_public_operational_fail)
            }

            override fun onNext(result: Any) {
                // Only the first switch entry of type 37 is updated; isAlarmNotifyOn itself is
                // left unchanged here.
                for (deviceSwitchInfo in b.switchInfoList) {

                    if (deviceSwitchInfo.getType() == 37) {
                        deviceSwitchInfo.setEnable(isOpenMessage == 1)
                        break
                    }
                }
                dismissWaitingDialog()
                showLoading()
            }
        })
    }

    /**
     * 设备开关提醒设置
     *
     */
    private class DeviceSwitchCallable(private val ex: DeviceInfoEx, private val i: Int, private val i1: Int) : Func0<Observable<Any>> {

        /**
         * Runs synchronously on the subscribing scheduler, so an exception from setDeviceSwitch
         * reaches the subscriber's onError; i is the new state and i1 the channel flag.
         */
        override fun call(): Observable<Any> {
            DeviceSettingManager.getInstance().setDeviceSwitch(ex.deviceSerial, i, 37, i1)
            return Observable.just(true)
        }
    }


    /**
     * Allows scrolling during a refresh only when the camera list is non-empty.
     */
    fun setScrollingWhileRefreshingEnabled() {
        if (getPullToRefresh() != null) {
            getPullToRefresh()!!.setScrollingWhileRefreshingEnabled(CameraListUtils.getCameraList().size != 0)
        }
    }


    /**
     * Handles clicks on the login, add-device, retry and guest views that onViewCreated and
     * showLoginEntryState wire to this fragment.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.login_tv) {
            //去登录
            ActivityUtils.goToLogin(activity!!)
        } else if (id == R.id.add_local_tv) {
            //添加私有云设备
            val device = LocalDevice()
            RegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.modeValue)
            device.regModeType = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN
            AddDeiceHomeActivity.setLocalDevice(device)
            ARouter.getInstance().build("/device/addDeviceHomeActivity")
                    .withInt("device_action_key", 0).navigation()
        } else if (id == R.id.add_device_iv) {
            ARouter.getInstance().build("/device/add/qrCodeCaptureActivity").withString("scan_device_qrcode_type", "scan_device_info").navigation()
        } else if (id == R.id.retry_btn) {
            //重新刷新设备列表和chennllist
            showLoadingState()
        } else if (id == R.id.refresh_layout) {
            //重新刷新设备列表和chennllist
            showLoadingState()
        } else if (id == R.id.guest_mode_tip_tv) {
            // The help page URL is built from the configured server address.
            val url = LocalInfo.getInstance().serverAddress + "/views/terms/devicehelp/touristLogin.html"
            ARouter.getInstance().build("/main/common/web").withString("com.videogo.EXTRA_URL", url).withBoolean("com.videogo.EXTRA_WEBVIEW_GOBACK", true).navigation()
        } else if (id == R.id.guest_login_btn) {//游客立即登录
            getPresenter().refresh()
        }
    }

    /**
     * Despite the name this adds: any entry matching the same cameraKey, channelNo and channelType
     * is removed first, then the given channel is appended, so re-adding a channel moves it to the
     * end without duplicating it.
     */
    final override fun removeItem(ai: CameraInfo2) {
        // The loop breaks right after removing, so the collection is not modified while the
        // iteration continues.
        for (existing in checkCameraList) {
            if (ai?.cameraKey == existing.cameraKey) {
                if (ai != null && ai.channelNo == existing.channelNo && ai.channelType == existing.channelType) {
                    checkCameraList.remove(existing)
                    break
                }
            }
        }
        if (ai != null)
            checkCameraList.add(ai)
    }

    /**
     * Removes the first entry matching the key, channel number and type; a null or unmatched
     * channel leaves the list unchanged.
     */
    fun removeCheckedCamera(ai: CameraInfo2?) {
        for (existing in checkCameraList) {
            if (ai?.cameraKey == existing.cameraKey) {
                if (ai != null && ai.channelNo == existing.channelNo && ai.channelType == existing.channelType) {
                    checkCameraList.remove(existing)
                    return
                }
            }
        }
    }


    /**
     * Returns the backing list itself, so callers that clear or change it change the fragment's
     * checked state.
     */
    final override fun getItems(): MutableList<CameraInfo2> {
        return checkCameraList
    }

    /**
     * Also the backing list, not a copy.
     */
    final override val selectedItems: List<CameraInfo2>
        get() = defaultCheckCameraList

    /** The channels checked so far (the same list as getItems()). */
    override fun getCheckedCameraList(): MutableList<CameraInfo2> = checkCameraList

    /** The channels handed in as already selected (the same list as selectedItems). */
    override fun getDefaultSelectChannelList(): MutableList<CameraInfo2> = defaultCheckCameraList

    /** Whether this channel is among the checked ones (see canOpenChannel). */
    override fun isChannelChecked(ci: CameraInfo2): Boolean = canOpenChannel(ci)

    /** Checks a channel (see removeItem, which does the adding). */
    override fun addCheckedCamera(ci: CameraInfo2) = removeItem(ci)

    override fun dismissDialog() {
        dismissWaitingDialog()
    }

    /**
     * Seeds the checked list from the defaults through removeItem, so duplicate defaults end up as
     * one entry.
     */
    private fun checkDefaultCameras() {
        if (!isSelectionDisabled()) {
            for (camera in defaultCheckCameraList) {
                removeItem(camera)
            }
        }
    }

    /**
     * Open for subclasses; every step is skipped when there is no pull-to-refresh view.
     */
    protected open fun setupRefreshView() {
        if (getPullToRefresh() != null) {
            getPullToRefresh()!!.setLoadingLayoutCreator(BaseChannelListFragment.LoadingLayoutFactory())
        }
        if (getPullToRefresh() != null) {
            getPullToRefresh()!!.mode = IPullToRefresh.Mode.BOTH
        }
        if (getPullToRefresh() != null) {
            getPullToRefresh()!!.setFooterRefreshEnabled(false)
        }
        if (getPullToRefresh() != null) {
            // The second callback argument is a Boolean: true for a pull from the start (reload
            // via loadData), false for a pull from the end (loadMore).
            getPullToRefresh()!!.setOnRefreshListener { refreshView, obj ->
                val down = obj as Boolean
                if (refreshEnabled) {
                    if (down) {
                        getPresenter().loadData()
                    } else {
                        getPresenter().loadMore()
                    }
                } else {
                    // One swallowed callback re-arms the flag, so only a single refresh is
                    // skipped.
                    refreshEnabled = true
                }
            }
        }
    }

    /**
     * Notifies the selection listener with the live checked list, then refreshes the list display.
     */
    override fun notifyDataChanged() {
        val sl = selectionListener
        if (sl != null) {
            sl.onSelectionChanged(getItems())
        }
        showLoading()
    }

    private fun showDeviceListLayout() {
        if (getPullToRefresh() != null) {
            getView()!!.findViewById<LinearLayout>(R.id.no_device_notlogin_layout).visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.no_device_login_layout).visibility = View.GONE
            getContainer()!!.visibility = View.VISIBLE
        }
    }


    abstract fun onRelease()

    abstract fun initViews()

    final override fun onChannelNotLinked(di: DeviceInfo2) {
        getPresenter().addDevice(di)
    }


    /**
     * Clears the checked list in place through getItems and tells the listener.
     */
    protected fun clearCheckedCameras() {
        getItems().clear()
        notifyDataChanged()
    }


    //hide时候暂停所有操作
    override fun onHiddenChanged(hidden: Boolean) {
        // Calls this fragment's own onPause/onStop or onResume directly, so hiding pauses work and
        // showing runs the onResume screen selection again.
        super.onHiddenChanged(hidden)
        if (hidden) {
            this.onPause()
            this.onStop()
        } else {
            this.onResume()
        }
        Logger2.info(TAG, "onHiddenChanged hidden : $hidden")
    }


    /**
     * Delegates to the presenter's removeDevice and returns its result.
     */
    final override fun canOpenDevice(di: DeviceInfo2): Boolean {
        return getPresenter().removeDevice(di)
    }

    /**
     * Matches on all three fields; for example the same cameraKey and channelNo with a different
     * channelType is not checked.
     */
    final override fun canOpenChannel(ci: CameraInfo2): Boolean {
        for (ci2 in checkCameraList) {
            if (ci.cameraKey == ci2.cameraKey && ci.channelNo == ci2.channelNo && ci.channelType == ci2.channelType) {
                return true
            }
        }
        return false
    }

    // Lets one click through, then ignores further clicks for debounceDelayMs.
    protected fun tryAcquireClick(): Boolean {
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // with a looper, such as the main thread; two taps 100 ms apart let only the first
        // through.
        if (clickEnabled) {
            clickEnabled = false
            Handler().postDelayed(Runnable { clickEnabled = true }, debounceDelayMs)
            return true
        }
        // Reached only while the gate is closed, so this always returns false.
        return clickEnabled
    }


    /**
     * Refresh side gets a header without a time line, load-more side gets a normal footer.
     */
    private class LoadingLayoutFactory : PullToRefreshBase.LoadingLayoutCreator() {
        override fun createLoadingLayout(context: Context, isRefresh: Boolean): LoadingLayout {
            return if (isRefresh) {
                PullToRefreshHeader(context,
                        PullToRefreshHeader.Style.NO_TIME)
            } else {
                PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateCameraAdapterEvent) {
        // Unknown serials are ignored; a shareStatus of 1 or 2 sets switchState to 1 and any other
        // value sets it to 0.
        val deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(event.deviceSerial) ?: return
        if (event.shareStatus != 1 && event.shareStatus != 2) {
            deviceInfoEx.switchState = 0
        } else {
            deviceInfoEx.switchState = 1
        }
        showLoading()
    }

    /**
     * Completes any running refresh, then redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        hideLoading()
        showLoading()
    }

    /**
     * After a device list update, an active two-way refresh is finished and the next refresh
     * callback is suppressed, then the view is limited to pull-from-end (load more).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateDeviceListEvent) {
        Logger2.info(TAG, "UpdateDeviceListEvent")
        // An empty device list leaves the screen untouched.
        if (CameraListUtils.getDeviceList().size == 0) {
            return
        }
        if (getPullToRefresh() != null) {
            if (getPullToRefresh()!!.isRefreshing && getPullToRefresh()!!.getMode() === IPullToRefresh.Mode.BOTH) {
                getPullToRefresh()!!.onRefreshComplete()
                getPullToRefresh()!!.setScrollingWhileRefreshingEnabled(true)
                // Stops the refresh callback that can follow onRefreshComplete from reloading
                // again; see refreshEnabled.
                refreshEnabled = false
            }
        }
        showLoading()
        if (getPullToRefresh() != null) {
            getPullToRefresh()!!.setMode(IPullToRefresh.Mode.PULL_FROM_END)
        }
        if (getPullToRefresh() != null) {
            getPullToRefresh()!!.setRefreshing(false)
        }
        resetCommonService()
    }

    /**
     * After a camera list change, updates the footer state, then, for the first SCP_AXIOM device
     * found, rebuilds the notification channels if the app language changed, and runs
     * EvbezaHelper.init for EVBEZA devices.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CameraListChangedEvent) {
        Logger2.info(TAG, "UpdateDeviceDoneEvent")
        setEmptyState(event.noMoreData)
        resetCommonService()
        val manager = DeviceManager.getInstance()
        val list = manager.deviceListCopy
        // Iterates over a copy of the device list, so the loop is not affected by changes to the
        // manager's list.
        for (info in list) {
            if (info.deviceModel === DeviceModel.SCP_AXIOM) {
                val ctx = context!!
                // Recreate the notification channels when the app language has changed
                if (Build.VERSION.SDK_INT >= 26) {
                    val language = Utils.getLanguage(ctx)
                    val savedLanguage = NotificationChannelHelper.getSavedLanguage(ctx)
                    // Compares the current language with the one saved when the channels were last
                    // built; equal values skip the rebuild.
                    if (!TextUtils.equals(language, savedLanguage)) {
                        // Old channels are deleted first so channels set up for the previous
                        // language do not remain.
                        NotificationChannelHelper.deleteChannels(ctx)
                        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        val soundList = ArrayList<String>()
                        when (language) {
                            "es" -> soundList.addAll(NotificationChannelHelper.spanishSounds)
                            "fr" -> soundList.addAll(NotificationChannelHelper.frenchSounds)
                            "it" -> soundList.addAll(NotificationChannelHelper.italianSounds)
                            "nl" -> soundList.addAll(NotificationChannelHelper.dutchSounds)
                            "pl" -> soundList.addAll(NotificationChannelHelper.polishSounds)
                            "pt" -> soundList.addAll(NotificationChannelHelper.portugueseSounds)
                            "ru" -> soundList.addAll(NotificationChannelHelper.russianSounds)
                            else -> soundList.addAll(NotificationChannelHelper.defaultSounds)
                        }
                        // The language is saved only when at least one channel was created, so an
                        // empty sound list leaves the rebuild pending for the next event.
                        if (soundList.size > 0) {
                            for (sound in soundList) {
                                // Each sound name is both the channel id and the raw resource used
                                // as its sound; for language "fr" one channel is created per entry
                                // in frenchSounds.
                                val channel = NotificationChannel(sound,
                                        ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
                                channel.enableLights(true)
                                channel.lightColor = Color.GREEN
                                channel.enableVibration(true)
                                channel.setShowBadge(true)
                                channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                                // The URI points at res/raw/<sound> inside this app's package.
                                channel.setSound(Uri.parse("android.resource://" + ctx.packageName + "/raw/" + sound),
                                        Notification.AUDIO_ATTRIBUTES_DEFAULT)
                                notificationManager.createNotificationChannel(channel)
                            }
                            NotificationChannelHelper.saveLanguage(ctx, language)
                        }
                    }
                }
                // Only the first SCP_AXIOM device triggers the check, whatever the SDK level.
                break
            }
        }
        val list1 = CameraListUtils.getDeviceList()
        // EvbezaHelper.init runs once for every EVBEZA device in the list. It is not limited to
        // a single call.
        for (device in list1) {
            if (device.deviceModel === DeviceModel.EVBEZA) {
                EvbezaHelper.init(context)
            }
        }

    }

    /**
     * After multiple channels finish, redraws and refreshes the common service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MultiCameraDoneEvent) {
        Logger2.info(TAG, "MultiCameraDoneEvent")
        showLoading()
        resetCommonService()


    }

    /**
     * After a single channel finishes, ends the refresh animation and refreshes the common
     * service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CameraDoneEvent) {
        Logger2.info(TAG, "CameraDoneEvent")
        hideLoading()
        resetCommonService()
    }

    /**
     * Type 2 unchecks a batch of channels; type 3 deletes one channel from the checked list, the
     * device and the shared camera list. Then the visible screen is chosen again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshChannelListViewEvent) {
        if (event.type == 2) {
            for (camera in event.channels) {
                removeCheckedCamera(camera)

            }
        }
        // Also requires event.cameraInfo to be non-null.
        if (event.type == 3 && event.cameraInfo != null) {
            //删除通道
            removeCheckedCamera(event.cameraInfo)
            val cameraManager = CameraManager.getInstance()
            val serial = event.cameraInfo.deviceSerial
            val channelNo = event.cameraInfo.channelNo
            // Without a serial only the checked list changes; the camera list and the stored
            // connection are left alone.
            if (serial == null) {
                Logger2.warn("CameraManager", "deleteAddedCamera, deviceSerial is null")
            } else {
                val device = DeviceManager.getInstance().getDeviceBySerial(serial)
                if (device != null) {
                    //通道删除，更新通道数量
                    device.onChannelDeleted(channelNo)
                }
                // Locks the shared list while scanning and removing; other code touching
                // cameraList needs the same lock for this to help.
                synchronized(cameraManager.cameraList) {
                    var singleCamera: CameraInfoEx? = null
                    // Counts the device's cameras other than the deleted one and remembers a
                    // channel-0 entry. Example: entries S/0 and S/2, deleting channel 2: S/0 sets
                    // otherCount 1, S/2 is removed, and the channel-0 entry is then removed too.
                    var otherCount = 0
                    var dx = 0
                    while (dx < cameraManager.cameraList.size) {
                        val n = cameraManager.cameraList[dx]
                        if (TextUtils.equals(n.deviceSerial, serial)) {
                            if (n.channelNo == channelNo) {
                                // The index steps back after removeAt, so the element that
                                // slid into this slot is examined next.
                                cameraManager.cameraList.removeAt(dx)
                                dx--
                                if (device != null && device.channelNumber <= 1) {
                                    break
                                }
                            } else {
                                // Entries are counted only until a break; a break happens after a
                                // removal when the device's channelNumber is 1 or less.
                                otherCount++
                                if (n.channelNo == 0) {
                                    singleCamera = n
                                }
                            }
                        }
                        dx++
                    }
                    // When the only other camera left is the channel-0 entry, it is removed as
                    // well.
                    if (otherCount == 1 && singleCamera != null) {
                        cameraManager.cameraList.remove(singleCamera)
                    }
                }
                // Deletes the stored connection for this serial and channel through the
                // repository's local() call.
                CameraRepository.deleteConnection(serial, channelNo).local()
            }
        }

        // Same screen selection as onResume: cloud login shows the list or the no-device screen;
        // otherwise devices present give the empty view and none give the login entry.
        val list = CameraListUtils.getDeviceList()
        if (LocalInfo.isCloudLogin()) {
            if (list.size == 0) {
                showError()
            } else {
                showDeviceListLayout()
                showLoading()
            }
        } else {
            if (list.size > 0) {
                showEmptyView()
                showLoading()
            } else {
                showLoginEntryState()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SetRefreshingChannelListViewEvent) {
        showLoadingState()
    }

    /**
     * Only the listed update types cause a redraw; other types and a null updateInfo are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceInfoUpdateEvent) {
        val updateInfo = event.updateInfo
        if (updateInfo != null) {
            when (updateInfo.infoType) {
                5, 23, 31, 99 -> showLoading()
            }
        }
    }

    /**
     * Tag used for log lines from this class.
     */
    companion object {
        private const val TAG = "BaseChannelListFragment"
    }
}
