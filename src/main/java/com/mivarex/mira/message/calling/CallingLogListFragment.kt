/*
 * Shows a paged, pull-to-refresh list of calling records inside a parent MessageTabFragment, with
 * a check mode for bulk delete and mark-as-read. List gestures and button taps go to
 * CallingPresenter, which answers through the CallingContract.CallingView callbacks such as
 * showCallingList, showErrorCode, onDeleteSuccess and onDeleteAllSuccess. Those callbacks edit
 * callingInfoList in place and then push it back into the MessageAdapter. callingInfoList,
 * filterInfo and checkMode are the shared state: every load sends the current filter and the last
 * loaded item, and filter events from EventBus reset the list. The parent tab supplies the
 * select-all button and is asked to refresh its lists, so the fragment expects to be hosted by
 * MessageTabFragment.
 */
package com.mivarex.mira.message.calling

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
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

import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.mivarex.mira.library.view.pulltorefresh.IPullToRefresh
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshPinnedSectionListView
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshHeader
import com.mivarex.mira.message.CallingLogDetailActivity
import com.mivarex.mira.message.MessageTabFragment
import com.mivarex.mira.message.alarm.FilterInfo
import com.mivarex.mira.util.ActivityUtils
import com.videogo.app.BaseFragment
import com.videogo.pre.model.message.CallingInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.widget.AutoTextSizeView

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BooleanCallback
import unnamed.CallingIdEvent
import unnamed.MessageFilterSelectedEvent
import unnamed.LogEvent
import unnamed.LogUtil
import unnamed.LoadingLayout
import unnamed.MessageAdapter

