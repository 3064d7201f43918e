/*
 * Lets the user pick an area from a list that AreaSelectionPresenter loads, with a search box that
 * filters by name and a sidebar index beside the list. The integer request code from the launching
 * intent sets the behaviour: 4098 returns a tapped item at once, 4100 and 4101 pass the confirmed
 * item to the presenter's getDomain or setArea, and other codes return the confirmed item
 * directly. presenter.loadAreas at the end of onCreate leads to showAreas, which keeps the full
 * list in areaList; filterAreas and clearSearch rebuild the adapter's contents from that list.
 * Item taps, showAreas and clearSearch keep selectedArea and the confirm button's enabled state in
 * step.
 */
package com.mivarex.mira.account.area

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.data.constant.ServerAddressManager
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.util.Utils

import kotlinx.android.synthetic.main.area_selection_activity.*

import unnamed.ActivityStack
import com.mivarex.mira.R

@Route(path = "/account/areaSelection")
class AreaSelectionActivity : BaseActivity(), AreaSelectionContract.View {


    /**
     * Falls back to 4097 when the launching intent carries no "requestCode" extra.
     */
    private var requestCode = 4097
    /**
     * The item that confirmSelection returns or sends; null keeps the confirm button disabled.
     */
    private var selectedArea: AreaItem? = null
    /**
     * When true, no back button is added and onBackPressed does nothing, so the screen closes only
     * through a result path.
     */
    private var forceMode = false
    /**
     * Compared with each loaded area's id in showAreas to preselect it; the default of -1 only
     * preselects an area whose id is -1.
     */
    private var currentId = -1
    /**
     * Chooses, in onSelectionSuccess, between restarting at the loading route and returning a
     * result.
     */
    private var needReloading = false
    /**
     * Null until showAreas runs; it stays the unfiltered source even while the adapter shows
     * search results.
     */
    private var areaList: List<AreaItem>? = null
    private var backButton: Button? = null
    /**
     * Stays null for request codes that get no confirm button, such as 4098, so every later ?.
     * call on it does nothing.
     */
    private var confirmButton: View? = null
    lateinit var mAdapter: AreaListAdapter

    /**
     * Created on first use, which is the loadAreas call at the end of onCreate.
     */
    private val presenter by lazy { AreaSelectionPresenter(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the activity is created already in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        setContentView(R.layout.area_selection_activity)
        ARouter.getInstance().inject(this)
        requestCode = intent.getIntExtra("requestCode", 4097)
        forceMode = intent.getBooleanExtra(KEY_IS_FORCE, false)
        currentId = intent.getIntExtra(KEY_CURRENT_ID, -1)
        needReloading = intent.getBooleanExtra(KEY_NEED_RELOADING, false)
        mAdapter = AreaListAdapter(this)
        mAdapter.setDirectSelect(requestCode == 4098)
        area_list.layoutManager = LinearLayoutManager(this)
        area_list.adapter = mAdapter
        area_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        area_select_sidebar.setTextView(index_text)
        area_select_sidebar.setListView(area_list)


        if (requestCode == 4098) {
            mAdapter.setDirectSelect(true)
        }

        if (!forceMode) {
            backButton = title_bar.addBackButtonFinish()
        }

        if (requestCode == 4097
            || requestCode == 4100
            || requestCode == 4101
        ) {
            // The confirm button starts disabled and is enabled only once an area is selected.
            confirmButton = title_bar.addImageButton(R.drawable.common_title_confirm_selector, View.OnClickListener {
                confirmSelection()
            })
            confirmButton?.isEnabled = false
        } else if (requestCode == 4099) {
            confirmButton = title_bar.addTextButton(getText(R.string.complete_txt), View.OnClickListener {
                confirmSelection()
            })
            confirmButton?.isEnabled = false
        }

        mAdapter.onItemClickListener = object : AreaListAdapter.OnItemClickListener {
            override fun onItemClick(item: AreaItem) {
                // request code 4098 returns the tapped area right away
                if (requestCode == 4098){
                    val i = Intent()
                    i.putExtra("key_current_areaitem", item)
                    setResult(Activity.RESULT_OK, i)
                    finish()
                    return
                }

                // In search mode a tap always selects and leaves search. Outside search, tapping
                // the already selected id clears the selection, so a second tap on the same row
                // toggles it off.
                if (mAdapter.inSearchMode) {
                    selectedArea = item
                    mAdapter.setSelectedItem(item)
                    clearSearch(item)
                } else {
                    val tempArea = selectedArea
                    if (tempArea != null && tempArea.id == item.id) {
                        selectedArea = null
                        mAdapter.setSelectedItem(null)
                    } else {
                        selectedArea = item
                        mAdapter.setSelectedItem(selectedArea)
                    }
                }
                confirmButton?.isEnabled = selectedArea != null
            }
        }
        cancel_tv.setOnClickListener { clearSearch() }
        search_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every edit, including the programmatic setText("") in clearSearch.
            override fun afterTextChanged(editable: Editable?) {
                filterAreas(editable.toString().trim())
            }
        })
        // cancel_tv is made visible before filterAreas runs, so with an empty box filterAreas
        // shows the shadow over the list.
        search_et.setOnClickListener {
            cancel_tv.visibility = View.VISIBLE
            filterAreas(search_et.text.toString().trim())
            search_et.setFocusableInTouchMode(true)
            search_et.requestFocus()
            search_et.requestFocusFromTouch()
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(search_et, 0)
            title_bar.setVisibility(View.GONE)
            mAdapter.setSearchMode(true)
        }
        area_shadow.setOnClickListener { clearSearch() }

