/*
 * Drives a search screen over the camera list. Each text change in the search field runs
 * filterDevices, which clears and refills the presenter's selectedDevices and matchedGroups, then
 * calls setEmptyState through the presenter's view. When there are matches, setEmptyState calls
 * showLoading, which hands presenter.getDataList() to the multi-type adapter built in initViews.
 * Clicks on favorites, devices or channels come back through the DeviceCallback methods, which
 * open a screen and in most paths finish the host activity. filterDevices and setEmptyState each
 * leave exactly one of the hint layout, the empty layout and the results list visible.
 */
package com.mivarex.mira.cameralist.search.line.page

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.elvoro.iVMS.entity.LocalDevice
import com.mivarex.mira.cameralist.base.adapter.manager.TitleRecyclerViewManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.BaseMultiItemAdapter
import com.mivarex.mira.cameralist.base.page.BaseChannelListContract
import com.mivarex.mira.cameralist.base.page.BaseChannelListFragment
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase
import com.mivarex.mira.others.CameraListUtils
import com.videogo.arouter.LivePlayService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.widget.NoEmojiEdtiText

import com.mivarex.mira.R
import unnamed.CameraChannelPair
import unnamed.CameraGroup
import unnamed.CameraInfo2
import unnamed.DeviceCallback
import unnamed.DeviceChannelViewManager
import unnamed.DeviceGroup
import unnamed.DeviceInfo2
import unnamed.DeviceViewManager
import unnamed.FavoriteManager
import unnamed.FavoriteViewManager
import unnamed.TextWrapper

/**
 * Search page over the camera list. Every edit of the query rebuilds the presenter's match lists,
 * and the adapter shows them through presenter.getDataList().
 */
class SearchLineChannelListFragment : BaseChannelListFragment(), SearchLineChannelListContract.View2, DeviceCallback {

    /**
     * Created on first use. filterDevices reaches it through the fragment passed in from the text
     * watcher, so the lists it fills are the same ones getDataList reads.
     */
    private val presenter: SearchLineChannelListPresenter
            by lazy { SearchLineChannelListPresenter(this) }

    /**
     * Both flags are fixed at false and are only reported back through isLoggedInMode and
     * isSelectionDisabled.
     */
    private val isLoggedInMode: Boolean = false
    private val isSelectionDisabled: Boolean = false

    /**
     * Null until initViews runs. showLoading uses a safe call, so a refresh before then does
     * nothing.
     */
    private var adapter: BaseMultiItemAdapter? = null

    override fun onExpandStateChanged(position: Int, state: Boolean) {}

    override fun getPresenter(): BaseChannelListContract.Presenter {
        return presenter
    }

    override fun showPlaceholderView(view: View?) {}

    override fun hidePlaceholderView(view: View?) {}

    override fun isLoggedInMode(): Boolean {
        return isLoggedInMode
    }

    override fun isSelectionDisabled(): Boolean {
        return isSelectionDisabled
    }

    /**
     * This page has no pull-to-refresh view and no container, so both getters return null.
     */
    override fun getPullToRefresh(): PullToRefreshBase<*>? {
        return null
    }

    override fun getContainer(): ViewGroup? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.camera_list_search_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Looked up before any click can arrive, because onDeviceClick and onChannelClick
        // dereference it with !!.
        livePlayService = ARouter.getInstance()
            .navigation(LivePlayService::class.java)

