/*
 * Shows a pull-to-refresh list of alarm messages stored in the shared AlarmCache, loads pages
 * through MessagePresenter and reacts to its View2 callbacks for loaded, failed, deleted and
 * marked-read messages. onViewCreated registers with EventBus, creates the presenter and calls
 * initViews, then initData, which builds the adapter directly over the cache's alarmLogList,
 * registers a broadcast receiver and starts the first load once per instance. After every change
 * the code edits alarmLogList and then calls setItems and notifyDataSetChanged so the adapter
 * matches the cache. setDataType switches between the list, an empty-state text and a refresh-tip
 * layout. onResult2 turns check mode on or off, and setupCheckModeLayout2 keeps the bottom bar's
 * labels in step with the adapter's selection.
 */
package com.mivarex.mira.message.alarm

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.mivarex.mira.R
import com.mivarex.mira.library.view.pulltorefresh.IPullToRefresh
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshPinnedSectionListView
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshHeader
import com.mivarex.mira.message.MessageImageActivity
import com.mivarex.mira.message.MessageTabFragment
import com.mivarex.mira.util.ActivityUtils
import com.videogo.alarm.AlarmLogInfo
import com.videogo.alarm.AlarmLogInfoEx
import com.videogo.app.BaseFragment
import com.videogo.log.timeconsuming.TimeConsumingEzLogTools
import com.videogo.pre.http.api.MessageApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import com.videogo.widget.AutoTextSizeView
import com.videogo.widget.TitleBar

import com.oblatix.ezvizlog.OblatixLog

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.AlarmCache
import unnamed.AlarmJumpEvent
import unnamed.AlarmLogWrapper
import unnamed.BooleanCallback
import unnamed.CameraManager
import unnamed.MessageFilterSelectedEvent
import unnamed.LoadingLayout
import unnamed.LogEvent
import unnamed.Logger2
import unnamed.MessageAdapter
import unnamed.MessageController
import org.greenrobot.eventbus.Subscribe
/**
 * Serves as both presenter view (showMessages, showError, onDeleted, onUpdated and the two failure
 * callbacks) and BooleanCallback, whose onResult2 switches check mode.
 */