        presenter.loadAreas()
    }


    override fun onBackPressed() {
        if (!forceMode) {
            super.onBackPressed()
        }
    }

    /**
     * Only the first vararg item is used; calling with none just leaves search.
     * search_et.setText("") fires filterAreas("") while cancel_tv is still visible, which reloads
     * the full list into the adapter and shows the shadow; the next lines then hide the shadow.
     * Because the adapter holds the full list again, an index found in areaList matches the
     * adapter position used for scrolling.
     */
    private fun clearSearch(vararg areas: AreaItem) {
        //hide keyboard
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(search_et.windowToken, 0)
        search_et.setText("")
        search_et.isFocusableInTouchMode = false
        cancel_tv.visibility = View.GONE
        area_shadow.visibility = View.GONE
        area_select_sidebar.visibility = View.VISIBLE
        title_bar.setVisibility(View.VISIBLE)
        mAdapter.setSearchMode(false)
        val tempAreaList = areaList
        // Skipped when no area is passed or the list is not loaded yet.
        if (tempAreaList != null && tempAreaList.isNotEmpty() && areas.isNotEmpty()) {
            for ((index, area) in tempAreaList.withIndex()) {
                if (areas[0].id == area.id) {
                    confirmButton?.isEnabled = true
                    scrollListTo(index)
                    break
                }
            }
        }
    }

    /**
     * The match is a case-insensitive substring test on name: key "" matches every item and gives
     * back the full list, and "an" matches both "Canada" and "ANDORRA".
     */
    private fun filterAreas(key: String) {
        val result = ArrayList<AreaItem>()
        val tempAreaList = areaList
        if (tempAreaList != null && tempAreaList.isNotEmpty()) {
            tempAreaList.filterTo(result) { it.name.toLowerCase().contains(key.toLowerCase()) }
        } else if (tempAreaList != null) {
            result.addAll(tempAreaList as ArrayList<AreaItem>)
        }

        if (TextUtils.isEmpty(key)) {
            area_select_sidebar.visibility = View.VISIBLE
        } else {
            area_select_sidebar.visibility = View.GONE
        }
        // On zero matches the adapter keeps its earlier data and only the visibility changes.
        if (result.size == 0) {
            no_result_tv.visibility = View.VISIBLE
            area_empty_ll.visibility = View.GONE
            area_list.visibility = View.GONE
            area_select_sidebar.visibility = View.GONE
        } else {
            mAdapter.setData(result)
            area_empty_ll.visibility = View.GONE
            no_result_tv.visibility = View.GONE
            area_list.visibility = View.VISIBLE
        }
        // The shadow shows only while search is open and the key is empty.
        if (TextUtils.isEmpty(key) && cancel_tv.visibility == View.VISIBLE) {
            area_shadow.visibility = View.VISIBLE
        } else {
            area_shadow.visibility = View.GONE
        }
    }


    private fun scrollListTo(position: Int) {
        area_list.scrollToPosition(position)
        (area_list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    override fun showAreas(areas: List<AreaItem>) {
        // Disabled first, so it stays disabled when no id matches currentId.
        confirmButton?.isEnabled = false
        this.areaList = areas
        for ((index, area) in areas.withIndex()) {
            if (this.currentId == area.id) {
                this.selectedArea = area
                confirmButton?.isEnabled = true
                scrollListTo(index)
                break
            }
        }
        // The selection is set before the data, so the first bind after setData already marks the
        // preselected row.
        mAdapter.setSelectedItem(selectedArea)
        mAdapter.setData(areas)
        if (areas.isNotEmpty()) {
            area_shadow.visibility = View.GONE
            area_empty_ll.visibility = View.GONE
            no_result_tv.visibility = View.GONE
            area_list.visibility = View.VISIBLE
            area_select_sidebar.visibility = View.VISIBLE
        } else {
            area_shadow.visibility = View.GONE
            no_result_tv.visibility = View.GONE
            area_empty_ll.visibility = View.VISIBLE
            area_list.visibility = View.GONE
            area_select_sidebar.visibility = View.GONE
        }
    }

    /**
     * 1101103 closes the screen with RESULT_OK and no data; any code not listed is shown in a
     * retry toast that includes the code.
     */
    override fun showError(code: Int) {
        when (code) {
            99991 -> showToast(R.string.account_area_failed_network)
            99999 -> showToast(R.string.account_area_failed_server)
            1101103 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            else -> showToast(R.string.account_area_failed_retry, code)
        }
    }

    /**
     * Reached after the presenter's getDomain or setArea succeeds. The server address and
     * area-change notice are updated before either exit path.
     */
    override fun onSelectionSuccess() {
        ServerAddressManager.updateAddress(false, true)
        Utils.onAreaChanged()

        if (needReloading) {
            // Starts the loading route and finishes every activity in ActivityStack, so the caller
            // gets no area result.
            ARouter.getInstance().build("/main/loading").navigation(this)
            ActivityStack.getInstance().finishAll()
        } else {
            val i = Intent()
            i.putExtra("key_current_areaitem", selectedArea)
            setResult(Activity.RESULT_OK, i)
        }
        finish()
    }

    /**
     * Does nothing while nothing is selected. For 4100 and 4101 the screen stays open until the
     * presenter calls onSelectionSuccess or showError.
     */
    private fun confirmSelection() {
        if (selectedArea != null) {
            when (requestCode) {
                4100 -> presenter.getDomain(selectedArea!!)
                4101 -> presenter.setArea(selectedArea!!)
                else -> {
                    val i = Intent()
                    i.putExtra("key_current_areaitem", selectedArea)
                    setResult(Activity.RESULT_OK, i)
                    finish()
                }
            }

        }
    }

    companion object {
        const val KEY_NEED_RELOADING = "KEY_NEED_RELOADING"
        @JvmField
        val KEY_IS_FORCE = "KEY_IS_FORCE"
        @JvmField
        val KEY_CURRENT_ID = "key_current_id"
    }
}
