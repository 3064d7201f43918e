/*
 * Runs the alarm hub's main screen: a pull-to-refresh vertical scroll view holding a horizontally
 * paged RecyclerView with one page per subsystem, plus battery, Ethernet and warning indicators.
 * The activity is the view for AxiomMainNewPresenter. The presenter calls the show and set
 * methods, and the activity reports scroll position and refresh requests back to it. Every refresh
 * goes through setArmState, which stores a refreshMode and starts the pull-to-refresh.
 * RefreshAction then reads that mode through the companion accessors and picks which presenter
 * load to run. Activity results and EventBus AddCardEvent events feed into the same path.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.R
import com.mivarex.mira.library.view.pulltorefresh.IPullToRefresh
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo
import com.mivarex.mira.pre.alarmhost.axiom.util.LogoutManager
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomActivity
import com.mivarex.mira.pre.alarmhost.widget.LinearLayoutManagerForScrollable
import com.mivarex.mira.pre.alarmhost.widget.PullToRefreshObservableScrollView
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.CommuniStatusResp
import com.videogo.pre.http.bean.isapi.constant.InternetStatus
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.activity_axiom_new_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.AddCardEvent
import unnamed.AxiomHubDataManager
import unnamed.DeviceManager
import unnamed.DeviceNameChangedEvent
import unnamed.Logger2
import unnamed.SubsysGuidePopup
import org.greenrobot.eventbus.Subscribe
@Route(path = "/device/alarm/axiomMainActivity")
class AxiomMainNewActivity : BaseAxiomActivity(), AxiomMainNewContract.AxiomNewView, PullToRefreshObservableScrollView.ScrollViewListener {
    /**
     * Read from the shared AxiomHubDataManager when the activity object is constructed, so that
     * singleton must already hold the hub's id and share flag before this screen starts.
     */
    private val deviceId = AxiomHubDataManager.getInstance().deviceId
    private val hideShare = AxiomHubDataManager.getInstance().hideShare
    private var presenter: AxiomMainNewPresenter? = null
    private var indicatorHelper: SubsysGuidePopup? = null
    private var deviceInfo: DeviceInfoEx? = null
    private var horizontalLayoutManager: LinearLayoutManagerForHorizontalScrollable? = null
    /**
     * Set by setArmState and read by RefreshAction: 1 and 2 reload the subsystems, 3 does the full
     * load, 4 calls refreshAfterArm and 5 calls refreshAfterDisarm.
     */
    private var refreshMode = 0 //刷新模式，0 表示未指定
    private var pageChangeListener: RecyclerViewPagerChangeListener? = null
    private var adapter: AxiomMainNewAdapter? = null

    private var loadingDialog: AlertDialog? = null
    /**
     * GlobalLayoutListener replaces this with the measured height, and 1000 stays until then; the
     * adapter receives whatever value is current when it is first created.
     */
    private var maxHeight = 1000  //显示区域高度
    /**
     * Only the value 2 is checked elsewhere: showAlarmState with a null argument blocks horizontal
     * paging while it is 2.
     */
    private var loadDirection = 1  //滚动位置 1：顶部 2：底部 3：中间

    private val tag = javaClass.simpleName

    //弹窗超时关闭的Handler
    @SuppressLint("HandlerLeak")
    private val timeoutHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_axiom_new_main)
        // If getDeviceBySerial returns null, the support flags below become false, the model and
        // title are null, and no share button is added.
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)

        LogoutManager.getInstance().initHandler(AxiomMainNewActivity::class.java.simpleName)
        // The capability flags are written to the shared singleton before the presenter and pages
        // are built; a missing value or any value other than 1 counts as unsupported.
        AxiomHubDataManager.getInstance().supportPaging = deviceInfo?.getSupportValue("support_paging") == 1
        AxiomHubDataManager.getInstance().supportMultipleSubsystem = deviceInfo?.getSupportValue("support_multiple_subsystem") == 1
        AxiomHubDataManager.getInstance().deviceModel = deviceInfo?.getModel()

        // Must be created before the page listener below, which dereferences it with !!.
        presenter = AxiomMainNewPresenter(this, this)
        title_bar.setTitle(deviceInfo?.getName())
        title_bar.addBackButton()
        title_bar.addRightButton(R.drawable.title_setup_selector, SettingClickListener(this))
        if (!hideShare) {
            if (deviceInfo?.canShare() == true) {
                title_bar.addRightButton(R.drawable.common_title_share_selector, ShareClickListener(this))
            }
        }


        scroll_view.setLoadingLayoutCreator(HeaderFooterLoadingCreator())
        scroll_view.setMode(IPullToRefresh.Mode.PULL_FROM_START)
        scroll_view.setOnRefreshListener(RefreshAction(this))


        horizontalLayoutManager = LinearLayoutManagerForHorizontalScrollable(this)

        // 缓存16个view
        rv_content.setItemViewCacheSize(16)
        horizontalLayoutManager?.setInitialPrefetchItemCount(16)

        rv_content.layoutManager = horizontalLayoutManager
        val snapHelper = PagerSnapHelper()
        // With the snap helper, a fling settles on exactly one subsystem page; the same helper is
        // handed to the page listener so it can tell which page is current.
        snapHelper.attachToRecyclerView(rv_content)

        pageChangeListener = RecyclerViewPagerChangeListener(snapHelper, presenter!!)

        rv_content.addOnScrollListener(pageChangeListener!!)

        scroll_view.setScrollViewListener(this)

        tv_load_fail.setOnClickListener(LoadFailClickListener(this))
        // Measures the scroll area once, after its first layout, to replace the 1000 default in
        // maxHeight.
        scroll_view.refreshableView?.viewTreeObserver?.addOnGlobalLayoutListener(GlobalLayoutListener(this))
        EventBus.getDefault().register(this)

        // Starts the first load while refreshMode is still 0; when RefreshAction handles this
        // refresh, it turns 0 into 3, the full load.
        scroll_view.setRefreshing(true)
    }

    public override fun onDestroy() {
        // Pending timeouts are dropped and the dialog is dismissed before the activity goes away,
        // because a dialog still showing after destruction leaks its window.
        timeoutHandler.removeCallbacksAndMessages(null)
        loadingDialog?.dismiss()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Pairs with the initHandler call in onCreate.
        LogoutManager.destroyManager(LogoutManager.getInstance())
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1001 with RESULT_OK refreshes in mode 4, and 1002 with RESULT_OK refreshes in
        // mode 5; other requests and cancelled results are ignored.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                setArmState(true, 4)
            }
        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                setArmState(true, 5)
            }
        }
    }

    //根据事件类型刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(refreshEvent: AddCardEvent) {
        // Type 1 refreshes in mode 2. Types 2 and 3 first set presenter operation type 1 or 2,
        // then refresh in mode 4 or 5. Any other type does nothing.
        if (refreshEvent.type == 1) {
            setArmState(true, 2)
        } else if (refreshEvent.type == 2) {
            presenter?.setOperationType(1)
            setArmState(true, 4)
        } else if (refreshEvent.type == 3) {
            presenter?.setOperationType(2)
            setArmState(true, 5)
        }
    }

    override fun showSubsysStatus(position: Int, count: Int) {
        indicator.setCount(count)
        indicator.setPosition(position)
    }

    override fun showArmMode(index: Int) {
        // -1 selects the all-subsystems label; any other index is formatted into the subsystem
        // name string.
        if (index == -1) {
            tv_small_system_name.setText(R.string.all_subsys)
        } else {
            tv_small_system_name.setText(getString(R.string.subsystem_name_format, index))
        }
    }

    /**
     * Shows the level as a battery bitmap stretched horizontally. The bitmap is chosen by level,
     * and its width is scaled to level percent of the full-range bitmap's width. With every bitmap
     * 100 px wide, level 50 gives iconWidth 50 and scale 0.5, while level 5 gives scale 0.05,
     * which is raised to 0.1 so a sliver stays visible.
     */
    override fun showSignalLevel(level: Int) {
        fl_battery.visibility = View.VISIBLE
        val batteryIcon = iv_battery
        var bitmap = getBatteryBitmap(level)
        // The over-30 bitmap is decoded here only for its width, which serves as the 100 percent
        // reference.
        val bgWidth = getBatteryBitmap(100).getWidth()
        val iconWidth = (level * bgWidth / 100f).toInt()

        val matrix = Matrix()
        var scale = iconWidth * 1.0f / bitmap.getWidth()
        if (scale < 0.1) {
            scale = 0.1f
        }
        // Only x is scaled; the height keeps factor 1.0.
        matrix.postScale(scale, 1.0f)

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false)

        batteryIcon.setImageBitmap(bitmap)
    }

    override fun showWarnings(warnings: List<String>, isArmWarning: Boolean) {
        // Joins at most the first 10 warnings with commas and adds "..." when there are more; with
        // 12 warnings, items 0 to 9 are shown, then "...".
        val warnBuilder = StringBuilder()
        val pageCount = 10
        var i = 0
        val length = warnings.size
        while (i < length && i != pageCount) {
            if (warnBuilder.length > 0) {
                warnBuilder.append(", ")
            }
            warnBuilder.append(warnings[i])
            i++
        }
        if (warnings.size > pageCount) {
            warnBuilder.append("...")
        }
        // Arm warnings add the continue-arm question and get confirm and cancel buttons that
        // answer continueArm(true) or continueArm(false). Other warnings get only a cancel button,
        // which answers false.
        if (isArmWarning) {
            if (warnBuilder.length > 0) {
                warnBuilder.append("\r\n")
            }
            warnBuilder.append(getString(R.string.continue_arm_tip))
            loadingDialog = AlertDialog.Builder(this)
                    .setMessage(warnBuilder.toString())
                    .setPositiveButton(R.string.hc_public_confirm,
                            { dialog, which ->
                                timeoutHandler.removeCallbacksAndMessages(null)
                                presenter?.continueArm(true)
                            })
                    .setNegativeButton(R.string.hc_public_cancel,
                            { dialog, which ->
                                timeoutHandler.removeCallbacksAndMessages(null)
                                presenter?.continueArm(false)
                            })
                    .setCancelable(false)
                    .create()
        } else {
            loadingDialog = AlertDialog.Builder(this)
                    .setMessage(warnBuilder.toString())
                    .setPositiveButton(R.string.hc_public_cancel,
                            { dialog, which ->
                                presenter?.continueArm(false)
                            })
                    .setCancelable(false)
                    .create()
        }
        // Back and outside touches can't close the dialog, so it closes only through a button or
        // the 60 s timeout.
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
        // Clears any earlier timeout, so the newest dialog gets the full minute.
        timeoutHandler.removeCallbacksAndMessages(null)
        timeoutHandler.sendEmptyMessageDelayed(0, 60000) // 1 min
    }

    override fun showLoading() {
        // Only scrolls the outer view back to the top; setArmState is what starts the
        // pull-to-refresh.
        scroll_view.refreshableView?.scrollTo(0, 0)
    }

    private fun getBatteryBitmap(level: Int): Bitmap {
        // Above 30 uses battery_30_100, 21 to 30 uses battery_20_30, and 20 or below uses
        // battery_0_20; level 25, for example, picks battery_20_30.
        if (level > 30) {
            return BitmapFactory.decodeResource(resources, R.drawable.battery_30_100)
        }
        if (level > 20) {
            return BitmapFactory.decodeResource(resources, R.drawable.battery_20_30)
        }
        return BitmapFactory.decodeResource(resources, R.drawable.battery_0_20)
    }

    override fun showCommuniStatus(communiStatus: CommuniStatusResp) {
        val status = InternetStatus.getIntentStatus(communiStatus.wired)
        // A null status hides both icons, as BREAK and NORMAL do; IPCONFLICT shows both; any other
        // status leaves them as they were.
        if (status != null) {
            when (status) {

                InternetStatus.BREAK, InternetStatus.NORMAL // 显示正常
                -> {
                    iv_ethernet.visibility = View.GONE
                    iv_ethernet_fault.visibility = View.GONE
                }

                InternetStatus.IPCONFLICT // IP冲突
                -> {
                    iv_ethernet.visibility = View.VISIBLE
                    iv_ethernet_fault.visibility = View.VISIBLE
                }

                else -> {
                }
            }
        } else {
            iv_ethernet.visibility = View.GONE
            iv_ethernet_fault.visibility = View.GONE
        }
    }

    override fun setArmState(isRefresh: Boolean, mode: Int) {
        // Starting a refresh stores the mode for RefreshAction and scrolls to the top. Ending one
        // resets the mode to 0, so a later pull by the user gets mode 3 from RefreshAction.
        if (isRefresh) {
            refreshMode = mode
            scroll_view.refreshableView?.scrollTo(0, 0)
            scroll_view.setRefreshing(true)
        } else {
            refreshMode = 0
            scroll_view.onRefreshComplete()
        }
    }

    override fun hideLoading() {
        // Shows the subsystem guide popup, anchored at the indicator, one second after loading
        // ends; the Handler posts to the looper of the thread that calls this.
        Handler().postDelayed({
            AxiomMainNewActivity.Companion.showIndicatorNow(this)
        }, 1000)
    }

    override fun showAlarmState(aboolean: Boolean?) {
        // Null allows horizontal paging unless the outer view is scrolled to the bottom; a
        // non-null value sets paging on or off directly.
        if (aboolean == null) {
            horizontalLayoutManager?.scrollEnabled = loadDirection != 2
        } else {
            horizontalLayoutManager?.scrollEnabled = aboolean
        }
    }

    override fun showSubsysList(subsysList: ArrayList<SubsysStatusInfo>) {

        // The adapter is built once, with the first list and the current maxHeight. Later calls
        // only notify it, so new data appears only if it is in the list the adapter already holds.
        if (adapter == null) {
            adapter = AxiomMainNewAdapter(this, subsysList, presenter!!, maxHeight)
            rv_content.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
        // The name label and the indicator appear only when there are two or more subsystems.
        if (subsysList.size > 1) {
            tv_small_system_name.visibility = View.VISIBLE
            indicator.visibility = View.VISIBLE
        } else {
            tv_small_system_name.visibility = View.GONE
            indicator.visibility = View.GONE
        }
    }

    override fun showBatteryLevel(position: Int) {
        // The page listener's mOldPosition is set to the target before the jump.
        pageChangeListener?.mOldPosition = position
        rv_content.scrollToPosition(position)
    }

    override fun showZoneCount(errorCode: Int) {
        // Acts only while no adapter exists, that is, before any list has been shown.
        // SERVER_EXCEPTION shows the network-error text; any other code shows the tappable
        // load-failed text.
        if (adapter == null) {
            if (errorCode == ErrorHandler.ERROR_CODE.SERVER_EXCEPTION.errorCode) {
                tv_net_error.visibility = View.VISIBLE
                tv_load_fail.visibility = View.GONE
            } else {
                tv_net_error.visibility = View.GONE
                tv_load_fail.visibility = View.VISIBLE
            }
        }
    }

    override fun onScrollTop() {
        // Top and middle re-enable inner scrolling of the pages; bottom disables it and tells the
        // presenter that the outer view reached the bottom.
        Logger2.debug(tag, "滑动到顶部")
        loadDirection = 1
        presenter?.setScrolledToBottom(false)
        presenter?.setInnerScrollEnabled(true)
    }

    override fun onScrollBottom() {
        loadDirection = 2
        presenter?.setScrolledToBottom(true)
        presenter?.setInnerScrollEnabled(false)
    }

    override fun onScrollMiddle() {
        // The guard lets only the first middle callback after a top or bottom one reach the
        // presenter.
        if (loadDirection != 3) {
            loadDirection = 3
            presenter?.setScrolledToBottom(false)
            presenter?.setInnerScrollEnabled(true)
        }
    }

    override fun setRefreshing2(isRefresh: Boolean) {
        // Sets scrollEnabled on both inner lists of every attached page holder. A list whose
        // layout manager is missing or of another type first gets a new
        // LinearLayoutManagerForScrollable.
        var i = 0
        val childCount = rv_content.childCount
        while (i <= childCount) {
            val child = rv_content.getChildAt(i)
            if (child != null) {
                val childViewHolder = rv_content.getChildViewHolder(child)
                if (childViewHolder is AxiomMainNewAdapter.ViewHolder) {
                    val deviceHolder = childViewHolder
                    var layoutManager: RecyclerView.LayoutManager? = deviceHolder.deviceRecycler.layoutManager
                    if (layoutManager != null && layoutManager is LinearLayoutManagerForScrollable) {
                        layoutManager.scrollEnabled = isRefresh
                    } else {
                        layoutManager = LinearLayoutManagerForScrollable(this)
                        layoutManager.scrollEnabled = isRefresh
                        deviceHolder.deviceRecycler.layoutManager = layoutManager
                    }
                    var zoneLayoutManager = deviceHolder.zoneRecycler.layoutManager
                    if (zoneLayoutManager != null && zoneLayoutManager is LinearLayoutManagerForScrollable) {
                        zoneLayoutManager.scrollEnabled = isRefresh
                    } else {
                        zoneLayoutManager = LinearLayoutManagerForScrollable(this)
                        zoneLayoutManager.scrollEnabled = isRefresh
                        deviceHolder.zoneRecycler.layoutManager = zoneLayoutManager
                    }
                }
            }
            i++
        }
    }


    override fun onScrollY(scrollY: Int) {

        // Moves each attached page's texts down as the outer view scrolls. The add-device text
        // sits 95 dp plus 0.35 of scrollY, and the two load-failed texts sit 80 dp plus 0.3 of it.
        // A scrollY of 200 px adds 70 px and 60 px.
        var i = 0
        val childCount = rv_content.childCount
        while (i <= childCount) {
            val child = rv_content.getChildAt(i)
            if (child != null) {
                val childViewHolder = rv_content.getChildViewHolder(child)
                if (childViewHolder is AxiomMainNewAdapter.ViewHolder) {
                    val deviceHolder = childViewHolder
                    var layoutManager: RelativeLayout.LayoutParams = deviceHolder.addDeviceText.layoutParams as RelativeLayout.LayoutParams
                    var top = Utils.dip2px(this, 95f)
                    layoutManager.topMargin = top + (scrollY * 0.35f).toInt()
                    // Reassigning layoutParams is what applies the changed margin.
                    deviceHolder.addDeviceText.layoutParams = layoutManager

                    layoutManager = deviceHolder.zoneLoadFailText.layoutParams as RelativeLayout.LayoutParams
                    top = Utils.dip2px(this, 80f)
                    layoutManager.topMargin = top + (scrollY * 0.3f).toInt()
                    deviceHolder.zoneLoadFailText.layoutParams = layoutManager
                    layoutManager = deviceHolder.deviceLoadFailText.layoutParams as RelativeLayout.LayoutParams
                    layoutManager.topMargin = top + (scrollY * 0.3f).toInt()
                    deviceHolder.deviceLoadFailText.layoutParams = layoutManager
                }
            }

            i++
        }
    }

    //设备名称变更后更新标题
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTitle(refreshEvent: DeviceNameChangedEvent) {
        title_bar.setTitle(refreshEvent.name)
    }

    /**
     * These accessors give the helper classes in this package access to the activity's private
     * state.
     */
    companion object {

        fun getDeviceId(activity: AxiomMainNewActivity): String {
            return activity.deviceId
        }

        fun setMaxHeight(activity: AxiomMainNewActivity, maxHeight: Int) {
            activity.maxHeight = maxHeight
        }

        fun getDeviceInfo(activity: AxiomMainNewActivity): DeviceInfoEx? {
            return activity.deviceInfo
        }

        fun getRefreshMode(activity: AxiomMainNewActivity): Int {
            return activity.refreshMode
        }

        fun resetRefreshMode(activity: AxiomMainNewActivity) {
            // Sets mode 3, the full load that RefreshAction runs when no mode was requested.
            activity.refreshMode = 3
        }

        fun getPresenter(activity: AxiomMainNewActivity): AxiomMainNewPresenter? {
            return activity.presenter
        }

        fun getMaxHeight(activity: AxiomMainNewActivity): Int {
            return activity.maxHeight
        }

        fun getTimeoutHandler(activity: AxiomMainNewActivity): Handler {
            return activity.timeoutHandler
        }

        fun getLoadingDialog(activity: AxiomMainNewActivity): AlertDialog? {
            return activity.loadingDialog
        }

        fun showIndicatorNow(activity: AxiomMainNewActivity) {
            // The popup is created on first use and reused afterwards.
            if (activity.indicatorHelper == null) {
                activity.indicatorHelper = SubsysGuidePopup(activity)
            }
            activity.indicatorHelper?.showDropDown(activity.indicator)
        }
    }


}