class MessageFragment : BaseFragment(), BooleanCallback, MessageContract.View2 {
    /**
     * Created in onViewCreated; every call uses ?. so list loads and message operations do nothing
     * before then.
     */
    private var presenter: MessagePresenter? = null
    /**
     * Process-wide cache whose alarmLogList backs the adapter; this fragment adds to, removes from
     * and clears that list directly.
     */
    private val alarmLogInfoManager: AlarmCache = AlarmCache.getInstance()
    var adapter: MessageAdapter? = null
    /**
     * Set at the end of initData; it limits the first load to one, and setUserVisibleHint and the
     * filter event act only once it is true.
     */
    private var initialized = false
    /**
     * Changed only in onResult2; setupCheckModeLayout2 returns without work while it is false.
     */
    private var checkMode = false
    /**
     * Borrowed from the parent MessageTabFragment; its tag holds the Boolean allChecked written by
     * setupCheckModeLayout2 and read by the select_all click.
     */
    private var checkModeButton: TextView? = null
    private var clickListener: View.OnClickListener? = null
    /**
     * Written by the adapter's onContextMenu and read by onContextItemSelected to find the item
     * the menu applies to.
     */
    private var selectedPosition = 0 // 当前选中的item
    /**
     * Epoch milliseconds of the last finished load; 0 makes the next visible, empty list reload at
     * once.
     */
    private var lastRefreshTime: Long = 0 // 上次刷新的时刻
    private var alarmNotifier: MessageController? = null
    /**
     * Current filter (deviceSerial and date); isEmpty() means no filter, which changes button
     * labels, filter buttons and which new alarms are prepended.
     */
    private val filterInfo = FilterInfo()
    private var refreshReceiver: BroadcastReceiver? = null
    private var refreshFilter: IntentFilter? = null
    /**
     * Holds one of DATA_LIST, DATA_NO_MESSAGE or DATA_REFRESH as last passed to setDataType.
     */
    private var dataType = DATA_LIST
    private var messageApi:MessageApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps its fields across configuration changes, so when onViewCreated
        // runs again initialized is already true and the first load is skipped.
        retainInstance = true
        // Starts the message-list timing; IdleTimingHandler ends this phase on the first idle
        // after onResume.
        TimeConsumingEzLogTools.start(TimeConsumingEzLogTools.Category.MSGLIST.value)
        TimeConsumingEzLogTools.startPhase(TimeConsumingEzLogTools.Category.MSGLIST.value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        Logger2.debug(TAG, "onCreateView: $this")
        return inflater.inflate(R.layout.message_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated can run more than once for a retained instance, and EventBus throws when
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        Logger2.debug(TAG, "onViewCreated: $this")
        presenter = MessagePresenter(this)
        // Only a MessageTabFragment parent supplies the select-all button; otherwise
        // checkModeButton stays null and every use of it is skipped.
        parentFragment.let {
            if (it is MessageTabFragment) {
                checkModeButton = it.mSelectAllButton
            }
        }
        // Views must be found before setDataType toggles layouts, and initData needs the presenter
        // created above for its first load.
        initViews()
        setDataType(dataType)
        initData()
    }

    override fun onStart() {
        super.onStart()
        Logger2.debug(TAG, "onStart: ")
    }

    override fun onResume() {
        super.onResume()
        // Added on every resume; queueIdle returns false, so the queue drops the handler after one
        // call.
        Looper.myQueue().addIdleHandler(IdleTimingHandler)
        Logger2.debug(TAG, "onResume() $this")
    }

    override fun onPause() {
        super.onPause()
        Logger2.debug(TAG, "onPause() $this")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger2.info(TAG, "onDestroyView: " + this)
        // Undoes the registerReceiver done in initData; context!! throws if the fragment is
        // already detached.
        context!!.unregisterReceiver(refreshReceiver)
        EventBus.getDefault().unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger2.info(TAG, "setUserVisibleHint: $isVisibleToUser")

        // Once visible, a non-empty list is simply shown; an empty one reloads when at least
        // 300000 ms passed since lastRefreshTime. Example: a load ended 2 minutes ago, so the
        // difference is 120000 and the empty layout is shown instead of a reload.
        if (isVisibleToUser && initialized) {
            if (adapter != null && adapter?.count!! > 0) {
                updateNoMessageLayout(false)
            } else {
                // 已经用户可见去服务器刷新
                // 5分钟刷新一次
                if (System.currentTimeMillis() - lastRefreshTime >= 5 * 60 * 1000 && adapter != null && adapter!!.count == 0) {
                    updateNoMessageLayout(false)
                    refreshData3()
                } else {
                    updateNoMessageLayout(true)
                }
            }
        } else if (initialized && !isVisibleToUser) {
            // Leaving the user's view ends check mode, so the bottom bar and selection do not stay
            // active on a hidden page.
            if (checkMode) {
                onResult2(false)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger2.info(TAG, "onHiddenChanged() called with: hidden = [$hidden]")
    }

    private fun initViews() {
        Logger2.info(TAG, "$this" + "initViews: mDataType == DATA_LIST")

        // Header pulls get PullToRefreshHeader layouts, which showMessages later casts to set the
        // last-refresh time text.
        var messageList: PullToRefreshPinnedSectionListView? = view?.findViewById(R.id.message_list)
        messageList?.setLoadingLayoutCreator(object :
            PullToRefreshBase.LoadingLayoutCreator() {
            override fun create(context: Context?, fromHeader: Boolean): LoadingLayout {
                return if (fromHeader) {
                    PullToRefreshHeader(context)
                } else PullToRefreshFooter(
                    context, PullToRefreshFooter.Style.NORMAL
                )
            }
        })

        var listView: PullToRefreshPinnedSectionListView? = view?.findViewById(R.id.message_list)
        // BOTH allows pulling down to refresh and pulling up at the end to load the next page.
        listView?.setMode(IPullToRefresh.Mode.BOTH)
        listView?.setOnRefreshListener { refreshView, isHeader ->
            var messageFragment = parentFragment
            // A header pull inside a MessageTabFragment lets the parent refresh all lists;
            // otherwise the presenter loads a refresh or the next page with the current filter.
            if (messageFragment is MessageTabFragment && isHeader) {
                messageFragment.refreshLists()
            } else {
                presenter?.loadMessages(
                    if (isHeader) {
                        MessageContract.refresh
                    } else {
                        MessageContract.loadMore
                    }, filterInfo
                )
            }
        }
    }

    private fun initData() {
        Logger2.info(TAG, "$this" + "initData: ")

        alarmNotifier = MessageController.getInstance()

        // Built from the domain Retrofit instance; nothing else in this class reads messageApi.
        messageApi = RetrofitFactory.getDomainRetrofit().create(MessageApi::class.java)
        lastRefreshTime = 0
        // The adapter is given the cache's list itself, so later edits to alarmLogList show after
        // notifyDataSetChanged.
        adapter = MessageAdapter(context, alarmLogInfoManager.alarmLogList)
        adapter!!.menuDisabled = false
        var listView: PullToRefreshPinnedSectionListView? = view?.findViewById(R.id.message_list)
        listView?.setAdapter(adapter!!)

        val titleBar = view!!.findViewById<TitleBar>(R.id.title_bar)
        titleBar.setVisibility(View.GONE)

        // One listener for several views, dispatched by view id.
        clickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.getId()) {
                    R.id.del_text_button -> {
                        // With no checked items the delete button means clear all, behind its own
                        // confirmation dialog; otherwise only the checked ids are deleted.
                        val selectIdList = adapter!!.checkedIds

                        // 当点击清空的时候提醒
                        if (selectIdList.isEmpty()) {
                            OblatixLog.log(LogEvent(160008))
                            showClearAllConfirmDialog()
                        } else {
                            // Logs one event code when every item is checked and another for a
                            // partial selection.
                            OblatixLog.log(LogEvent(if (adapter!!.isAllChecked()) 160013 else 160011))
                            showDeleteConfirmDialog(*selectIdList.toTypedArray())
                        }
                    }

                    R.id.refresh_button -> {
                        // Hides the refresh tip and empty text before the parent reloads.
                        setDataType(DATA_LIST)
                        val messageFragment = parentFragment
                        if (messageFragment is MessageTabFragment) {
                            messageFragment.refreshLists()
                        }
                    }

                    R.id.read_text_button -> {
                        val selectIdList = adapter!!.checkedIds
                        // No checked ids marks every message read on the server, which arrives at
                        // onUpdated with an empty id list.
                        if (selectIdList.isEmpty()) {
                            OblatixLog.log(LogEvent(160007));
                            presenter?.operateMessages(true)
                        } else {
                            OblatixLog.log(LogEvent(if (adapter!!.isAllChecked()) 160012 else 160010))
                            presenter?.operateMessages(true, *selectIdList.toTypedArray())
                        }
                    }

                    R.id.select_all -> {
                        OblatixLog.log(LogEvent(160006))
                        // The tag flips the action: false checks all items, true clears the
                        // selection; the labels are then rebuilt from the adapter.
                        if (!(checkModeButton!!.tag as Boolean)) adapter?.checkAll() else adapter?.clearChecked()
                        setupCheckModeLayout2(false)
                    }

                    R.id.check_mode_bottom -> {}
                    else -> {}
                }
            }
        }

        var linearLayout: LinearLayout? = view?.findViewById(R.id.refresh_button)
        linearLayout?.setOnClickListener(clickListener)

        var textView0: TextView? = view?.findViewById(R.id.no_message_layout)
        textView0?.setOnClickListener(clickListener)

        checkModeButton?.setOnClickListener(clickListener)

        var deleteButton: AutoTextSizeView? = view?.findViewById(R.id.del_text_button)
        deleteButton?.setOnClickListener(clickListener)

        var readButton: AutoTextSizeView? = view?.findViewById(R.id.read_text_button)
        readButton?.setOnClickListener(clickListener)
        // Adapter callbacks: selection changes relabel the bottom bar, taps open the detail
        // screen, long presses record the position for the context menu.
        adapter?.listener = object : MessageAdapter.MessageActionListener {
            override fun onSelectionChanged() {
                setupCheckModeLayout2(false)
            }

            override fun onItemClick(adapter: BaseAdapter, position: Int) {
                val alarmLogInfoEx = adapter.getItem(position) as AlarmLogInfoEx
                // Marks the tapped message read before opening it; markAlarmRead calls the server
                // only for unread entries.
                markAlarmRead(alarmLogInfoEx)
                OblatixLog.log(LogEvent(160001, "hc"))
                val intent = Intent(
                    context,
                    MessageImageActivity::class.java
                )
                intent.putExtra("com.videogo.EXTRA_ALARM_INFO", alarmLogInfoEx)
                intent.putExtra("com.videogo.EXTRA_FLAG", 1)
                startActivity(intent)
            }

            override fun onContextMenu(position: Int) {
                selectedPosition = position
            }
        }
        // Only the refresh and list-change actions prepend new alarms; the other two registered
        // actions reach onReceive but are ignored there.
        refreshReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                if (intent.action == "com.vedeogo.action.MESSAGE_REFRESH_ACTION" || intent.action == "com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION") {
                    loadNewMessages()
                }
            }
        }
        (refreshReceiver as BroadcastReceiver).let {
            refreshFilter = IntentFilter()
            refreshFilter!!.addAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_ACTION")
            refreshFilter!!.addAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_PASSWORD_UPDATE")
            refreshFilter!!.addAction("com.vedeogo.action.MESSAGE_REFRESH_ACTION")
            refreshFilter!!.addAction("com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION")
            context!!.registerReceiver(refreshReceiver, refreshFilter)
        }

        // Runs once per instance: shows the spinner, starts the second timing phase and loads the
        // first page with the current filter.
        if (!initialized) {
            setDataType(DATA_LIST)

            var progressBar: ProgressBar? = view?.findViewById(R.id.progress_loading)
            progressBar?.setVisibility(View.VISIBLE)
            TimeConsumingEzLogTools.startSecondPhase(TimeConsumingEzLogTools.Category.MSGLIST.value)
            presenter?.loadMessages(MessageContract.refresh, filterInfo)
        }
        initialized = true

    }

    /**
     * Reloads page one; the spinner is shown only when the list is empty, so items already shown
     * stay in view during the reload.
     */
    fun refreshData3() {
        Logger2.info(TAG, "$this" + "refreshData()")
        setDataType(DATA_LIST)
        if (adapter!!.count > 0) {
            var progressBar: ProgressBar? = view?.findViewById(R.id.progress_loading)
            progressBar?.setVisibility(View.GONE)
        } else {
            var progressBar: ProgressBar? = view?.findViewById(R.id.progress_loading)
            progressBar?.setVisibility(View.VISIBLE)
        }
        presenter?.loadMessages(MessageContract.refresh, filterInfo)
    }

    fun markAlarmRead(alarmLogInfo: AlarmLogInfoEx?) {
        // checkState 0 is the unread state here (onUpdated sets it to 1), so read items cause no
        // server call.
        if (alarmLogInfo != null && alarmLogInfo.checkState == 0) {
            presenter?.operateMessages(false, alarmLogInfo.alarmLogId)
        }
    }

    /**
     * Displays alarmLogList from the cache rather than alarmLogInfos; the passed list is used only
     * for its emptiness and size.
     */
    override fun showMessages(alarmLogInfos: ArrayList<AlarmLogInfoEx>, loadType: Int, hasMore: Boolean) {
        var listView: PullToRefreshPinnedSectionListView? = view?.findViewById(R.id.message_list)
        listView?.onRefreshComplete()
        var progressBar: ProgressBar? = view?.findViewById(R.id.progress_loading)
        progressBar?.setVisibility(View.GONE)

        // Only refresh and first loads restamp the header text; lastRefreshTime below is set for
        // every load type.
        if (loadType != MessageContract.loadMore) { // 第一次加载或者下拉刷新才更新刷新时间
            val currentTime:CharSequence = DateFormat.format("yyyy-MM-dd kk:mm:ss", Date())
            val messageList: PullToRefreshPinnedSectionListView? = view?.findViewById(R.id.message_list)

            // Every layout from the proxy is cast to PullToRefreshHeader, matching the header
            // layouts created in initViews.
            if (messageList?.getLoadingLayoutProxy()?.layouts != null) {
                val allLayouts = messageList?.getLoadingLayoutProxy()?.layouts
                for (layout in allLayouts!!) {
                    (layout as PullToRefreshHeader).setLastRefreshTime(":${currentTime}")
                }
            }
        }
        lastRefreshTime = System.currentTimeMillis()

        // An empty result with nothing shown switches to the empty layout and disables load-more,
        // then returns before the adapter is rebound.
        if (alarmLogInfos.isEmpty() && adapter != null && adapter!!.count == 0) {
            updateNoMessageLayout(true)
            adapter?.clear()
            adapter?.notifyDataSetChanged()
            var messageList: PullToRefreshPinnedSectionListView? = view?.findViewById(R.id.message_list)
            messageList?.setFooterRefreshEnabled(false)
            return
        }
        updateNoMessageLayout(alarmLogInfoManager.alarmLogList.isEmpty())

        // Load-more stays on only while the cache and this page each hold at least pageSize items
        // and the presenter reports more. Example: a page shorter than pageSize turns the footer
        // off.
        val canRefresh: Boolean = alarmLogInfoManager.alarmLogList.size >= MessageContract.pageSize
                && alarmLogInfos.size >= MessageContract.pageSize
                && hasMore

        var messageList: PullToRefreshPinnedSectionListView? = view?.findViewById(R.id.message_list)
        messageList?.setFooterRefreshEnabled(canRefresh)

        adapter?.setItems(alarmLogInfoManager.alarmLogList)
        adapter?.notifyDataSetChanged()
        // Passing false makes the labels follow the adapter's current selection.
        setupCheckModeLayout2(false)
    }

    override fun showError(errorCode: Int, e: VideoGoNetSDKException) {
        Logger2.error(TAG, "getAlarmBySerialAndDate.onError() called with: e = [" + e + "]"+errorCode)
        var listView: PullToRefreshPinnedSectionListView? = view?.findViewById(R.id.message_list)
        listView?.onRefreshComplete()
        var progressBar: ProgressBar? = view?.findViewById(R.id.progress_loading)
        progressBar?.setVisibility(View.GONE)

        // Maps presenter error codes: login, authentication handling, network or server tips, an
        // end-of-data case, and a generic tip showing the exception's code.
        when (errorCode) {
            99997 -> {
                ActivityUtils.goToLogin(activity)
            }

            99991 -> {
                showRefreshTip(getTextEx(R.string.message_refresh_fail_network_exception))
            }

            99999, 100500 -> {
                showRefreshTip(getTextEx(R.string.message_refresh_fail_server_exception))
            }

            99998 -> {
                // This code disables load-more and shows the empty layout only when nothing is
                // cached or shown.
                if (alarmLogInfoManager.alarmLogList.isEmpty() && adapter != null
                    && adapter!!.count == 0
                ) {
                    updateNoMessageLayout(true)
                }
                var messageList: PullToRefreshPinnedSectionListView? = view?.findViewById(R.id.message_list)
                messageList?.setFooterRefreshEnabled(false)
            }

            106002 -> {
                ActivityUtils.handleAuthenticationError(context)
            }

            else -> {
                showRefreshTip(getTextEx(R.string.get_message_fail_service_exception).toString() + " (" + e.errorCode + ")")
            }
        }
    }


    /**
     * Prepends each new alarm at index 0, so the last new one ends up first: new list [A, B] gives
     * [B, A, old...]. With a filter only entries whose deviceSerial equals the filter's are added;
     * the date is not compared.
     */
    private fun loadNewMessages() {
        Logger2.info(TAG, "$this" + "loadMoreNewMsg()")
        setDataType(DATA_LIST)
        var alarmInfo: AlarmCache = AlarmCache.getInstance()
        var newAlarmList = alarmInfo.getNewAlarmList()
        // Holds the new-alarm list's monitor while iterating it and while the cache reports the
        // change.
        synchronized(newAlarmList) {
            for (e in newAlarmList) {
                if (filterInfo.isEmpty()) {
                    var alarmInfo1 = AlarmCache.getInstance()
                    alarmInfo1.alarmLogList.add(0, e)
                } else {
                    if (filterInfo.deviceSerial == e.deviceSerial) {
                        var alarmInfo2 = AlarmCache.getInstance()
                        alarmInfo2.alarmLogList.add(0, e)
                    }
                }
            }
            AlarmCache.getInstance().notifyAlarmListChanged()
        }
        adapter?.setItems(AlarmCache.getInstance().alarmLogList)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Acts only on a real change; each nested if expression reduces to VISIBLE when checkMode is
     * true and GONE otherwise.
     */
    override fun onResult2(checkMode: Boolean) {
        if (this.checkMode != checkMode) {
            this.checkMode = checkMode

            checkModeButton?.setVisibility(if ((if (checkMode) View.VISIBLE else View.GONE) == View.GONE) View.GONE else View.VISIBLE)
            if (checkModeButton?.getVisibility() == View.VISIBLE) {
                // The listener is set again each time the shared button is shown in check mode.
                checkModeButton?.setOnClickListener(clickListener)
            }

            var checkModeBar: View? = view?.findViewById(R.id.check_mode_bottom)
            checkModeBar?.setVisibility(if ((if (checkMode) View.VISIBLE else View.GONE) == View.GONE) View.GONE else View.VISIBLE)

            checkModeBar = view?.findViewById(R.id.check_mode_bottom_divider)
            checkModeBar?.setVisibility(if ((if (checkMode) View.VISIBLE else View.GONE) == View.GONE) View.GONE else View.VISIBLE)
            // init true makes the labels read as if nothing is selected before the adapter enters
            // selection mode.
            if (checkMode) setupCheckModeLayout2(true)

            // Passed last, after the bars and labels have been updated.
            adapter?.setSelectionMode(checkMode)
        }
    }

    private fun updateNoMessageLayout(visible: Boolean) {
        Logger2.info(
            TAG,
            "setNoMessageLayoutVisibility() called with: visible = [$visible] userVisible=$userVisibleHint"
        )

        // The parent's check-mode button is shown only while this page is user-visible and the
        // cache holds messages.
        val messageFragment = parentFragment
        // 仅life和user都可见的情况下显示CheckModeButtonVisible
        if (messageFragment is MessageTabFragment && userVisibleHint) {
            var alarmLogInfos = alarmLogInfoManager.alarmLogList
            messageFragment.setCheckModeButtonVisibility2(alarmLogInfos.isNotEmpty())
            Logger2.info(
                TAG,
                "getParentFragment()).setCheckModeButtonVisibility(!visible): " + !visible
            )
        }

        // With no filter, showing the list enables the parent's filter button and showing the
        // empty state calls updateFilterForMode(false); with a filter neither is touched.
        if (!visible && filterInfo.isEmpty()) {
            (messageFragment as MessageTabFragment).enableFilterButton()
        } else if (filterInfo.isEmpty()) {
            (messageFragment as MessageTabFragment).updateFilterForMode(false)
        }

        // visible picks DATA_NO_MESSAGE only if refresh_layout is currently GONE; if the refresh
        // tip is showing, DATA_LIST is chosen, which hides both the tip and the empty text.
        val refreshLayout: RelativeLayout? = if (visible) view?.findViewById(R.id.refresh_layout) else null
        setDataType(if (visible && refreshLayout != null && refreshLayout.visibility == View.GONE) DATA_NO_MESSAGE else DATA_LIST)
    }

    /**
     * Only toggles no_message_layout and refresh_layout; the list view itself is never hidden, and
     * other values are only stored.
     */
    private fun setDataType(dataType: Int) {
        this.dataType = dataType
        when (dataType) {
            DATA_LIST -> {
                var noMessageLayout: TextView? = view?.findViewById(R.id.no_message_layout)
                noMessageLayout?.setVisibility(View.GONE)

                var refreshLayout: RelativeLayout? = view?.findViewById(R.id.refresh_layout)
                refreshLayout?.setVisibility(View.GONE)
            }

            DATA_NO_MESSAGE -> {
                var noMessageLayout: TextView? = view?.findViewById(R.id.no_message_layout)
                noMessageLayout?.setVisibility(View.VISIBLE)

                var refreshLayout: RelativeLayout? = view?.findViewById(R.id.refresh_layout)
                refreshLayout?.setVisibility(View.GONE)
            }

            DATA_REFRESH -> {
                var noMessageLayout: TextView? = view?.findViewById(R.id.no_message_layout)
                noMessageLayout?.setVisibility(View.GONE)
                var refreshLayout: RelativeLayout? = view?.findViewById(R.id.refresh_layout)
                refreshLayout?.setVisibility(View.VISIBLE)
            }

            else -> {}
        }
    }

    /**
     * The ids go to presenter.deleteMessages; success comes back through onDeleted and failure
     * through one of the failure callbacks.
     */
    private fun showDeleteConfirmDialog(vararg selectIds: String) {
        AlertDialog.Builder(context).setMessage(R.string.delete_confirm)
            .setNegativeButton(R.string.hc_public_cancel, DeleteCancelListener())
            .setPositiveButton(
                R.string.delete
            ) { dialog, which -> presenter?.deleteMessages(*selectIds) }.show()
    }

    /**
     * 设置选择模式
     */
    private fun setupCheckModeLayout2(init: Boolean) {
        // With init false and an adapter present, the checked ids and the all-checked flag are
        // read from the adapter; otherwise both stay empty and false.
        Logger2.info(TAG, "setupCheckModeLayout() called with: init = [" + init + "]")
        if (checkMode) { // 只有checkMode状态下才更新底bar
            val list: MutableList<String> = ArrayList()
            var allChecked = false
            if (!init && adapter != null) {
                list.addAll(adapter!!.checkedIds)
                allChecked = adapter!!.isAllChecked()
            }
            // Stored for the select_all click, which uses it to choose between checkAll and
            // clearChecked.
            checkModeButton?.tag = allChecked
            checkModeButton?.setText(if (allChecked) R.string.cancel_all else R.string.select_all)

            val mDelButton = view?.findViewById<AutoTextSizeView>(R.id.del_text_button)
            val mReadButton = view?.findViewById<AutoTextSizeView>(R.id.read_text_button)

            if (mDelButton != null && mReadButton != null) {
                // With nothing checked and no filter the buttons read clear all and mark all read,
                // matching what their clicks do with an empty selection; with checked items the
                // delete text carries the count, such as three checked giving delete(3).
                if (list.size == 0) {
                    if (filterInfo.isEmpty()) {
                        mDelButton.setText(R.string.clear_all)
                        mReadButton.setText(R.string.make_all_read)
                    } else {
                        // 在筛选模式中进入多选后 显示的是筛选的项数 清空全部改为 空字符串
                        mDelButton.setText("")
                        mReadButton.setText("")
                    }
                } else {
                    mDelButton.setText("${getString(R.string.delete)}(${list.size})")
                    mReadButton.setText(R.string.make_read)
                }
            }

        }
    }

    /**
     * Returns the cache's live list, not a copy.
     */
    fun getAlarmLogList(): List<AlarmLogInfoEx>{
        return alarmLogInfoManager.alarmLogList
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Context-menu selections are dispatched to every fragment, so a page the user cannot see
        // passes the item on.
        if (!userVisibleHint) {
            return super.onContextItemSelected(item)
        }
        if (adapter != null && adapter!!.count == 0) { // 当前没有消息了，也需要消耗掉menu的点击事件
            return true
        }
        // Menu id 2 deletes the long-pressed message after confirmation; id 3 enters check mode
        // through the parent's button.
        val item1 = adapter?.getItem(selectedPosition) as AlarmLogInfoEx?
        when (item.itemId) {
            2 -> {
                if (item1 != null) {
                    showDeleteConfirmDialog(item1.alarmLogId)
                }
            }
            3 -> {
                val messageFragment = parentFragment
                if (messageFragment is MessageTabFragment) {
                    messageFragment.setCheckModeButtonChecked(true)
                }
            }

            else -> {
            }
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(alarmJumpEvent: AlarmJumpEvent) { // 通知跳转时清除通知栏未读的标记
        // Without a start time the event's own alarm is marked read; otherwise the first cached
        // entry with the same alarmStartTime is marked and the search stops.
        if (TextUtils.isEmpty(alarmJumpEvent.alarmStartTime)) {
            markAlarmRead(alarmJumpEvent.alarmInfo)
        } else {
            val startTime: String = alarmJumpEvent.alarmStartTime
            var alarmInfoEx:AlarmLogInfoEx?

            for (i in alarmLogInfoManager.alarmLogList.indices) {
                alarmInfoEx = alarmLogInfoManager.alarmLogList[i]
                if (alarmInfoEx.alarmStartTime == startTime) {
                    markAlarmRead(alarmInfoEx)
                    break
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(filterChangeEvent: MessageFilterSelectedEvent?) {
        Logger2.verbose(TAG, "onEventMainThread() called with: event = [" + filterChangeEvent + "]")
        // A sticky event is also delivered at registration in onViewCreated, before initData has
        // run; a changed filter resets lastRefreshTime, stores the new values and empties both
        // cache and adapter.
        if (filterInfo.isChanged(
                filterChangeEvent!!.deviceSerial,
                filterChangeEvent.date
            )
        ) { // 筛选条件发生变化，列表需要层清空
            Logger2.info(TAG, "onEventMainThread: 筛选条件改变")
            lastRefreshTime = 0
            filterInfo.deviceSerial =filterChangeEvent.deviceSerial
            filterInfo.date = filterChangeEvent.date
            alarmLogInfoManager.alarmLogList.clear()
            adapter?.clear()
            adapter?.notifyDataSetChanged()
            // Before initData has run, its first load picks up the new filter instead.
            if (initialized) refreshData3()
        } else {
            Logger2.info(TAG, "onEventMainThread: 筛选条件未改变")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(alarmLogWrapper: AlarmLogWrapper?) {
        // Only rebinds the adapter to the cache list, picking up changes made elsewhere.
        adapter?.setItems(AlarmCache.getInstance().alarmLogList)
        adapter?.notifyDataSetChanged()
    }

    override fun onDeleted(vararg selectIds: String) {
        // For each deleted id that is still unread in the cache, the notifier's unread count drops
        // by one. Example: three ids, two of them unread, give two decreaseCameraUnreadCount
        // calls.
        if (selectIds.isNotEmpty()) {
            // 当删除消息成功时,报警通知状态图标也需要清除
            val idList: MutableList<AlarmLogInfoEx?> =
                ArrayList(selectIds.size)
            for (i in selectIds.indices) {
                val infoEx = alarmLogInfoManager.findAlarmLog(selectIds[i])
                idList.add(infoEx)
            }
            val unreadInfoList: MutableList<AlarmLogInfoEx> = ArrayList()
            for (unreadInfo in idList) {
                if (unreadInfo != null && unreadInfo.checkState == 0) {
                    unreadInfoList.add(unreadInfo)
                }
            }
            for (i in unreadInfoList.indices) {
                alarmNotifier!!.decreaseCameraUnreadCount(context)
            }
        } else {
            // An empty id list comes from clear all: the cache, new alarms, notification cache and
            // unread list are emptied and the notifier's unread state is cleared.
            alarmLogInfoManager.clearAll()
            alarmLogInfoManager.clearNewAlarms()
            alarmLogInfoManager.clearNotifyCache()
            alarmLogInfoManager.clearUnreadList()
            alarmNotifier!!.clearUnreadMessage(context)
        }
        // Deleted entries are taken out of the cache, with or without a filter. A clear-all (empty
        // selectIds) has emptied it above, so the loop, which would not advance then, is skipped.
        if (alarmLogInfoManager.alarmLogList.size > 0) {
            val iterator: MutableIterator<*> = alarmLogInfoManager.alarmLogList.iterator()
            while (iterator.hasNext()) {
                if (selectIds.isNotEmpty()) {
                    val next =
                        iterator.next() as AlarmLogInfoEx
                    val nextUnreadList: MutableList<String> = ArrayList()
                    // Counts the selected ids equal to this entry's id, and the entry is removed
                    // once per match.
                    for (selectId in selectIds) {
                        if (next.alarmLogId == selectId) {
                            nextUnreadList.add(selectId)
                        }
                    }
                    for (nextUnread in nextUnreadList) {
                        iterator.remove()
                    }
                }
            }
        }

        // Rebinds, relabels, reports success, and unchecks the parent's check-mode button.
        adapter?.setItems(alarmLogInfoManager.alarmLogList)
        adapter?.notifyDataSetChanged()
        setupCheckModeLayout2(false)
        showToast(R.string.alarm_message_del_success_txt)
        val messageFragment = parentFragment
        if (messageFragment is MessageTabFragment) {
            messageFragment.setCheckModeButtonChecked(false)
        }
        // A partial delete that emptied the list reloads page one to fetch remaining messages;
        // clear all does not.
        if (alarmLogInfoManager.alarmLogList.size == 0) {
            updateNoMessageLayout(true)
            // 清空全部时selectIds为空，不再刷新
            if (selectIds.isNotEmpty()) {
                refreshData3()
            }
        }
    }

    override fun onUpdated(vararg selectIds: String) {
        val booleanValue: Boolean
        val messageFragment = parentFragment
        if (messageFragment is MessageTabFragment) {
            // Read before it is reset below, so the success toast for a partial mark-read appears
            // only when the button was checked.
            booleanValue = messageFragment.isCheckModeButtonChecked()
            // 全部已读后要取消选中状态
            messageFragment.setCheckModeButtonChecked(false)
        } else {
            booleanValue = false
        }
        if (selectIds.isNotEmpty()) {
            for (selectId in selectIds) {
                // The first matching entry is remembered for unread bookkeeping; the iterator then
                // sets checkState 1 on every entry with that id.
                var markUnreadInfo: AlarmLogInfo? = null
                for (
                ind in 0..alarmLogInfoManager.alarmLogList.size - 1
                ) {
                    if (alarmLogInfoManager.alarmLogList[ind].alarmLogId == selectId) {
                        markUnreadInfo = alarmLogInfoManager.alarmLogList[ind]
                        markUnreadInfo.checkState = 1
                        break
                    }
                }

                if (alarmLogInfoManager.alarmLogList.size > 0) {
                    val iterator: MutableIterator<*> =
                        alarmLogInfoManager.alarmLogList.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next() as AlarmLogInfoEx
                        if (next.alarmLogId == selectId) {
                            next.checkState = 1
                        }
                    }
                }
                // Unread list and notifier count change only when the id was found in the cache.
                if (markUnreadInfo != null) {
                    alarmLogInfoManager.unreadList.remove(markUnreadInfo)
                    alarmNotifier!!.decreaseCameraUnreadCount(context)
                }
            }
            if (booleanValue) {
                showToast(getStringEx(R.string.message_make_read_success))
            }
        } else {
            // Marks everything read locally, clears system notifications, saves the cache, resets
            // camera unread counts and recounts unread messages.
            alarmLogInfoManager.markAllRead()
            Utils.clearNotifications(context)
            alarmLogInfoManager.saveAll()
            CameraManager.getInstance().resetUnread()
            alarmNotifier!!.checkAllUnreadCount(context)
            showToast(getStringEx(R.string.alarm_message_check_success))
        }
        adapter?.setItems(alarmLogInfoManager.alarmLogList)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Shows the deletion-failure texts for these codes; login and authentication codes are handled
     * as in showError.
     */
    override fun onUpdateFailed(errCode: Int) {
        Logger2.error(
            TAG,
            "DeleteAlarmMessageTask.onError() called with: errorCode = [$errCode]"
        )
        when (errCode) {
            99997 -> ActivityUtils.goToLogin(activity)
            99991 -> showToast(getStringEx(R.string.alarm_message_del_fail_network_exception))
            99999 -> showToast(getStringEx(R.string.alarm_message_del_fail_txt))
            106002 -> ActivityUtils.handleAuthenticationError(context)
            else -> showToast(getTextEx(R.string.alarm_message_del_fail_txt).toString() + " (" + errCode + ")")
        }
    }

    /**
     * Shows the mark-read failure texts, with the same login and authentication handling.
     */
    override fun onRemoveFailed(errCode: Int) {
        Logger2.error(
            TAG,
            "CheckAlarmInfoTask.onError() called with: errorCode = [$errCode]"
        )
        when (errCode) {
            99997 -> ActivityUtils.goToLogin(activity)
            99991 -> showToast(getStringEx(R.string.alarm_message_check_fail_network_exception))
            99999 -> showToast(getStringEx(R.string.alarm_message_check_fail))
            106002 -> ActivityUtils.handleAuthenticationError(context)
            else -> showToast(getTextEx(R.string.alarm_message_check_fail).toString() + " (" + errCode + ")")
        }
    }

    /**
     * Confirming calls deleteMessages with no ids, which the presenter reports to onDeleted with
     * an empty list, taking its clear-all branch.
     */
    private fun showClearAllConfirmDialog() {
        AlertDialog.Builder(context).setMessage(R.string.clear_all_confirm)
            .setNegativeButton(R.string.hc_public_cancel, ClearAllCancelListener())
            .setPositiveButton(
                R.string.hc_public_confirm
            ) { dialog, which ->
                OblatixLog.log(LogEvent(160009));
                presenter?.deleteMessages()
            }.show()
    }

    /**
     * With an empty list the message fills the inline refresh tip, load-more is disabled and the
     * parent's check-mode button is hidden; otherwise a toast is shown so the list stays visible.
     */
    private fun showRefreshTip(message: CharSequence) {
        if (adapter != null && adapter!!.count == 0) {
            val refreshTip: TextView? = view?.findViewById(R.id.refresh_tip)
            refreshTip?.setText(message)

            setDataType(DATA_REFRESH)
            val messageList: PullToRefreshPinnedSectionListView? = view?.findViewById(R.id.message_list)
            messageList?.setFooterRefreshEnabled(false)
            val messageFragment = parentFragment
            if (messageFragment is MessageTabFragment && userVisibleHint) {
                messageFragment.setCheckModeButtonVisibility2(false)
            }
        } else {
            showToast(message.toString())
        }
    }

    /**
     * The cancel buttons need no work; AlertDialog dismisses itself when a button is clicked.
     */
    private class ClearAllCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}
    }

    private class DeleteCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}
    }

    /**
     * A single shared instance; it ends the timing phase begun in onCreate and returns false so it
     * runs once per addIdleHandler.
     */
    private object IdleTimingHandler : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            TimeConsumingEzLogTools.endPhase(TimeConsumingEzLogTools.Category.MSGLIST.value)
            return false
        }
    }

    companion object {
        private const val TAG = "MessageFragment"
        /**
         * Values accepted by setDataType: 1 shows only the list, 0 adds the empty text, -1 adds
         * the refresh tip.
         */
        const val DATA_LIST = 1
        const val DATA_NO_MESSAGE = 0
        const val DATA_REFRESH = -1
    }
}
