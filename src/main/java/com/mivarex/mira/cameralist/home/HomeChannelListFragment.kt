/*
 * Hosts the home camera-list screen: title-bar action buttons, a child fragment that shows the
 * channel list in pad, card or line form, and header banners for shares, notification permission,
 * network loss and a survey. On view creation it registers for EventBus events and connectivity
 * broadcasts, builds the buttons and shows the child fragment picked from Constant.isPad and the
 * stored list mode. switchMenuFragment swaps children by hiding and showing them under enum-name
 * tags. Each resume refreshes the banners, may open live play once, and feeds the share and
 * battery dialogs into one queue that shows a single dialog at a time while the fragment is
 * visible. The add button opens a popup menu that routes to the device-adding, QR-scanning,
 * LAN-discovery and favorites screens.
 */
package com.mivarex.mira.cameralist.home

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.support.v4.app.Fragment
import android.support.v4.app.NotificationManagerCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.elvoro.iVMS.base.NetStatusUtil
import com.elvoro.iVMS.base.constant.DeviceConstant
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.ui.control.devices.ScanMethod
import com.mivarex.mira.cameralist.collection.line.page.CollectionLineChannelListActivity
import com.mivarex.mira.cameralist.home.card.page.HomeCardChannelListFragment
import com.mivarex.mira.cameralist.home.line.page.HomeLineChannelListFragment
import com.mivarex.mira.cameralist.home.pad.page.PadHomeChannelListFragment
import com.mivarex.mira.cameralist.playback.line.page.PlaybackLineChannelListActivity
import com.mivarex.mira.cameralist.search.line.page.SearchLineChannelListActivity
import com.mivarex.mira.others.CameraListUtils
import com.mivarex.mira.devicemgt.add.AddDeiceHomeActivity
import com.mivarex.mira.others.NetWorkErrorActivity
import com.videogo.app.BaseFragment
import com.videogo.arouter.IHcCommonService
import com.videogo.arouter.LivePlayService
import com.videogo.constant.Config
import com.videogo.constant.Constant
import com.videogo.pre.model.config.GrayConfigType
import com.videogo.util.Utils
import com.videogo.widget.TitleBar

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActivityStack
import com.mivarex.mira.R
import unnamed.BatteryOptimizeDialog
import unnamed.CameraListChangedEvent
import unnamed.DeviceManager
import unnamed.FavoriteManager
import unnamed.GlobalVariable
import unnamed.LocalDeviceManager2
import unnamed.LocalInfo
import unnamed.LogEvent
import unnamed.MemoryChannelManager
import unnamed.PreferenceKeys
import unnamed.RefreshShareCountEvent
import unnamed.RegModeManager
import unnamed.ScanMethodAdapter
import org.greenrobot.eventbus.Subscribe
import unnamed.UserSession

/**
 * Implements View.OnClickListener so one onClick can dispatch the taps on all header banners
 * registered at the end of onViewCreated.
 */
class HomeChannelListFragment : BaseFragment(), View.OnClickListener {
    /**
     * Each value keys a child fragment in fragmentsByMenu, and its name doubles as that fragment's
     * tag in childFragmentManager; PAD is used only when Constant.isPad is true, CARD and LINE
     * only when it is false.
     */
    enum class HomeModeMenu {
        PAD,
        CARD,
        LINE
    }

