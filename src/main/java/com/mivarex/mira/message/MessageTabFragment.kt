/*
 * Runs the message screen: a ViewPager with up to three child pages (alarm list, the Evbeza list,
 * call log), plus a tab row, an edit toggle in the title bar and a filter button. onViewCreated
 * finds the views and calls initData2, whose initAll fills the shared mTitles and mFragments lists
 * and then builds the title bar, the tabs and a TabPagerAdapter. The adapter holds those same two
 * list objects, so any later change to them takes effect once refreshPagerAdapter calls
 * notifyDataSetChanged. EventBus events change those lists: a filter choice trims or restores
 * pages, and a logout drops the adapter and page references so that the next onResume or
 * onHiddenChanged rebuilds everything. mFilterMode, mFilterInfo and the list contents together
 * decide whether the filter button and the tab row are shown.
 */
package com.mivarex.mira.message

import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.mivarex.mira.main.MainTabActivity
import com.mivarex.mira.message.alarm.FilterInfo
import com.mivarex.mira.message.calling.CallingLogListFragment
import com.videogo.app.BaseFragment
import com.videogo.arouter.reactnative.MessageFilterService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.eventbus.LogoutEvent
import com.videogo.widget.CheckTextButton
import com.videogo.widget.EnhanceTabLayout
import com.videogo.widget.TitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.DeviceManager
import unnamed.CallerInfoErrorEvent
import unnamed.MessageFilterSelectedEvent
import unnamed.LogEvent
import unnamed.BooleanCallback
import unnamed.LocalInfo
import unnamed.Logger2
import org.greenrobot.eventbus.Subscribe
/**
 * onClick serves only the filter button; all other controls use their own listeners.
 */
class MessageTabFragment : BaseFragment(), View.OnClickListener {
    private lateinit var mTitleBar: TitleBar
    private lateinit var mTabLayout: EnhanceTabLayout
    private lateinit var mfilterButton: TextView
    /**
     * Created in initTitleBar2 and hidden at first; it is shown only through
     * setCheckModeButtonVisibility2(true).
     */
    private var mCheckModeButton: CheckTextButton? = null
    private lateinit var mViewPager: ViewPager
    var mSelectAllButton: TextView? = null
    private var mPagerAdapter: TabPagerAdapter? = null
    private var mConfigManager: LocalInfo? = null
    private var mDeviceManager: unnamed.DeviceManager? = null
    /**
     * The page fragments are created on first need in initFragments and then reused, so a rebuild
     * reorders the same instances; logout nulls them so that the next build makes new ones.
     */
    private var mPyroListFragment: PyroMessageListFragment? = null
    private var mCallLogListFragment: CallingLogListFragment? = null
    private var mMessageFragment: com.mivarex.mira.message.alarm.MessageFragment? = null
    private var mAlarmTitle: String = ""
    private var mCallLogTitle: String = ""
    /**
     * Used both as the tab text and as the key for removing that tab from mTitles, so it must
     * match the title that initFragments adds.
     */
    private var mPyroTitle: String = "Evbeza"
    /**
     * Holds the last result of DeviceManager.hasDevices; onResume compares the current result
     * against it to detect a change.
     */
    private var mPyroEnabled: Boolean = false
    private var mIsCallLogEnabled: Boolean = false
    /**
     * Parallel to mFragments: index i of mTitles names the page at index i of mFragments, so every
     * add or remove must change both lists.
     */
    private var mTitles: MutableList<String> = mutableListOf()
    private var mFragments: MutableList<Fragment> = mutableListOf()
    /**
     * Set to true by initAll and reset to false on logout; while it is false, the next onResume or
     * unhide calls initData2 again.
     */
    var mInitialState: Boolean = false
    /**
     * Holds the last filter choice received through MessageFilterSelectedEvent and stays empty
     * until one arrives.
     */
    private var mFilterInfo: FilterInfo = FilterInfo()
    /**
     * True while the edit toggle is checked; during that time enableFilterButton will not show the
     * filter button.
     */
    private var mFilterMode: Boolean = false
    /**
     * Holds the page that was current when edit mode was turned on, so the matching turn-off
     * reaches that same page even after the pager has moved.
     */
    private var mCheckModeFragment: Fragment? = null