        val searchRecyclerView: RecyclerView = view!!.findViewById(R.id.cameralist_rv)
        // Any scroll state change of the results list, including idle, hides the soft keyboard
        // from the search field.
        searchRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val searchEdit: NoEmojiEdtiText = view!!.findViewById(R.id.search_et)
                hideKeyboard(this@SearchLineChannelListFragment, searchEdit)
            }
        })

        val searchEdit: NoEmojiEdtiText = view!!.findViewById(R.id.search_et)
        searchEdit.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {

            }

            // Runs the whole search synchronously on every edit, deletions included. An edit that
            // empties the field restores the hint instead.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterDevices(this@SearchLineChannelListFragment)
            }

        })

        val cancelTV: TextView = view!!.findViewById(R.id.cancel_tv)
        cancelTV.setOnClickListener{
            activity?.finish()
        }

        // Caps the raw query at 32 characters, so normalizeText never receives a longer query.
        searchEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(32))

        val searchHintLayout: LinearLayout = view!!.findViewById(R.id.search_hint_layout)
        // The hint is shown first. The results list appears only once setEmptyState(true) runs.
        searchHintLayout.visibility = View.VISIBLE

        val searchRV: RecyclerView = view!!.findViewById(R.id.cameralist_rv)
        searchRV.layoutManager = LinearLayoutManager(context)

        // initViews needs the inflated view, since it looks up the list through view!!, and it
        // relies on the layout manager set just above.
        initViews()
    }

    /**
     * Registers a view manager for each item class getDataList can emit. The context!! calls mean
     * this must run while the fragment is attached. The first setData gets the presenter's current
     * lists, which stay empty until filterDevices fills them.
     */
    override fun initViews() {
        adapter = BaseMultiItemAdapter()
        adapter!!.register(TextWrapper::class.java, TitleRecyclerViewManager())
        adapter!!.register(CameraGroup::class.java, FavoriteViewManager(context!!, this))
        adapter!!.register(CameraChannelPair::class.java, DeviceChannelViewManager(context!!, this))
        adapter!!.register(DeviceInfoEx::class.java, DeviceViewManager(context!!, this))
        adapter!!.register(LocalDevice::class.java, DeviceViewManager(context!!, this))

        val recyclerView: RecyclerView = view!!.findViewById(R.id.cameralist_rv)
        recyclerView.adapter = adapter

        adapter!!.setData(presenter.getDataList())
    }

    /**
     * Picks an action by device model, then by type. SCP_AXIOM and SCP require isTalkSupported and
     * call onDeviceDefend without finishing. DOORDSK requires isTalkSupported, calls
     * onDeviceRename and finishes. Any other model, or a null one, falls through to the generic
     * checks below.
     */
    override fun onDeviceClick(device: DeviceInfo2) {
        device.deviceModel?.let {
            when(it) {
                // Evbeza devices open without checking isTalkSupported.
                DeviceModel.EVBEZA -> {
                    onDeviceAlarm(device)
                    activity?.finish()
                    return
                }
                DeviceModel.SCP_AXIOM, DeviceModel.SCP -> {
                    if(!device.isTalkSupported)
                        return
                    onDeviceDefend(device)
                    return
                }
                DeviceModel.DOORDSK -> {
                    if(!device.isTalkSupported)
                        return
                    onDeviceRename(device)
                    activity?.finish()
                    return
                }
                else -> {

                }
            }
        }
        // Reached only for a null model or one not handled above. Devices without talk support
        // stop here, and deviceType 0 opens settings.
        if(!device.isTalkSupported)
            return
        if(device.deviceType == 0) {
            onDeviceSettings(device)
            activity?.finish()
            return
        }
        // tryAcquireClick gates only the live camera list path. The branches above act on every
        // click.
        if (tryAcquireClick()) {
            livePlayService!!.openLiveCameraList(activity!!, device.cameraListObj)
            activity?.finish()
        }
    }

    /**
     * Finishes the activity after every group selection.
     */
    override fun onGroupClick(group: CameraGroup) {
        onGroupSelected(group)
        activity?.finish()
    }

    /**
     * tryAcquireClick is evaluated first, so it is consulted even for channels that are not
     * shared. Only shared channels open live.
     */
    override fun onChannelClick(item: CameraInfo2) {
        if (tryAcquireClick() && item.isShared) {
            livePlayService!!.openLiveCamera(activity!!, item)
            activity?.finish()
        }
    }

    /**
     * Called after each non-empty query. true shows the list and rebuilds the adapter data through
     * showLoading. false shows the empty layout and hides the list. The hint is hidden in both
     * cases.
     */
    override fun setEmptyState(hasData: Boolean) {
        val searchHintLayout: LinearLayout = view!!.findViewById(R.id.search_hint_layout)
        searchHintLayout.visibility = View.GONE

        if(hasData) {
            val filterEmptyLayout: LinearLayout = view!!.findViewById(R.id.filter_empty_layout)
            filterEmptyLayout.visibility = View.GONE
            val searchRV: RecyclerView = view!!.findViewById(R.id.cameralist_rv)
            searchRV.visibility = View.VISIBLE
            showLoading()
        } else {
            val filterEmptyLayout: LinearLayout = view!!.findViewById(R.id.filter_empty_layout)
            filterEmptyLayout.visibility = View.VISIBLE
            val searchRV: RecyclerView? = view!!.findViewById(R.id.cameralist_rv)
            searchRV?.visibility = View.GONE
        }
    }

    override fun onRelease() { }

    /**
     * Replaces the adapter's items with a freshly built list from the presenter's current match
     * lists.
     */
    override fun showLoading() {
        adapter?.setData(presenter.getDataList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Requires an attached context. Without one, the non-null cast throws before the keyboard
         * is touched.
         */
        private fun hideKeyboard(fragment: SearchLineChannelListFragment, view: View) {
            val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        /**
         * Rebuilds the match lists from scratch for the current query. Favorites whose normalized
         * name contains the normalized query go to selectedDevices. A device goes to matchedGroups
         * when a channel name, its own name or, for 9-character queries, its serial matches.
         * setEmptyState(true) is called only when at least one list is non-empty.
         */
        private fun filterDevices(fragment: SearchLineChannelListFragment) {
            val searchEdit: NoEmojiEdtiText = fragment.view!!.findViewById(R.id.search_et)
            val str = searchEdit.text.toString()
            if(str.isEmpty()) {
                val searchRV = fragment.view!!.findViewById<RecyclerView>(R.id.cameralist_rv)
                searchRV?.visibility = View.GONE
                val filterEmptyLayout: LinearLayout = fragment.view!!.findViewById(R.id.filter_empty_layout)
                filterEmptyLayout.visibility = View.GONE
                val searchHintLayout: LinearLayout = fragment.view!!.findViewById(R.id.search_hint_layout)
                searchHintLayout.visibility = View.VISIBLE
                return
            }

            val presenter = fragment.presenter
            // Cleared before any of the early returns below, so a failed query leaves no earlier
            // results in the presenter.
            presenter.selectedDevices.clear()
            presenter.matchedGroups.clear()
            val normalized = presenter.normalizeText(str)
            // A non-empty query can normalize to nothing. For example, "#!" keeps no letter or
            // digit, so it is reported as no match rather than matching everything.
            if(normalized.isEmpty()) {
                presenter.view.setEmptyState(false)
                return
            }
            val deviceList = CameraListUtils.getDeviceList()
            if(deviceList.isEmpty()) {
                presenter.view.setEmptyState(false)
                return
            }

            // Uses a substring test on normalized names. For example, the query "Cam 1" becomes
            // "cam1" and matches a favorite named "Hall-Cam1", which normalizes to "hallcam1".
            val datas = FavoriteManager.getInstance().allFavoriteWithClone
            for(data in datas) {
                val collection = presenter.normalizeText(data.name)
                if(collection.contains(normalized))
                    presenter.selectedDevices.add(data)
            }

            // A device with matching channels is added with only those channels. Otherwise it is
            // added with an empty channel list when its name or serial matches, and getDataList
            // then shows the device row alone.
            for(device in deviceList) {
                val matched = ArrayList<CameraInfo2>()
                for(channel in device.cameraListObj) {
                    val nor = presenter.normalizeText(channel.channelName)
                    if(nor.contains(normalized))
                        matched.add(channel)
                }
                if(matched.isNotEmpty()) {
                    presenter.matchedGroups.add(DeviceGroup(device, matched))
                } else {
                    val name = presenter.normalizeText(device.deviceName)
                    if(name.contains(normalized))
                        presenter.matchedGroups.add(DeviceGroup(device, matched))
                    else if(normalized.length == 9) {
                        // a 9-character query is also compared with the device serial
                        if(device.deviceSerial.toLowerCase() == normalized)
                            // The serial is compared whole, not as a substring. For example, the
                            // query "ab12cd34e" matches serial "AB12CD34E" after lowercasing, but
                            // "ab12cd34" does not.
                            presenter.matchedGroups.add(DeviceGroup(device, matched))
                    }
                }
            }
            if(presenter.matchedGroups.isEmpty() && presenter.selectedDevices.isEmpty()) {
                presenter.view.setEmptyState(false)
                return
            }

            presenter.view.setEmptyState(true)
        }
    }
}