    /**
     * Scan menu popup, built lazily on the first tap of the add button and reused for every later
     * tap.
     */
    private var popupWindow: PopupWindow? = null
    private var adapter: ScanMethodAdapter? = null
    /**
     * Connectivity receiver; registered with the activity in onViewCreated and unregistered in
     * onDestroyView, so both must stay paired.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Menu whose fragment is currently shown; switchMenuFragment uses it to find the fragment it
     * must hide before showing the next one.
     */
    private var currentMenu: HomeModeMenu? = null
    /**
     * Phone-only card/line toggle; stays null on pad, which is why switchMenuFragment updates it
     * through a safe call.
     */
    private var modeButton: Button? = null
    /**
     * Set once the recent-live decision in onResume has been made, so live play opens at most once
     * for this fragment instance.
     */
    private var livePlayStarted = false
    /**
     * False until the first CameraListChangedEvent arrives; showPowerDialog does nothing before
     * then.
     */
    private var networkReady = false
    /**
     * Dialog that showNextDialog last took from the queue; while it is showing no other queued
     * dialog is shown.
     */
    private var currentDialog: Dialog? = null
    private var shareDialog: Dialog? = null
    private var wakeLockDialog: BatteryOptimizeDialog? = null
    /**
     * Cleared by the battery dialog's after-set callback, which stops showPowerDialog for the rest
     * of this fragment's life.
     */
    private var dialogsEnabled = true
    /**
     * Child fragment instances created in onViewCreated; an instance is only added the first time
     * its tag is missing from childFragmentManager.
     */
    private val fragmentsByMenu = HashMap<HomeModeMenu, Fragment>()
    /**
     * Pending dialogs in arrival order; nothing here advances the queue on dismiss, so the next
     * one waits for a later enqueueDialog or onResume.
     */
    private val dialogQueue = LinkedBlockingQueue<Dialog>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a parent, so the layout's root layout params are not applied from the
        // container.
        return inflater.inflate(R.layout.camera_list_home_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LocalInfo.getInstance().isNewUser = true
        // Paired with unregister in onDestroyView; the two @Subscribe handlers below receive
        // events only while registered.
        EventBus.getDefault().register(this)

        // receiver for network change.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Shows or hides the network banner each time a connectivity broadcast arrives.
                refreshNetworkHint()
            }
        }
        activity?.let {
            it.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        // Pad gets a single child fragment, phones get both card and line children so the mode
        // toggle can switch between them without recreating them.
        when (Constant.isPad) {
            true -> fragmentsByMenu[HomeModeMenu.PAD] = PadHomeChannelListFragment()
            else -> {
                fragmentsByMenu[HomeModeMenu.CARD] = HomeCardChannelListFragment()
                fragmentsByMenu[HomeModeMenu.LINE] = HomeLineChannelListFragment()
            }
        }
        when (Constant.isPad) {
            true -> {
                // On pad the playback button sits on the right; on phones it is added to the left
                // after search and the mode toggle.
                view!!.findViewById<TitleBar>(R.id.title_bar)
                    .addRightButton(
                        R.drawable.main_playback_selector,
                        View.OnClickListener { startPlaybackList() })
            }
            else -> {
                view!!.findViewById<TitleBar>(R.id.title_bar).addLeftButton(
                    R.drawable.main_search_selector,
                    View.OnClickListener {
                        val list = CameraListUtils.getDeviceList()
                        // With no devices the search screen would have nothing to show, so a toast
                        // is shown instead and the activity is not started.
                        if (list.size == 0) {
                            showToast(R.string.axiom_no_device)
                            return@OnClickListener
                        }
                        val intent = Intent(context, SearchLineChannelListActivity::class.java)
                        startActivity(intent)
                    }
                ).id = R.id.tag_key_value3

                modeButton = view!!.findViewById<TitleBar>(R.id.title_bar)
                    .addLeftButton(
                        R.drawable.list_mode_card_selector,
                        View.OnClickListener {
                            // Any stored mode other than 2 switches to 2, and mode 2 switches to
                            // 1; e.g. mode 1 (LINE) becomes 2, which switchMenuFragment shows as
                            // CARD, and a second tap returns to 1.
                            when {
                                GlobalVariable.homeListMode.get() != 2 -> {
                                    OblatixLog.log(LogEvent(100013))
                                    setHomeMode(2)
                                }
                                else -> {
                                    OblatixLog.log(LogEvent(100014))
                                    setHomeMode(1)
                                }
                            }
                        }
                    ) as Button
                // The fixed ids let the three phone title-bar buttons be told apart from each
                // other.
                modeButton!!.id = R.id.tag_key_value2


                view!!.findViewById<TitleBar>(R.id.title_bar)
                    .addLeftButton(
                        R.drawable.main_playback_selector,
                        View.OnClickListener { startPlaybackList() }
                    ).id = R.id.tag_key_value1
            }
        }
        // Declared before assignment because the click lambda refers to the button as the popup
        // anchor; the lambda only runs on a tap, after the assignment below has completed.
        var addButton: Button? = null
        addButton = view!!.findViewById<TitleBar>(R.id.title_bar).addRightButton(
            R.drawable.main_add_selector,
            View.OnClickListener {
                OblatixLog.log(LogEvent(100008))
                showScanMenu(addButton!!)
            }
        )
        // Pad places search on the right next to the add button, with an extra log event before
        // opening it.
        when (Constant.isPad) {
            true -> view!!.findViewById<TitleBar>(R.id.title_bar)
                .addRightButton(
                    R.drawable.main_search_selector,
                    View.OnClickListener {
                        val list = CameraListUtils.getDeviceList()
                        if (list.size == 0) {
                            showToast(R.string.axiom_no_device)
                            return@OnClickListener
                        }
                        OblatixLog.log(LogEvent(100037))
                        val intent = Intent(context, SearchLineChannelListActivity::class.java)
                        startActivity(intent)
                    }
                )
            else -> {}
        }
        when (Constant.isPad) {
            true -> {
                // On pad the share, notify-close and network hint texts are reset to wrap their
                // content in both directions, replacing whatever params the layout gave them.
                val paramsshareCount =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                view!!.findViewById<TextView>(R.id.share_count_tv)
                    .setLayoutParams(paramsshareCount)
                view!!.findViewById<TextView>(R.id.close_notify_tv)
                    .setLayoutParams(paramsshareCount)
                view!!.findViewById<TextView>(R.id.network_hint_tv)
                    .setLayoutParams(paramsshareCount)
            }
            else -> {}
        }
        // Must run after modeButton is assigned so the toggle's icon matches the initial child
        // fragment.
        switchMenuFragment()
        view!!.findViewById<LinearLayout>(R.id.share_head_layout)
            .setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.notify_head)
            .setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.close_notify_iv)
            .setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.network_head)
            .setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.quest_survey_layout)
            .setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        LocalInfo.getInstance()
        // The notification-permission banner is only considered for cloud-logged-in users;
        // otherwise it is always hidden.
        if (LocalInfo.isCloudLogin()) {
            val compat = NotificationManagerCompat.from(requireContext())
            if (compat.areNotificationsEnabled()) {
                view!!.findViewById<LinearLayout>(R.id.notify_head)
                    .visibility = View.GONE
            } else {
                // Zero means the user has never closed the banner, so it is shown right away.
                val notifyCloseTimePoint = PreferenceKeys.NOTIFY_CLOSE_TIME_POINT.value
                if (notifyCloseTimePoint == 0L) {
                    view!!.findViewById<LinearLayout>(R.id.notify_head)
                        .visibility = View.VISIBLE
                } else {
                    val now = System.currentTimeMillis()
                    val close = PreferenceKeys.NOTIFY_CLOSE_TIME_POINT.value!!

                    // The banner reappears once 7 days (604,800,000 ms) have passed since it was
                    // closed; e.g. closed 3 days ago keeps it hidden, closed 8 days ago shows it
                    // again.
                    if (now - close > 7 * 24 * 60 * 60 * 1000) {
                        view!!.findViewById<LinearLayout>(R.id.notify_head)
                            .visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.notify_head)
                            .visibility = View.GONE
                    }
                }
            }
        } else {
            view!!.findViewById<LinearLayout>(R.id.notify_head)
                .visibility = View.GONE
        }
        // A positive flag holds a share count still waiting for a hint dialog; showShareHint
        // writes -1 once the dialog is queued.
        if (PreferenceKeys.SHARE_DEVICE_DIALOG_BLOCK_FLAG.value!! > 0) {
            showShareHint(PreferenceKeys.SHARE_DEVICE_DIALOG_BLOCK_FLAG.value!!)
        }

        if (PreferenceKeys.RECOVERY_RECENT_LIVE.value!!) {
            // With no remembered channels, or on pad, there is nothing to resume, so the decision
            // is marked done without opening live play.
            if (MemoryChannelManager.getInstance().channelList.isEmpty() || Constant.isPad) {
                livePlayStarted = true
            } else {
                // Only home source 0 can auto-open live play; it is skipped when
                // Config.disableAutoLive is set, and otherwise opens once, only for a
                // cloud-logged-in user, with the flag set before navigating.
                when (PreferenceKeys.HOME_SOURCE.value) {
                    0 -> if (Config.disableAutoLive) {
                        livePlayStarted = true
                    } else if (!livePlayStarted) {
                        LocalInfo.getInstance()
                        if (LocalInfo.isCloudLogin()) {
                            livePlayStarted = true
                            ARouter.getInstance()
                                .navigation(LivePlayService::class.java)
                                .openLive(activity!!)
                        }
                    }
                    else -> {
                        livePlayStarted = true
                    }
                }
            }
        } else {
            livePlayStarted = true
        }
        // Runs on every resume; it only queues or refreshes the battery dialog when devices exist,
        // the camera list has loaded and dialogs are still enabled.
        showPowerDialog()

        // Survey banner is hidden when the gray config value is 0 or the survey was already
        // opened, and otherwise shown only to cloud-logged-in users.
        if (GrayConfigType.QUESTION_SURVEY.get() == 0) {
            view!!.findViewById<LinearLayout>(R.id.quest_survey_layout)
                .visibility = View.GONE
        } else if (PreferenceKeys.QUESTION_SURVEY.value!!) {
            view!!.findViewById<LinearLayout>(R.id.quest_survey_layout)
                .visibility = View.GONE
        } else {
            LocalInfo.getInstance()
            if (LocalInfo.isCloudLogin()) {
                view!!.findViewById<LinearLayout>(R.id.quest_survey_layout)
                    .visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.quest_survey_layout)
                    .visibility = View.GONE
            }
        }
        // Shows any dialog queued while the fragment was hidden or while another dialog was
        // showing.
        showNextDialog()
    }

    private fun switchMenuFragment() {
        val menu: HomeModeMenu
        // Mode 1 maps to LINE and every other value to CARD; the toggle gets the icon of the mode
        // it will switch to.
        when (Constant.isPad) {
            true -> menu = HomeModeMenu.PAD
            else -> when {
                GlobalVariable.homeListMode.get() != 1 -> {
                    modeButton?.setBackgroundResource(R.drawable.list_mode_channel_selector)
                    menu = HomeModeMenu.CARD
                }
                else -> {
                    modeButton?.setBackgroundResource(R.drawable.list_mode_card_selector)
                    menu = HomeModeMenu.LINE
                }
            }
        }
        // Looks up the outgoing fragment by its tag rather than the map, so the instance actually
        // attached to childFragmentManager is hidden.
        val fragment = currentMenu?.let { childFragmentManager.findFragmentByTag(it.name) }
        val transaction = childFragmentManager.beginTransaction()
        fragment?.let { transaction.hide(it) }
        // Shows the target if a fragment with that tag is already attached, otherwise adds the
        // map's instance under the tag, so a repeated switch never adds a second copy.
        childFragmentManager.findFragmentByTag(menu.name)?.let {
            transaction.show(it)
        } ?: transaction.add(R.id.camera_list_layout, fragmentsByMenu[menu]!!, menu.name)
        currentMenu = menu
        transaction.commit()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding this fragment does not change the visibility state of its children, so the change
        // is forwarded to every child fragment by hand.
        for (fragment in childFragmentManager.fragments) {
            fragment.onHiddenChanged(hidden)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.unregisterReceiver(receiver)
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("MissingPermission")
    private fun isNetworkAvailable(): Boolean {
        var result: Boolean
        // Returns false when there is no active network and treats a SecurityException as
        // connected, which keeps the network banner hidden in that case.
        try {
            val connectivityManager =
                requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            result = activeNetworkInfo?.isAvailable ?: false
        } catch (ex: SecurityException) {
            ex.printStackTrace()
            result = true
        }
        return result
    }

    private fun showShareHint(count: Int) {
        // Away from the HOME start page the count is stored back into the flag so that a later
        // onResume can show the hint.
        if (GlobalVariable.startPage.get() != "HOME") {
            PreferenceKeys.SHARE_DEVICE_DIALOG_BLOCK_FLAG.setValue(count)
            return
        }

        // When the share banner is already visible it carries the same message, so no dialog is
        // queued and the flag is left as it is.
        if (view!!.findViewById<LinearLayout>(R.id.share_head_layout)
                .visibility == View.VISIBLE
        ) {
            return
        }
        // A hint dialog already on screen covers the new count, so only the flag is cleared.
        if (shareDialog?.isShowing == true) {
            PreferenceKeys.SHARE_DEVICE_DIALOG_BLOCK_FLAG.setValue(-1)
            return
        }
        // A new dialog is built on each call, replacing the previous reference; the positive
        // button only closes it and the negative one opens the share receive list.
        shareDialog = AlertDialog.Builder(requireContext())
            .setMessage(
                resources.getString(
                    R.string.share_head_hint,
                    count
                )
            )
            .setPositiveButton(
                R.string.look_after,
                DialogInterface.OnClickListener { dialog, which ->
                    // do nothing
                })
            .setNegativeButton(
                R.string.share_go_share_page,
                DialogInterface.OnClickListener { dialog, which ->
                    ARouter.getInstance().build("/share/shareReceiveListActivity")
                        .withBoolean("deviceSharePushInnerFlag", true).navigation()
                })
            .create()
        shareDialog?.let {
            enqueueDialog(it)
        }

        // Clearing the flag stops onResume from queuing the same hint again.
        PreferenceKeys.SHARE_DEVICE_DIALOG_BLOCK_FLAG.setValue(-1)
    }

    private fun showPowerDialog() {
        // The network-ready check depends on CameraListChangedEvent having set networkReady, so
        // the dialog never appears before the first camera list refresh.
        val devices = DeviceManager.getInstance().deviceListCopy
        if (devices.isEmpty() || !networkReady) {
            return
        }
        if (!dialogsEnabled) {
            return
        }
        // The battery dialog is only relevant when the push configuration preference is on.
        if (PreferenceKeys.PUSH_CONFIGURATION.value!!) {
            // Created and queued only once; later calls only ask the existing dialog to refresh
            // its battery state instead of queuing it again.
            if (wakeLockDialog == null) {
                val powerManager = requireActivity().getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLockDialog = BatteryOptimizeDialog(requireActivity(), powerManager)
                wakeLockDialog!!.afterSetListener = object : BatteryOptimizeDialog.OnAfterSetListener {
                    override fun onAfterSet() {
                        // After the user completes the setting, showPowerDialog returns early from
                        // then on.
                        dialogsEnabled = false
                    }
                }
                enqueueDialog(wakeLockDialog!!)
            } else {
                wakeLockDialog!!.refreshBatteryState()
            }
        }
    }

    private fun enqueueDialog(dialog: Dialog) {
        // Added before the show attempt, so a dialog arriving while another is showing or while
        // the fragment is hidden waits in the queue.
        dialogQueue.add(dialog)
        showNextDialog()
    }

    private fun showNextDialog() {
        if (currentDialog?.isShowing == true) {
            return
        }
        // A hidden fragment leaves the queue untouched; onResume retries later.
        if (isHidden) {
            return
        }
        // Takes the head of the queue, or null when empty, in which case nothing is shown and
        // currentDialog becomes null.
        currentDialog = dialogQueue.poll()
        currentDialog?.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.share_head_layout ->
                ARouter.getInstance().build("/share/shareReceiveListActivity")
                    .withBoolean("deviceSharePushInnerFlag", true).navigation()
            R.id.close_notify_iv -> {
                // Records the close time that onResume compares against the 7-day window before
                // showing the banner again.
                PreferenceKeys.NOTIFY_CLOSE_TIME_POINT.setValue(System.currentTimeMillis())
                view!!.findViewById<LinearLayout>(R.id.notify_head)
                    .visibility = View.GONE
            }
            R.id.notify_head -> {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Opens the system app-details settings for this package, where the user can turn
                // notifications on.
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", activity?.packageName, null)
                startActivity(intent)
            }
            R.id.network_head -> {
                launchActivity(NetWorkErrorActivity::class.java)
            }
            R.id.quest_survey_layout -> {
                // The survey address carries the gray config value as id, the session user name
                // and a fixed English language code as query parameters.
                val id = "id=" + GrayConfigType.QUESTION_SURVEY.get()
                val userName =
                    "user_name=" + UserSession.instance.getOrCreateUserInfo().username
                val s = "https://survey.example/news/frontend/inquir/index?"
                val url = s + (id + "&" + userName) + "&lang_code=en"

                ARouter.getInstance().navigation(IHcCommonService::class.java)
                    .openDeviceCommonWithOptions(requireActivity(), url, true, null)
                // Hidden and remembered right after opening, so onResume keeps the banner hidden
                // from then on.
                view!!.findViewById<LinearLayout>(R.id.quest_survey_layout)
                    .visibility = View.GONE
                PreferenceKeys.QUESTION_SURVEY.setValue(true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshShareCountEvent) {
        // A positive count with at least one device, cloud or local, shows the share banner with
        // the count; with no devices the banner is hidden and, if the event asks for it, a hint
        // dialog is queued instead.
        when (event.count > 0) {
            true -> {
                if (DeviceManager.getInstance().deviceListCopy.size + LocalDeviceManager2.getInstance().deviceList.size > 0) {
                    view!!.findViewById<LinearLayout>(R.id.share_head_layout)
                        .visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.share_count_tv).text =
                        resources.getString(R.string.share_head_hint, event.count)
                } else {
                    view!!.findViewById<LinearLayout>(R.id.share_head_layout)
                        .visibility = View.GONE
                    if (event.showHint) {
                        showShareHint(event.count)
                    }
                }
            }
            false ->
                view!!.findViewById<LinearLayout>(R.id.share_head_layout)
                    .visibility = View.GONE
        }
    }

    // 刷新完摄像头列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CameraListChangedEvent?) {
        // Marks the camera list as loaded; showPowerDialog waits for this.
        networkReady = true
        val topActivity = ActivityStack.getInstance().topActivity
        // Only shows the battery dialog while this fragment's activity is on top of the activity
        // stack, so it does not appear over another screen.
        if (topActivity == activity) {
            showPowerDialog()
        }
    }

    private fun startPlaybackList() {
        OblatixLog.log(LogEvent(100007))
        val list = CameraListUtils.getChannelList()
        // Without channels the playback list has nothing to open, so a toast is shown instead.
        if (list.size == 0) {
            showToast(R.string.no_camera_channel)
            return
        }
        val intent =
            Intent(requireContext(), PlaybackLineChannelListActivity::class.java).apply {
                // Null date and channel list extras leave the selection empty, and
                // isCreatedPlayback marks a fresh playback session.
                putExtra("com.videogo.EXTRA_PLAYBACK_DATE", null as Serializable?)
                putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", null)
                putExtra("isCreatedPlayback", true)
            }
        startActivity(intent)
    }

    private fun setHomeMode(homeMode: Int) {
        // Stores the mode globally before switching, because switchMenuFragment reads it back from
        // GlobalVariable.
        GlobalVariable.homeListMode.set(homeMode)
        switchMenuFragment()
    }

    private fun showScanMenu(anchorView: View) {
        if (popupWindow == null) {
            // A transparent oval background is set on the popup together with outside-touch
            // dismissal.
            val bgdrawable = ShapeDrawable(OvalShape())
            bgdrawable.paint.color = resources.getColor(android.R.color.transparent)
            val sweepMethod = ScanMethod().apply {
                name = requireContext().getString(R.string.kSweep)
            }
            val manualMethod = ScanMethod().apply {
                name = requireContext().getString(R.string.kManuallyAdd)
            }
            val onlineMethod = ScanMethod().apply {
                name = requireContext().getString(R.string.kOnlineDevice)
            }
            val favoriteMethod = ScanMethod().apply {
                name = requireContext().getString(R.string.add_favorite)
            }
            // Entries are listed in this order: scan, manual add, online devices, favorites.
            val sclist: MutableList<ScanMethod> = ArrayList()
            sclist.add(sweepMethod)
            sclist.add(manualMethod)
            sclist.add(onlineMethod)
            sclist.add(favoriteMethod)
            val mlistContainer =
                requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val contentView =
                mlistContainer.inflate(R.layout.main_menu_layout, null) as ViewGroup
            val mScanList = contentView.findViewById<ListView>(R.id.lv_scanlist)
            // Fixed 160 dp wide and wrapping its height; the last argument makes the popup
            // focusable.
            popupWindow = PopupWindow(
                contentView,
                Utils.dpToPx(requireContext(), 160.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            popupWindow?.let {
                it.contentView = contentView
                it.isFocusable = true
                it.isOutsideTouchable = true
                it.setBackgroundDrawable(bgdrawable)
                // Any dismissal, including an outside touch, restores the window dimming through
                // hideScanMenu.
                it.setOnDismissListener { hideScanMenu() }
            }
            adapter = ScanMethodAdapter(
                requireContext(),
                sclist
            )
            mScanList.adapter = adapter
            mScanList.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    hideScanMenu()
                    val method: ScanMethod? = adapter?.getScanMethod(position)
                    val resources = resources
                    // Items carry only a display name, so the action is chosen by comparing it
                    // with the same localized strings used to build the list; changing one string
                    // without the other breaks that entry.
                    when (method?.name) {
                        resources.getString(R.string.kManuallyAdd) -> {
                            //手动添加
                            OblatixLog.log(LogEvent(100009))
                            addDevice()
                        }
                        resources.getString(R.string.kSweep) -> {
                            // 扫二维码
                            OblatixLog.log(LogEvent(100010))
                            ARouter.getInstance().build("/device/add/qrCodeCaptureActivity")
                                .navigation()
                        }
                        resources.getString(R.string.kOnlineDevice) -> {
                            // 设备列表
                            openSadpDeviceList()
                        }
                        resources.getString(R.string.add_favorite) -> {
                            //收藏添加通道
                            OblatixLog.log(LogEvent(100015))
                            openFavoriteList()
                        }
                    }
                }
        }
        // Dims the activity window to 60% alpha while the menu is open; hideScanMenu restores it.
        val lp = activity?.window?.attributes ?: null
        lp?.alpha = 0.6f

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity?.window?.attributes = lp
        // Shifted 100 dp left of the anchor so the 160 dp popup stays near the right-edge add
        // button.
        popupWindow?.showAsDropDown(
            anchorView, -Utils.dpToPx(
                requireContext(),
                100.0f
            ), 0
        )

    }

    /**
     * 隐藏popup
     */
    private fun hideScanMenu() {
        // Restores full alpha and removes the dim flag set by showScanMenu before dismissing the
        // popup.
        val lp = activity?.window?.attributes
        lp?.alpha = 1f
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity?.window?.attributes = lp
        popupWindow?.dismiss()
    }

    private fun addDevice() {
        val localDevice = LocalDevice()
        LocalInfo.getInstance()
        // Cloud-logged-in users add devices in DDNS mode, others in IP/domain mode; the mode is
        // set both globally and on the new device.
        if (LocalInfo.isCloudLogin()) {
            RegModeManager.getInstance()
                .setModeValue(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.modeValue)
            localDevice.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.DDNS
        } else {
            RegModeManager.getInstance()
                .setModeValue(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.modeValue)
            localDevice.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN
        }
        // The device is stored through the static setter before navigation, and the action key 0
        // is passed with the route.
        AddDeiceHomeActivity.setLocalDevice(localDevice)
        ARouter.getInstance().build("/device/addDeviceHomeActivity")
            .withInt("device_action_key", 0).navigation()
    }

    private fun openSadpDeviceList() {

        // Online device discovery needs a LAN connection; without one only a toast is shown.
        if (NetStatusUtil.isLanConnected()) {
            ARouter.getInstance().build("/device/SADPDeviceListActivity")
                .navigation()
        } else {
            showToast(R.string.kIsNotLAN)
        }
    }

    private fun openFavoriteList() {
        OblatixLog.log(LogEvent(100015))
        // Blocks the favorites screen when there are no channels to pick, or when 32 or more
        // favorites already exist.
        if (CameraListUtils.getChannelList().size <= 0) {
            val str = getString(R.string.none_select_channel)
            showToast(str)
        } else if (FavoriteManager.getInstance().items.size >= 32) {
            showToast(R.string.kErrorFavoriteNumFull)
        } else {
            if (CameraListUtils.getChannelList().size > 0) {
                val intent = Intent(context, CollectionLineChannelListActivity::class.java)
                intent.putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", null)
                intent.putExtra("com.videogoEXTRA_LIST_TYPE", true)
                startActivity(intent)
            }
        }
    }

    private fun refreshNetworkHint() {
        // No available network shows the banner, any available network hides it.
        val visible = if (isNetworkAvailable()) View.GONE else View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.network_head).setVisibility(visible)
    }
}
