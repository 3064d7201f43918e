/*
 * Shows the hub's zones as a single-choice list and returns the one the user picks. onCreate
 * builds SelectZoneInfo entries from the zone status list of AxiomHubDataManager and hands them to
 * showZones through the presenter's view, which is this activity. The adapter reports a tap
 * through onZoneSelected, which sets the result and closes.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.SelectZoneInfo
import kotlinx.android.synthetic.main.activity_zone_list.*
import unnamed.AxiomHubDataManager

class ZoneListActivity : BaseAxiomActivity(), ZoneListAdapter.OnZoneSelectedListener, ZoneListContract.ZoneListView {

    private val presenter: ZoneListPresenter by lazy { ZoneListPresenter(this, this) }
    private var highlightedZoneId: Int? = null
    private var adapter: ZoneListAdapter? = null
    private var selectedZoneId: Int? = null
    private var selectedZoneName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone_list)
        title_bar.setTitle(R.string.host_defend_area)
        title_bar.addBackButton()
        rv_zone.layoutManager = LinearLayoutManager(this)
        // If the caller passed no zone the value is -1, so no row is preselected unless a zone id
        // equals -1.
        highlightedZoneId = intent.getIntExtra("com.videogoEXTRA_ZONE_ID", -1)
        val infos = AxiomHubDataManager.getInstance().zoneStatusList.map {
            SelectZoneInfo().apply {
                zoneId = it.status.id
                zoneName = it.status.name
            }
        }.toMutableList()
        presenter.view.showZones(infos)
    }


    override fun showZones(list: MutableList<SelectZoneInfo>) {
        if (list.isEmpty()) {
            rv_zone.visibility = View.GONE
            tv_no_zone.visibility = View.VISIBLE
        } else {
            rv_zone.visibility = View.VISIBLE
            tv_no_zone.visibility = View.GONE
            list.forEach {
                if (it.zoneId == highlightedZoneId) it.selected = true
            }
            // The first call creates the adapter over this list. Later calls only notify the
            // existing adapter, which keeps reading the list it was given first.
            if (adapter == null) {
                adapter = ZoneListAdapter(this, list, this)
                rv_zone.adapter = adapter
            } else {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onZoneSelected(zoneId: Int, zoneName: String) {
        selectedZoneId = zoneId
        selectedZoneName = zoneName
        val intent = Intent()
        // The zone id goes back under the same extra key it was read from, together with the name
        // and RESULT_OK.
        intent.putExtra("com.videogoEXTRA_ZONE_ID", selectedZoneId!!)
        intent.putExtra("com.videogo.EXTRA_NAME",selectedZoneName)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