    /**
     * Inflates the layout only; the view lookups wait until onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger2.e("MessageTabFragment", "onCreateView: ")
        return inflater.inflate(R.layout.message_tab_activity, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        Logger2.e("MessageTabFragment", "onViewCreated: ")

        mTitleBar = root.findViewById(R.id.title_bar)
        mTitleBar.setTitle(R.string.message)

        mTabLayout = root.findViewById(R.id.message_title_tab)
        mfilterButton = root.findViewById(R.id.message_filter)
        mfilterButton.setOnClickListener(this)
        mViewPager = root.findViewById(R.id.content)
        mSelectAllButton = root.findViewById(R.id.select_all)
        // Must run after the views are assigned, because initAll uses mTitleBar, mTabLayout and
        // mViewPager.
        initData2()

        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists; a sticky filter event posted earlier is delivered right away.
        EventBus.getDefault().register(this)
    }

    /**
     * Reads strings from resources, so the fragment must be attached; it runs again after a
     * logout, because mInitialState is then false.
     */
    private fun initData2() {
        Logger2.d("MessageTabFragment", "initData()")
        mAlarmTitle = resources.getString(R.string.alarm_event)
        mCallLogTitle = resources.getString(R.string.call_log)
        mConfigManager = LocalInfo.getInstance()
        mDeviceManager = unnamed.DeviceManager.getInstance()
        unnamed.DeviceManager.getInstance()
        // Decides whether initAll builds the Evbeza page.
        mPyroEnabled = unnamed.DeviceManager.hasDevices(context)
        // initAll sets mIsCallLogEnabled to true and returns it, so mInitialState becomes true
        // here.
        mInitialState = initAll()
    }