class CallingLogListFragment : BaseFragment(), View.OnClickListener, BooleanCallback,
    CallingContract.CallingView {
    /**
     * Set only after onViewCreated has wired the views and started the first load;
     * setUserVisibleHint checks it so that visibility changes arriving before then leave the views
     * alone.
     */
    private var dataLoaded = false
    var adapter: MessageAdapter? = null
    private var checkModeButton: TextView? = null
    /**
     * True while the list is in multi-select mode; it changes only through onResult2, which
     * returns early when the value is unchanged.
     */
    private var checkMode = false
    /**
     * Adapter position of the row whose context menu was last opened; written by onContextMenu and
     * read later by onContextItemSelected.
     */
    private var selectedPosition = 0
    /**
     * Backing list handed to the adapter; each presenter callback edits it in place and then calls
     * setItems and notifyDataSetChanged so the adapter shows the change.
     */
    var callingInfoList: MutableList<CallingInfo> = ArrayList()
    private var presenter: CallingPresenter? = null
    /**
     * Current device and date filter; the sticky filter event mutates it, and it is sent with
     * every load request.
     */
    private val filterInfo = FilterInfo()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.message_calllog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.e(TAG, toString() + "onViewCreated: ")
        // The guard avoids a second registration, which EventBus rejects with an exception;
        // onDestroyView undoes it. Because the filter subscriber is sticky, the last posted filter
        // event is delivered right after registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        presenter = CallingPresenter(this)
        if (parentFragment is MessageTabFragment) {
            // Borrows the parent's select-all button; it is later dereferenced with !!, so hosting
            // this fragment under any other parent throws during onViewCreated.
            checkModeButton = (parentFragment as MessageTabFragment).mSelectAllButton
        }
        view.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)?.setLoadingLayoutCreator(
            object : PullToRefreshBase.LoadingLayoutCreator() {
                override fun createLoadingLayout(context: Context, isHeader: Boolean): LoadingLayout {
                    // Header layouts are cast back to PullToRefreshHeader in showCallingList to
                    // stamp the last refresh time.
                    return if (isHeader) {
                        PullToRefreshHeader(context)
                    } else PullToRefreshFooter(
                        context,
                        PullToRefreshFooter.Style.NORMAL
                    )
                }
            })
        view.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)?.setMode(
            IPullToRefresh.Mode.BOTH
        )
        // Both directions send the last loaded item as anchor, or null when the list is empty;
        // only the request type tells the presenter whether to replace the list or fetch another
        // page.
        view.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)?.setOnRefreshListener { _, isHeader ->
            if (isHeader) {
                presenter?.loadCallingList(
                    CallingContract.CallingConfig.TYPE_REFRESH_HEADER,
                    filterInfo,
                    callingInfoList.lastOrNull()
                )
            } else {
                presenter?.loadCallingList(
                    CallingContract.CallingConfig.TYPE_REFRESH_FOOTER,
                    filterInfo,
                    callingInfoList.lastOrNull()
                )
            }
        }
        // The adapter receives the same list instance that the presenter callbacks later mutate.
        adapter = MessageAdapter(context, callingInfoList)
        view.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)?.setAdapter(adapter!!)
        adapter?.listener = object : MessageAdapter.MessageActionListener {
            override fun onItemClick(adapter: BaseAdapter, pos: Int) {
                val callingInfo = adapter.getItem(pos) as CallingInfo
                // opening an unread call marks it as read
                if (callingInfo.msgStatus == 0) {
                    presenter?.deleteAllCallings(false, callingInfo.callingId)
                }
                OblatixLog.log(LogEvent(160001, "hc"))
                val intent = Intent(context, CallingLogDetailActivity::class.java)
                intent.putExtra("CALLING_MESSAGE", true)
                intent.putExtra("com.videogo.EXTRA_ALARM_INFO", callingInfo as Parcelable)
                // Copied into an ArrayList because putParcelableArrayListExtra requires that type;
                // the detail screen receives every currently loaded row, not just the clicked one.
                val callingList = ArrayList<CallingInfo>()
                callingList.addAll(callingInfoList)
                intent.putParcelableArrayListExtra("com.videogo.EXTRA_CALLING_LIST", callingList)
                startActivity(intent)
            }

            override fun onContextMenu(pos: Int) {
                // Only records the row; the chosen menu action runs later in onContextItemSelected
                // against this position.
                selectedPosition = pos
            }

            override fun onSelectionChanged() {
                // Passing false makes updateCheckButtons read the adapter's checked ids, so the
                // button labels and counts follow each checkbox change.
                updateCheckButtons(false)
            }
        }
        view.findViewById<AutoTextSizeView>(R.id.del_text_button)?.setOnClickListener(this)
        view.findViewById<AutoTextSizeView>(R.id.read_text_button)?.setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.refresh_button)?.setOnClickListener(this)
        checkModeButton!!.setOnClickListener(this)
        // Initial state: the empty view and error layout are hidden, and the spinner stays visible
        // until showCallingList or showErrorCode hides it.
        view.findViewById<TextView>(R.id.no_calllog_view)?.visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.refresh_layout)?.visibility =
            View.GONE
        view.findViewById<ProgressBar>(R.id.progress_loading)?.visibility =
            View.VISIBLE
        // The first load is a header refresh; with the list still empty, the anchor passed is
        // null.
        presenter?.loadCallingList(
            CallingContract.CallingConfig.TYPE_REFRESH_HEADER,
            filterInfo,
            callingInfoList.lastOrNull()
        )
        dataLoaded = true
    }

    override fun onStart() {
        super.onStart()
        LogUtil.e(TAG, "onStart: ")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.e(TAG, toString() + "onResume: ")
    }

    override fun onPause() {
        super.onPause()
        LogUtil.e(TAG, toString() + "onPause: ")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated so that events stop reaching a fragment
        // whose view is gone.
        EventBus.getDefault().unregister(this)
        LogUtil.e(TAG, "onDestroyView: ")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.e(
            TAG,
            toString() + "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]"
        )
        // On becoming visible, a non-empty list only hides the error layout, while an empty one
        // triggers a fresh header load through updateLoadingState. Becoming hidden while in check
        // mode leaves check mode, resetting the select-all button and the bottom bar.
        if (isVisibleToUser && dataLoaded) {
            if (adapter != null && adapter!!.count > 0) {
                setNoMessageLayoutVisibility(false)
                view?.findViewById<RelativeLayout>(R.id.refresh_layout)?.visibility =
                    View.GONE
            } else {
                setNoMessageLayoutVisibility(false)
                updateLoadingState()
            }
        } else if (dataLoaded && !isVisibleToUser && checkMode) {
            onResult2(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: MessageFilterSelectedEvent) {
        LogUtil.d(TAG, "onEventMainThread() called with: event = [$event]")
        if (filterInfo.isChanged(event.deviceSerial, event.date)) {
            LogUtil.d(TAG, "onEventMainThread: 筛选条件改变")
            filterInfo.deviceSerial = event.deviceSerial
            filterInfo.date = event.date
            callingInfoList.clear()
            adapter?.setItems(callingInfoList)
            adapter?.clear()
            adapter?.notifyDataSetChanged()
        } else {
            LogUtil.d(TAG, "onEventMainThread: 筛选条件未改变")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CallingIdEvent) {
        LogUtil.d(TAG, "onEventMainThread() called with: event = [$event]")
        presenter?.deleteAllCallings(false, event.callingid)
    }

    /**
     * Whatever visible is, the empty view and the error layout both end up hidden. The argument
     * only decides whether the parent's filter button is enabled or, with an empty filter, the
     * parent's filter mode is updated. The parent's check-mode button is shown only while this tab
     * is visible and the list has rows.
     */
    private fun setNoMessageLayoutVisibility(visible: Boolean) {
        LogUtil.d(TAG, "setNoMessageLayoutVisibility() called with: visible = [$visible]")
        if (parentFragment is MessageTabFragment
            && userVisibleHint
        ) {
            (parentFragment as MessageTabFragment).setCheckModeButtonVisibility2(!callingInfoList.isEmpty())
        }
        if (!visible) {
            (parentFragment as MessageTabFragment).enableFilterButton()
        } else if (filterInfo.isEmpty()) {
            (parentFragment as MessageTabFragment).updateFilterForMode(true)
        }
        view?.findViewById<TextView>(R.id.no_calllog_view)?.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.refresh_layout)?.visibility =
            View.GONE
    }

    /**
     * Hides the error and empty views and shows the spinner only when the adapter has no rows. It
     * always requests a header reload, so this is the path taken once the list has become empty.
     */
    fun updateLoadingState() {
        view?.findViewById<RelativeLayout>(R.id.refresh_layout)?.visibility =
            View.GONE
        view?.findViewById<TextView>(R.id.no_calllog_view)?.visibility =
            View.GONE
        if (adapter!!.count > 0) {
            view?.findViewById<ProgressBar>(R.id.progress_loading)?.visibility =
                View.GONE
        } else {
            view?.findViewById<ProgressBar>(R.id.progress_loading)?.visibility =
                View.VISIBLE
        }
        presenter?.loadCallingList(
            CallingContract.CallingConfig.TYPE_REFRESH_HEADER,
            filterInfo,
            callingInfoList.lastOrNull()
        )
    }

    /**
     * Switches multi-select mode on or off, keeping the parent's select-all button, the bottom
     * action bar and the adapter's selection mode in step.
     */
    override fun onResult2(mode: Boolean) {
        LogUtil.d(TAG, "setCheckMode() called with: checkMode = [$mode]")
        if (checkMode == mode) {
            return
        }
        checkMode = mode
        if (checkModeButton != null) {
            checkModeButton!!.visibility = if (checkMode) View.VISIBLE else View.GONE
            if (checkMode) {
                checkModeButton!!.setOnClickListener(this)
            }
        }
        view?.findViewById<RelativeLayout>(R.id.check_mode_bottom)?.visibility =
            if (checkMode) View.VISIBLE else View.GONE
        if (checkMode) {
            // checkMode is true here, so selectChanged is true and the buttons start with the
            // clear-all and make-all-read labels without reading checked ids.
            updateCheckButtons(checkMode)
        }
        adapter?.setSelectionMode(checkMode)
    }

    /**
     * Receives a page of results from the presenter: ends the pull gesture, hides the spinner,
     * stamps the refresh time and merges the page according to requestType.
     */
    override fun showCallingList(
        list: ArrayList<CallingInfo>,
        requestType: Int,
        hasNext: Boolean
    ) {
        view?.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)?.onRefreshComplete()
        view?.findViewById<ProgressBar>(R.id.progress_loading)?.visibility =
            View.GONE
        val date = Date()
        // In Android's DateFormat, kk is the hour of day from 1 to 24.
        val dateStr = DateFormat.format("yyyy-MM-dd kk:mm:ss", date)
        if (view?.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)?.loadingLayoutProxy != null) {
            for (loading in view?.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)?.loadingLayoutProxy!!.loadingLayouts) {
                (loading as PullToRefreshHeader).setLastRefreshTime(":$dateStr")
            }
        }
        // A header load replaces the list. TYPE_CALL removes rows equal to the new ones and puts
        // the page at the front, so a repeated record moves to the top instead of appearing twice.
        // Any other type, such as a footer load, appends.
        if (requestType == CallingContract.CallingConfig.TYPE_REFRESH_HEADER) {
            callingInfoList.clear()
            callingInfoList.addAll(list)
        } else if (requestType == CallingContract.CallingConfig.TYPE_CALL) {
            callingInfoList.removeAll(list)
            callingInfoList.addAll(0, list)
        } else {
            callingInfoList.addAll(list)
        }
        refreshParentTabLater()
        val isEmpty = callingInfoList.isEmpty()
        if (isEmpty) {
            setNoMessageLayoutVisibility(true)
        } else {
            setNoMessageLayoutVisibility(false)
            // Footer loading stays on only when the total and this page both reach pageSize and
            // the presenter reports more. A page shorter than pageSize turns it off even when
            // hasNext is true.
            val loadMore =
                callingInfoList.size >= CallingContract.CallingConfig.pageSize
                        && list.size >= CallingContract.CallingConfig.pageSize
                        && hasNext
            view?.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)?.setFooterRefreshEnabled(
                loadMore
            )
        }
        adapter?.setItems(callingInfoList)
        adapter?.notifyDataSetChanged()
        // false makes the method read the adapter's checked ids, so the bottom buttons match the
        // new rows.
        updateCheckButtons(false)
    }

    /**
     * Like showCallingList, it ends the refresh gesture and hides the spinner first, then reacts
     * by code. Codes 106002 and 99997 go to ActivityUtils, and 99998 shows the empty state with
     * footer loading off. The remaining codes show a tip taken from the matching string resource,
     * with the raw code appended for unlisted ones.
     */
    override fun showErrorCode(code: Int) {
        view?.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)?.onRefreshComplete()
        view?.findViewById<ProgressBar>(R.id.progress_loading)?.visibility =
            View.GONE
        refreshParentTabLater()
        LogUtil.i(TAG, "handleNetworkExceptions: $code")
        when (code) {
            99991 -> showRefreshTip(
                getTextEx(R.string.message_refresh_fail_network_exception)
                    .toString()
            )
            106002 -> {
                ActivityUtils.handleHardwareError(context)
            }
            99997 -> ActivityUtils.handleSessionException(activity)
            99998 -> {
                setNoMessageLayoutVisibility(true)
                view?.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)?.setFooterRefreshEnabled(
                    false
                )
            }
            99999 -> showRefreshTip(
                getTextEx(R.string.message_refresh_fail_server_exception)
                    .toString()
            )
            else -> showRefreshTip(
                getTextEx(R.string.get_message_fail_service_exception)
                    .toString() + " (" + code + ")"
            )
        }
    }

    /**
     * With no rows, the message replaces the list as an inline tip beside a refresh button, the
     * parent's check-mode button is hidden and footer loading stops. When rows are already shown,
     * the list stays and a toast carries the message.
     */
    private fun showRefreshTip(error: CharSequence) {
        if (adapter != null && adapter!!.count == 0) {
            view?.findViewById<TextView>(R.id.refresh_tip)?.text = error
            view?.findViewById<RelativeLayout>(R.id.refresh_layout)?.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(R.id.no_calllog_view)?.visibility =
                View.GONE
            if (parentFragment is MessageTabFragment
                && userVisibleHint
            ) {
                (parentFragment as MessageTabFragment).setCheckModeButtonVisibility2(false)
            }
            view?.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)?.setFooterRefreshEnabled(
                false
            )
        } else {
            showToast(error.toString())
        }
    }

    /**
     * Handler() binds to the calling thread's Looper and runs the refresh 200 ms later. The parent
     * is looked up again inside the runnable because the fragment may have been detached by then,
     * and refreshLists runs only while the parent's mInitialState is true.
     */
    private fun refreshParentTabLater() {
        if (parentFragment is MessageTabFragment) {
            Handler().postDelayed({
                val parent = parentFragment as? MessageTabFragment
                if (parent != null && parent.mInitialState) {
                    parent.refreshLists()
                }
            }, 200)
        }
    }

    /**
     * Shows a toast for a failed delete or mark-read, chosen by error code like showErrorCode but
     * with the check-failure texts. It then recomputes the empty state from the adapter count; a
     * null adapter counts as not empty.
     */
    private fun handleCheckException(e: VideoGoNetSDKException?) {
        val code = e!!.errorCode
        LogUtil.i(TAG, "handleNetworkExceptions: $code")
        when (code) {
            99991 -> showToast(
                getTextEx(R.string.alarm_message_check_fail_network_exception)
                    .toString()
            )
            99997 -> ActivityUtils.handleSessionException(activity)
            99999 -> showToast(
                getTextEx(R.string.alarm_message_check_fail)
                    .toString()
            )
            106002 -> {
                ActivityUtils.handleHardwareError(context)
            }
            else -> showToast(
                getTextEx(R.string.alarm_message_check_fail)
                    .toString() + " (" + code + ")"
            )
        }
        val isEmpty = if (adapter != null) adapter!!.count == 0 else false
        setNoMessageLayoutVisibility(isEmpty)
    }

    /**
     * Context menu selections are offered to each fragment in turn, so a hidden tab returns super
     * and lets a visible sibling handle the item. With an empty adapter the selection is consumed
     * without any action.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (!userVisibleHint) {
            return super.onContextItemSelected(item)
        }
        if (adapter != null && adapter!!.count == 0) {
            return true
        }
        val callingInfo = adapter?.getItem(selectedPosition) as CallingInfo?
        when (item.itemId) {
            // Item 2 deletes the single record at selectedPosition after a confirmation dialog;
            // item 3 sets the parent's check-mode button to checked.
            2 -> {
                AlertDialog.Builder(context)
                    .setMessage(R.string.delete_confirm)
                    .setNegativeButton(R.string.hc_public_cancel) { _, _ ->
                    }
                    .setPositiveButton(R.string.hc_public_confirm) { _, _ ->
                        if (callingInfo != null) {
                            presenter?.deleteCallings(callingInfo.callingId)
                        }
                    }.show()
            }
            3 -> {
                if (parentFragment is MessageTabFragment) {
                    (parentFragment as MessageTabFragment).setCheckModeButtonChecked(true)
                }
            }
        }
        return true
    }

    /**
     * Unchecks the parent's check-mode button, then removes each row whose callingId matches one
     * of the ids. An empty ids array is treated as a delete of everything and clears the list.
     */
    override fun onDeleteSuccess(vararg ids: String) {
        if (parentFragment is MessageTabFragment) {
            (parentFragment as MessageTabFragment).setCheckModeButtonChecked(false)
        }
        if (ids.isNotEmpty()) {
            for (id in ids) {
                // Removing through the iterator avoids a ConcurrentModificationException, and the
                // scan continues, so several rows sharing an id are all dropped.
                val iterator = callingInfoList.iterator()
                while (iterator.hasNext()) {
                    val info = iterator.next()
                    if (id == info.callingId) {
                        LogUtil.d(TAG, "equals: $id")
                        iterator.remove()
                    }
                }
            }
        } else {
            callingInfoList.clear()
        }
        adapter?.setItems(callingInfoList)
        adapter?.notifyDataSetChanged()
        updateCheckButtons(false)
        val message = getStringEx(R.string.alarm_message_del_success_txt)
        showToast(message)
        // If nothing is left, updateLoadingState requests a fresh header page.
        if (adapter?.count == 0) {
            updateLoadingState()
        }
    }

    override fun showDeleteError(e: VideoGoNetSDKException) {
        handleCheckException(e)
    }

    /**
     * Success callback for the mark-read call: rows matching ids get msgStatus 1, or every row
     * does when ids is empty. Rows are changed in place, so the list keeps its order and size.
     */
    override fun onDeleteAllSuccess(vararg ids: String) {
        var wasCheckMode = false
        if (parentFragment is MessageTabFragment) {
            // Read before the button is unchecked, so the success toast appears only when check
            // mode was on, not when a single row is opened.
            wasCheckMode = (parentFragment as MessageTabFragment).isCheckModeButtonChecked()
            (parentFragment as MessageTabFragment).setCheckModeButtonChecked(false)
        }
        // status 1 marks a calling as read
        if (ids.isNotEmpty()) {
            for (id in ids) {
                for (alarm in callingInfoList) {
                    if (id == alarm.callingId) {
                        LogUtil.d(TAG, "equals: $id")
                        alarm.msgStatus = 1
                    }
                }
            }
        } else {
            for (alarm in callingInfoList) {
                LogUtil.d(TAG, "equals: $id")
                alarm.msgStatus = 1
            }
        }
        adapter?.setItems(callingInfoList)
        adapter?.notifyDataSetChanged()
        if (callingInfoList.size == 0) {
            setNoMessageLayoutVisibility(true)
        }
        if (wasCheckMode) {
            val message = getStringEx(R.string.message_make_read_success)
            showToast(message)
        }
        if (adapter?.count == 0) {
            updateLoadingState()
        }
    }

    override fun showError(e: VideoGoNetSDKException) {
        handleCheckException(e)
    }

    /**
     * Does nothing outside check mode. The tag written here is what onClick later reads to choose
     * between checking all rows and clearing the selection. With no checked ids the buttons offer
     * clear-all and make-all-read; otherwise delete shows the count, so three checked rows give
     * the delete label followed by "(3)".
     */
    private fun updateCheckButtons(selectChanged: Boolean) {
        if (checkMode) {
            val ids = ArrayList<String>()
            var isAllChecked = false
            if (!selectChanged && adapter != null) {
                ids.addAll(adapter!!.checkedIds)
                isAllChecked = adapter!!.isAllChecked
            }
            if (checkModeButton != null) {
                checkModeButton!!.tag = isAllChecked
                checkModeButton!!.setText(if (isAllChecked) R.string.cancel_all else R.string.select_all)
            }
            if (ids.size == 0) {
                view?.findViewById<AutoTextSizeView>(R.id.del_text_button)?.setText(R.string.clear_all)
                view?.findViewById<AutoTextSizeView>(R.id.read_text_button)?.setText(R.string.make_all_read)
            } else {
                view?.findViewById<AutoTextSizeView>(R.id.del_text_button)?.text =
                    getString(R.string.delete) + "(" + ids.size + ")"
                view?.findViewById<AutoTextSizeView>(R.id.read_text_button)?.setText(R.string.make_read)
            }
        }
    }

    /**
     * Dispatches by view id. Delete with nothing checked confirms a clear-all that calls
     * deleteCallings with no ids, which onDeleteSuccess treats as clearing the whole list; with a
     * selection, it deletes the ids read at click time once confirmed.
     */
    override fun onClick(v: View) {
        val vid = v.id
        if (vid == R.id.del_text_button) {
            val ids = adapter!!.checkedIds
            if (ids.isEmpty()) {
                OblatixLog.log(LogEvent(160008))
                AlertDialog.Builder(context)
                    .setMessage(R.string.clear_all_confirm)
                    .setNegativeButton(R.string.hc_public_cancel) { _, _ ->
                    }
                    .setPositiveButton(R.string.hc_public_confirm) { _, _ ->
                        presenter?.deleteCallings()
                    }.show()
            } else {
                // The logged event number depends on whether every row is checked.
                val anInt = if (adapter!!.isAllChecked) 160013 else 160011
                OblatixLog.log(LogEvent(anInt))
                AlertDialog.Builder(context)
                    .setMessage(R.string.delete_confirm)
                    .setNegativeButton(R.string.hc_public_cancel) { _, _ ->
                    }
                    .setPositiveButton(R.string.delete) { _, _ ->
                        presenter?.deleteCallings(*ids.toTypedArray())
                    }.show()
            }
        } else if (vid == R.id.read_text_button) {
            // Mark-read runs without a dialog; no ids means all rows, matching how
            // onDeleteAllSuccess treats an empty ids array.
            val ids = adapter!!.checkedIds
            if (ids.isEmpty()) {
                OblatixLog.log(LogEvent(160007))
                presenter?.deleteAllCallings(true)
            } else {
                val anInt = if (adapter!!.isAllChecked) 160012 else 160010
                OblatixLog.log(LogEvent(anInt))
                presenter?.deleteAllCallings(true, *ids.toTypedArray())
            }
        } else if (vid == R.id.select_all) {
            OblatixLog.log(LogEvent(160006))
            // updateCheckButtons sets this tag in check mode to record whether all rows were
            // checked, and the click inverts that state.
            val selectAll = checkModeButton!!.tag as Boolean
            if (!selectAll) {
                adapter?.checkAll()
            } else {
                adapter?.clearChecked()
            }
            updateCheckButtons(false)
        } else if (vid == R.id.refresh_button) {
            if (parentFragment is MessageTabFragment) {
                (parentFragment as MessageTabFragment).refreshLists()
            }
        }
    }

    companion object {
        private const val TAG = "CallingLogListFragment"
    }
}