    private fun initTitleBar2() {
        Logger2.d("MessageTabFragment", "initTitleBar()")
        // Removes the existing buttons first, so a repeated call leaves a single edit toggle
        // rather than duplicates.
        mTitleBar.buttonContainer.removeAllViews()
        mCheckModeButton = mTitleBar.addCheckTextButton(getText(R.string.edit_txt), getText(R.string.hc_public_cancel),
            object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    OblatixLog.log(LogEvent(160005))
                    // In edit mode the filter button and tabs are hidden, and the tab row stays
                    // hidden with a single tab; the page on which edit mode was entered receives
                    // the mode change.
                    mFilterMode = isChecked
                    if (isChecked) {
                        // The page is captured only when the toggle turns on; the turn-off reuses
                        // the stored page.
                        mCheckModeFragment = mPagerAdapter?.getItem(mViewPager.currentItem)
                    }
                    (mCheckModeFragment as BooleanCallback)
                        .onResult2(isChecked)
                    // The bottom navigation is hidden during edit mode only when the host is
                    // MainTabActivity.
                    if (activity is MainTabActivity) {
                        (activity as MainTabActivity).setNavBarVisible(!isChecked)
                    }
                    mfilterButton.visibility = if (isChecked) View.GONE else View.VISIBLE
                    // Example: on uncheck with mTitles [alarm, call log] the size is 2, so the tab
                    // row becomes VISIBLE; with one title it stays GONE.
                    mTabLayout.visibility =
                        if (isChecked or (mTitles.size <= 1)) View.GONE else View.VISIBLE
                }
            })
        // Kept hidden until a page asks for it through setCheckModeButtonVisibility2.
        mCheckModeButton!!.visibility = View.GONE
    }

    private fun initTabLayout2() {
        Logger2.d("MessageTabFragment", "initTabLayout() ")
        // Clears the old tabs, so a call after initFragments rebuilds the tabs from mTitles only.
        mTabLayout.tabLayout.removeAllTabs()
        for (title in mTitles) {
            mTabLayout.addTab(title)
        }

        // The tab row appears only with two or more titles; fixed mode with fill gravity spreads
        // the tabs evenly across the width.
        if (mTitles.size > 1) {
            mTabLayout.visibility = View.VISIBLE
            mTabLayout.tabLayout.setTabMode(TabLayout.MODE_FIXED)
            mTabLayout.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        } else {
            mTabLayout.visibility = View.GONE
        }
    }

    private fun initViews2() {
        Logger2.d("MessageTabFragment", "initViews()")

        // The child fragment manager makes the pages children of this fragment.
        mPagerAdapter = TabPagerAdapter(childFragmentManager)
        // Assigns references to mTitles and mFragments rather than copies, so later edits to those
        // lists reach the adapter after notifyDataSetChanged.
        mPagerAdapter!!.titles = mTitles
        mPagerAdapter!!.fragments = mFragments
        // With a limit of 2, every page of a three-page list stays attached whichever page is
        // current.
        mViewPager.offscreenPageLimit = 2
        mViewPager.adapter = mPagerAdapter
        mViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                Logger2.d("MessageTabFragment", "onPageSelected: $position")
                // Moving to another page leaves edit mode: unchecking fires the checked-change
                // listener with false, which reaches the page on which edit mode started.
                mCheckModeButton?.isChecked = false
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Keeps the selected tab in step with swipes of the pager.
        mViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mTabLayout.tabLayout))
        mTabLayout.setupWithViewPager(mViewPager)
    }

    fun enableFilterButton() {
        Logger2.d("MessageTabFragment", "enableFilterButton()")
        // May be called before onViewCreated; without this check the lateinit access would throw.
        if (!this::mfilterButton.isInitialized) {
            return
        }

        val alarmListFragment = mMessageFragment
        val callLogFragment = mCallLogListFragment
        // The button is shown when either list has items and edit mode is off. Otherwise it is
        // hidden only when no filter is set, so a filter that leaves both lists empty keeps the
        // button available to change that filter.
        if (alarmListFragment != null && alarmListFragment.getAlarmLogList().isNotEmpty() ||
            callLogFragment != null && callLogFragment.callingInfoList.isNotEmpty()
        ) {
            if (!mFilterMode) {
                mfilterButton.visibility = View.VISIBLE
                Logger2.d("MessageTabFragment", "enableFilterButton() called with: enable = VISIBLE")
            }
        } else {
            if (mFilterInfo.isEmpty()) {
                mfilterButton.visibility = View.GONE
                Logger2.d("MessageTabFragment", "enableFilterButton() called with: enable = GONE ")
            }
        }
    }

    fun refreshLists() {
        // Pages that are not yet built are skipped.
        mMessageFragment?.refreshData3()
        mCallLogListFragment?.updateLoadingState()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger2.d("MessageTabFragment", "onHiddenChanged() called with: hidden = [$hidden]")
        if (!hidden) {
            // Rebuilds after a logout before the screen is shown again.
            if (!mInitialState) {
                initData2()
            }

            mPagerAdapter?.let {
                Logger2.d("MessageTabFragment", "onHiddenChanged: setUserVisibleHint(true)")
                // getItem returns null when currentItem is past the end of the list, and the safe
                // call then skips the step.
                it.getItem(mViewPager.currentItem)?.userVisibleHint = true
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CallerInfoErrorEvent) {
        Logger2.d("MessageTabFragment", "onEventMainThread() called with: event = [$event]")
        mCallLogListFragment?.updateLoadingState()
    }

    override fun onResume() {
        super.onResume()

        Logger2.e("MessageTabFragment", "onResume: ")

        if (!mInitialState) {
            initData2()
        }

        // The Evbeza tab is only rebuilt when device presence has changed since the last check;
        // the call-log tab is always turned back on here.
        if (mPyroEnabled != unnamed.DeviceManager.hasDevices(context)) {
            // Example: it was false, and a device now exists, so initFragments(true, true) gives
            // [alarm, Evbeza, call log] and the tabs are rebuilt from that list.
            mPyroEnabled = unnamed.DeviceManager.hasDevices(context)
            initFragments(mPyroEnabled, true)
            initTabLayout2()
        }

        // The flag is read statically but cleared through the instance, so it is cleared only
        // after initData2 has set mConfigManager.
        if (mConfigManager != null && LocalInfo.isCloudLogin()) {
            mConfigManager!!.setCloudLogin(false)
        }

        mPagerAdapter?.let {
            // Marks the current page only when this fragment is actually on screen; the count
            // check guards against a page list that has shrunk.
            if (userVisibleHint && isVisible) {
                Logger2.d("MessageTabFragment", "onResume: setUserVisibleHint(true)")
                if (mViewPager.currentItem < it.count) {
                    it.getItem(mViewPager.currentItem)?.userVisibleHint = true
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Logger2.e("MessageTabFragment", "onPause: ")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger2.e("MessageTabFragment", "onDestroyView: ")
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        Logger2.d("MessageTabFragment", "onEventMainThread() called with: LogoutEventevent = [$event]")
        // Only the references are dropped here; mTitles and mFragments keep their entries until
        // the next initFragments clears them.
        mInitialState = false
        // Detaching the adapter lets the pager release its pages before the page references are
        // nulled.
        mViewPager.adapter = null
        mCallLogListFragment = null
        mMessageFragment = null
        mPyroListFragment = null
        mPagerAdapter = null
        mfilterButton.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: MessageFilterSelectedEvent) {
        Logger2.d("MessageTabFragment", "onEventMainThread() called with: MessageFilterSelectedEventevent = [$event]")
        // isChanged stops a repeated or sticky redelivery of the same choice from rebuilding the
        // pages.
        if (mFilterInfo.isChanged(event.deviceSerial, event.date)) {
            Logger2.d("MessageTabFragment", "onEventMainThread: 筛选条件改变")
            mFilterInfo.deviceSerial = event.deviceSerial
            mFilterInfo.date = event.date
            // While filtering, the Evbeza page is removed since Evbeza devices are not offered
            // as filter choices, and the call-log page is added back only if it is missing, so it
            // is never listed twice.
            if (mFilterInfo.isFiltered()) {
                // Removes the page only if the Evbeza page was built; the title is removed by the
                // same text.
                if (mPyroEnabled && mPyroListFragment != null) {
                    mFragments.remove(mPyroListFragment!!)
                    mTitles.remove(mPyroTitle)
                    Logger2.e("MessageTabFragment", "MessageFilterSelectedEvent onEventMainThread into mFilterMode: remove EVBEZA fragment")
                    refreshPagerAdapter()
                }
                if (mIsCallLogEnabled && mCallLogListFragment != null) {
                    var callLogExists = false
                    for (fragment in mFragments) {
                        // Compares by identity, so only this exact instance counts as present.
                        if (fragment === mCallLogListFragment) {
                            callLogExists = true
                        }
                    }
                    if (!callLogExists) {
                        mFragments.add(mCallLogListFragment!!)
                        mTitles.add(mCallLogTitle)
                        Logger2.e("MessageTabFragment", "MessageFilterSelectedEvent onEventMainThread into mFilterMode: restore call log fragment")
                    }
                    // The adapter is notified even when nothing was added.
                    refreshPagerAdapter()
                }
            } else {
                // Clearing the filter rebuilds the full list; example: with both flags true, the
                // result is [alarm, Evbeza, call log].
                initFragments(mPyroEnabled, mIsCallLogEnabled)
            }
            // The tab row is hidden after any filter change, in both branches, until
            // updateTabLayout2 or the edit toggle shows it again.
            mTabLayout.visibility = View.GONE
            if (mFilterInfo.isFiltered()) {
                // The highlighted background marks an active filter on the button.
                mfilterButton.background = resources.getDrawable(R.drawable.message_filter_highlight_bg)
                mfilterButton.setTextColor(resources.getColor(R.color.c1))
            } else {
                mfilterButton.background = null
                mfilterButton.setTextColor(resources.getColor(R.color.c12))
            }

            if (mCheckModeButton != null && mCheckModeButton!!.visibility == View.VISIBLE) {
                // This hides the toggle but leaves its checked state as it is, unlike
                // setCheckModeButtonVisibility2(false).
                mCheckModeButton!!.visibility = View.GONE;
            }
        }else{
            Logger2.d("MessageTabFragment", "onEventMainThread: 筛选条件未改变");
        }
    }

    fun setCheckModeButtonChecked(checked: Boolean) {
        // CompoundButton calls the listener only when the state actually changes, so setting the
        // current value again does nothing.
        mCheckModeButton?.isChecked = checked
    }

    fun isCheckModeButtonChecked(): Boolean {
        // Returns false while the title bar has not been built yet.
        mCheckModeButton?.let {
            return it.isChecked
        }

        return false
    }
    fun updateFilterForMode(featureMode: Boolean) {
        // In feature mode, the call-log page is shown or removed by its list size, and
        // mIsCallLogEnabled turns false. That affects later filter events and the else branch
        // here; example: a later call with false then hides the filter button.
        if (featureMode) {
            updateTabLayout2()
            mIsCallLogEnabled = false
            mMessageFragment?.let {
                // The button is hidden only when the alarm adapter exists and is empty; a null
                // adapter leaves the button as it is.
                if (it.adapter != null && it.adapter!!.count == 0) {
                    mfilterButton.visibility = View.GONE
                    Logger2.d("MessageTabFragment"," hide filterButton")
                    return
                }
            }
        } else {
            if (mIsCallLogEnabled) {
                mCallLogListFragment?.let {
                    // The button is hidden only when the call-log adapter exists and holds no
                    // rows.
                    if (it.adapter != null && it.adapter!!.count == 0) {
                        mfilterButton.visibility = View.GONE
                        Logger2.d("MessageTabFragment"," hide filterButton")
                    }
                }
            } else {
                Logger2.d("MessageTabFragment"," hide filterButton")
                mfilterButton.visibility = View.GONE
            }
        }
    }

    private fun refreshPagerAdapter() {
        // Does nothing before initViews2 or after a logout has cleared the adapter.
        if (mPagerAdapter != null) {
            mPagerAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Appends the call-log page when its list has entries, and the contains check stops it from
     * being added twice; an empty list removes it. Either way, the tab row is then set by the same
     * two-or-more rule as in initTabLayout2.
     */
    fun updateTabLayout2() {
        Logger2.d("MessageTabFragment", "updateTabLayout()")
        mCallLogListFragment?.let {
            if (it.callingInfoList.isNotEmpty()) {
                if (!mTitles.contains(mCallLogTitle)) {
                    mTitles.add(mCallLogTitle)
                    mFragments.add(it)
                    refreshPagerAdapter()
                }
            } else {
                mTitles.remove(mCallLogTitle)
                mFragments.remove(mCallLogListFragment as Fragment?)
                refreshPagerAdapter()
            }
        } ?: run {
            // Handles the case where the call-log fragment was never built or was dropped at
            // logout.
            mTitles.remove(mCallLogTitle)
            mFragments.remove(mCallLogListFragment as Fragment?)
            refreshPagerAdapter()
        }

        if (mTitles.size > 1) {
            mTabLayout.visibility = View.VISIBLE
            mTabLayout.tabLayout.setTabMode(TabLayout.MODE_FIXED)
            mTabLayout.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        } else {
            mTabLayout.visibility = View.GONE
        }
    }

    fun setCheckModeButtonVisibility2(visible: Boolean) {
        Logger2.d("MessageTabFragment", "setCheckModeButtonVisibility() called with: visible = [$visible]")
        if (mCheckModeButton != null) {
            if (!visible) {
                // Unchecks before hiding, so the listener restores the navigation, the filter
                // button and the tabs.
                setCheckModeButtonChecked(false)
            }
            mCheckModeButton!!.visibility = if (visible) View.VISIBLE else View.GONE
            Logger2.d("MessageTabFragment", "mCheckModeButton.setVisibility: $visible")
        }
    }

    /**
     * The order matters: initFragments fills the lists that initTabLayout2 reads and initViews2
     * hands to the adapter. The result is always true, because mIsCallLogEnabled is set at the
     * start and nothing here changes it.
     */
    private fun initAll(): Boolean {
        mIsCallLogEnabled = true
        initFragments(mPyroEnabled, mIsCallLogEnabled)
        initTitleBar2()
        initTabLayout2()
        initViews2()

        // Without Evbeza devices the tab row is kept hidden, even though the alarm and call-log
        // tabs were both added.
        if (!mPyroEnabled) {
            mTabLayout.visibility = View.GONE
        }
        mPagerAdapter?.let {
            Logger2.d("MessageTabFragment", "onResult: setUserVisibleHint(true)")
            // On the first build the current item is 0, so the alarm page is marked as visible to
            // the user.
            it.getItem(mViewPager.currentItem)?.userVisibleHint = true
        }
        return mIsCallLogEnabled
    }

    private fun initFragments(evbezaEnabled: Boolean, callLogEnabled: Boolean) {
        // Clears both shared lists and notifies, so the pager drops the pages that getItemPosition
        // reports as gone before the lists are refilled.
        mTitles.clear()
        mFragments.clear()

        if (mPagerAdapter != null) {
            refreshPagerAdapter()
        }

        // Titles and fragments are appended in step so that index i of each matches: alarm first,
        // then Evbeza, then call log, giving 1 to 3 tabs.
        mTitles.add(mAlarmTitle)
        // Reuses the existing instance, so its loaded data survives a rebuild.
        if (mMessageFragment == null) {
            mMessageFragment = com.mivarex.mira.message.alarm.MessageFragment()
        }
        mFragments.add(mMessageFragment!!)
        Logger2.d("MessageTabFragment", "initFragments: add MessageFragment")

        if (evbezaEnabled) {
            mTitles.add(mPyroTitle)
            if (mPyroListFragment == null) {
                mPyroListFragment = PyroMessageListFragment()
            }
            mFragments.add(mPyroListFragment!!)
            Logger2.d("MessageTabFragment", "initFragments: add pyroMessageListFragment")
        }

        if (callLogEnabled) {
            mTitles.add(mCallLogTitle)
            if (mCallLogListFragment == null) {
                mCallLogListFragment = CallingLogListFragment()
            }
            mFragments.add(mCallLogListFragment!!)
            Logger2.d("MessageTabFragment", "initFragments: add CallLogListFragment")
        }

        // A second notification lets the pager pick up the refilled lists.
        if (mPagerAdapter != null) {
            refreshPagerAdapter()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.message_filter) {
            // If navigation returns no service, the safe call below skips opening the filter
            // screen.
            val msgFilter = ARouter.getInstance().build("/reactnative/messagefilter").navigation() as MessageFilterService?
            // Evbeza devices are left out of the filter choices
            val list = ArrayList<DeviceInfoEx>(unnamed.DeviceManager.getInstance().getDeviceListCopy())
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                if ((iterator.next() as DeviceInfoEx).getDeviceModel() === DeviceModel.EVBEZA) {
                    iterator.remove()
                }
            }
            msgFilter?.let {
                // A blank device serial or date is sent as "-1".
                it.goToMessageFilter(context!!, list,
                    if (FilterInfo.isBlankValue(mFilterInfo.deviceSerial))  "-1" else mFilterInfo.deviceSerial!!,
                    if (FilterInfo.isBlankValue(mFilterInfo.date)) "-1" else mFilterInfo.date!!
                )
            }
        }
    }

    /**
     * Reads the shared lists owned by the enclosing fragment; a page outside the offscreen limit
     * is destroyed and its state is saved.
     */
    inner class TabPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
        var titles: List<String>? = null
        var fragments: List<Fragment>? = null

        override fun getPageTitle(position: Int): CharSequence {
            // Returns an empty title while no list has been assigned.
            titles?.let {
                return it[position]
            }

            return ""
        }

        override fun getCount(): Int {
            fragments?.let {
                return it.size
            }

            return 0
        }

        /**
         * Returns null for an index at or past the end of the list, or while no list has been
         * assigned.
         */
        override fun getItem(position: Int): Fragment? {
            fragments?.let {
                if (position < it.size) {
                    return it[position]
                }
            }

            return null
        }

        // The alarm page is kept in place; all other pages are recreated on data change
        override fun getItemPosition(`object`: Any): Int {
            // Example: after a filter event removes the Evbeza page, notifyDataSetChanged keeps
            // the alarm page in place and recreates the other pages at their new indexes.
            if (`object` is com.mivarex.mira.message.alarm.MessageFragment) {
                return PagerAdapter.POSITION_UNCHANGED
            }

            return PagerAdapter.POSITION_NONE
        }

        /**
         * The state saved by FragmentStatePagerAdapter is not restored, so after recreation the
         * pages come only from mFragments.
         */
        override fun restoreState(parcelable: Parcelable?, classLoader: ClassLoader?) {}

        override fun notifyDataSetChanged() {
            // Adds nothing to the base behaviour; it only passes the call on.
            super.notifyDataSetChanged()
        }
    }
}
