/*
 * Binds one card for each SubsysStatusInfo entry. The entry whose subsysId is -1 gets a combined
 * card with a grid of subsystems; every other entry gets a card with zone and device tabs. Holders
 * are reused across positions, so each bind sets every view it touches from the entry's fields
 * (name, armed, bypassed, remainMode, tamper, alarm). The nested zone and device lists get
 * adapters that are cached by subsysId and reused when the recycler already shows that subsystem.
 * Click listener classes either call OnSubsysActionListener or change entries in subsysList and
 * then call notifyDataSetChanged, so the next bind redraws from the changed entries.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo
import com.mivarex.mira.pre.alarmhost.axiom.view.AllSubsysAdapter
import com.mivarex.mira.pre.alarmhost.axiom.view.GridItemDecoration
import com.mivarex.mira.pre.alarmhost.axiom.view.ZoneAdapter
import com.mivarex.mira.pre.alarmhost.widget.LinearLayoutManagerForScrollable
import com.videogo.pre.http.bean.isapi.constant.ArmWay
import com.videogo.pre.model.device.alarmhost.axiom.AxiomDeviceType

import unnamed.AxiomHubDataManager
import unnamed.Logger2
import unnamed.OnItemActionListener

/**
 * height is applied in pixels to the list frame of each per-subsystem card. subsysList is read by
 * index during binding and is shared with the click listeners, which change its entries. The
 * adapter is also the click callback for the combined card's AllSubsysAdapter grid.
 */
class AxiomMainNewAdapter(private val context: Context, internal val subsysList: List<SubsysStatusInfo>, internal val listener: OnSubsysActionListener, private val height: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AllSubsysAdapter.ItemClickCallback {
    private val TAG = AxiomMainNewAdapter::class.java.simpleName
    private val inflater: LayoutInflater
    /**
     * Holds the AllSubsysAdapter most recently created for a combined card. When a holder already
     * has a grid adapter, later binds refresh this one instead of building a new one.
     */
    private var subsysAdapter: AllSubsysAdapter? = null
    /**
     * Read once at construction. Every bind maps it through AxiomDeviceType to the large image, so
     * all rows show the same device image.
     */
    private val model: String?
    private val zoneModeListener = object : OnItemActionListener {
        // Given to every ZoneAdapter. A selected zone position is reported as
        // onDeviceStatusChanged and a removed one as onZoneItemClick.
        override fun onItemSelected(position: Int) {
            listener.onDeviceStatusChanged(position)
        }
        override fun onItemRemoved(position: Int) {
            listener.onZoneItemClick(position)
        }
    }
    /**
     * One ZoneAdapter per subsysId. put replaces any earlier adapter cached under the same id.
     */
    private val zoneAdapters = SparseArray<ZoneAdapter>()
    /**
     * One ExtDeviceAdapter per subsysId, cached the same way as the zone adapters.
     */
    private val extDeviceAdapters = SparseArray<ExtDeviceAdapter>()
    /**
     * Given to every ExtDeviceAdapter. Only removal is forwarded, as onZoneStatusChanged with the
     * position; selection does nothing.
     */
    private val extDeviceListener = object : OnItemActionListener {
        override fun onItemRemoved(position: Int) {
            listener.onZoneStatusChanged(position)
        }

        override fun onItemSelected(position: Int) {}
    }

    /**
     * A recycled holder keeps whatever its previous position left behind, so each branch sets
     * visibility and selection explicitly. The cast holds because onCreateViewHolder only creates
     * this ViewHolder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.deviceImage.setImageResource(AxiomDeviceType.getDeviceTypeByModel(model).bigResId)
        val info = subsysList[position]
        val subsysId = info.subsysId
        // -1 marks the entry that stands for all subsystems together
        if (subsysId == -1) {
            // On the combined card no arm button is selected and the tabs and nested lists are
            // hidden. The grid of all subsystems is shown instead.
            viewHolder.awayText.isSelected = false
            viewHolder.stayText.isSelected = false
            viewHolder.disarmText.isSelected = false
            viewHolder.moreLayout.visibility = View.GONE
            viewHolder.operateText.visibility = View.VISIBLE
            viewHolder.tabLayout.visibility = View.GONE
            viewHolder.recyclerFrame.visibility = View.GONE
            viewHolder.allStatusLayout.visibility = View.VISIBLE
            viewHolder.alarmingText.visibility = View.GONE
            // The combined card always uses the static clear selector, never the animated
            // drawable.
            viewHolder.clearText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.all_subsys_clear_alarm_selector, 0, 0)
            val subsysRecycler = viewHolder.subsysRecycler
            // A new two-column GridLayoutManager is attached on every bind. The decoration check
            // stops a rebound holder from stacking spacing decorations.
            subsysRecycler.layoutManager = GridLayoutManager(context, 2)
            if (viewHolder.subsysRecycler.itemDecorationCount == 0) {
                viewHolder.subsysRecycler.addItemDecoration(GridItemDecoration(context))
            }
            // The grid adapter is built once per holder from info.subsystems, and the !! throws if
            // that list is null. Later binds only refresh the adapter stored in subsysAdapter.
            if (viewHolder.subsysRecycler.adapter == null) {
                subsysAdapter = AllSubsysAdapter(context, info.subsystems!!, this)
                viewHolder.subsysRecycler.adapter = subsysAdapter
            } else {
                subsysAdapter?.notifyDataSetChanged()
            }
            viewHolder.subsysRecycler.setHasFixedSize(true)
            viewHolder.subsysRecycler.setNestedScrollingEnabled(false)
        } else {
            val name = info.name
            // name is compared with the ArmWay values. The matching button is selected and the
            // other two are cleared. For ARMING no button is selected, and armingText shows only
            // when armed is false; for example, name ARMING with armed false makes armingText
            // visible.
            if (name == ArmWay.AWAY.value) {
                viewHolder.awayText.isSelected = true
                viewHolder.stayText.isSelected = false
                viewHolder.disarmText.isSelected = false
                viewHolder.armingText.visibility = View.GONE
            } else if (name == ArmWay.STAY.value) {
                viewHolder.stayText.isSelected = true
                viewHolder.awayText.isSelected = false
                viewHolder.disarmText.isSelected = false
                viewHolder.armingText.visibility = View.GONE
            } else if (name == ArmWay.DISARM.value) {
                viewHolder.disarmText.isSelected = true
                viewHolder.awayText.isSelected = false
                viewHolder.stayText.isSelected = false
                viewHolder.armingText.visibility = View.GONE
            } else if (name == ArmWay.ARMING.value) {
                viewHolder.disarmText.isSelected = false
                viewHolder.stayText.isSelected = false
                viewHolder.awayText.isSelected = false
                if (info.armed) {
                    viewHolder.armingText.visibility = View.GONE
                } else {
                    viewHolder.armingText.visibility = View.VISIBLE
                }
            }
            viewHolder.moreLayout.visibility = View.VISIBLE
            viewHolder.operateText.visibility = View.GONE
            viewHolder.tabLayout.visibility = View.VISIBLE
            viewHolder.recyclerFrame.visibility = View.VISIBLE
            viewHolder.allStatusLayout.visibility = View.GONE
            // When armed is true, alarmingText shows and the clear button gets the animated
            // drawable, which is started if it is not already running. Otherwise alarmingText
            // becomes INVISIBLE, so it keeps its space, and the static selector returns.
            if (info.armed) {
                viewHolder.alarmingText.visibility = View.VISIBLE
                val drawable = context.resources.getDrawable(R.drawable.clear_alarm_new_anim) as AnimationDrawable
                viewHolder.clearText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                if (!drawable.isRunning) {
                    drawable.start()
                }
            } else {
                viewHolder.alarmingText.visibility = View.INVISIBLE
                viewHolder.clearText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.all_subsys_clear_alarm_selector, 0, 0)
            }
            // On each bind the list frame is set to the constructor's height, so both nested lists
            // sit in a fixed-height area whatever their content.
            val params = viewHolder.recyclerFrame.layoutParams as LinearLayout.LayoutParams
            params.height = height
            Logger2.log(TAG, "height:" + params.height)
            viewHolder.recyclerFrame.layoutParams = params
            // The tab taps change remainMode on this entry and then rebind. The add icon only
            // forwards to the listener.
            viewHolder.zoneText.setOnClickListener(SetZoneModeListener(this, info))
            viewHolder.deviceText.setOnClickListener(SetExtDeviceModeListener(this, info))
            viewHolder.addDeviceImage.setOnClickListener(AddDeviceClickListener(this))
            // Each nested list gets a fresh layout manager on every bind, and scrolling inside it
            // is enabled only when bypassed is true.
            var layoutManager: LinearLayoutManagerForScrollable = LinearLayoutManagerForScrollable(context)
            layoutManager.scrollEnabled = info.bypassed
            viewHolder.zoneRecycler.layoutManager = layoutManager
            layoutManager = LinearLayoutManagerForScrollable(context)
            layoutManager.scrollEnabled = info.bypassed
            viewHolder.deviceRecycler.layoutManager = layoutManager
            // remainMode 1 shows the zone tab. Any other value, such as the 2 set by
            // SetExtDeviceModeListener, shows the device tab.
            if (info.remainMode == 1) {
                viewHolder.zoneText.isSelected = true
                viewHolder.deviceText.isSelected = false
                viewHolder.zoneBar.visibility = View.VISIBLE
                viewHolder.deviceBar.visibility = View.GONE
                viewHolder.deviceRecycler.visibility = View.GONE
                viewHolder.deviceLoadFailText.visibility = View.GONE
                // When tamper is set, zoneLoadFailText replaces the zone list. Otherwise a null or
                // empty zone list shows addDeviceText with the no_zone string.
                if (info.tamper) {
                    viewHolder.zoneRecycler.visibility = View.GONE
                    viewHolder.addDeviceText.visibility = View.GONE
                    viewHolder.zoneLoadFailText.visibility = View.VISIBLE
                } else {
                    val zones = info.zones
                    if (zones == null || zones.isEmpty()) {
                        viewHolder.zoneRecycler.visibility = View.GONE
                        viewHolder.addDeviceText.visibility = View.VISIBLE
                        viewHolder.addDeviceText.setText(R.string.no_zone)
                        viewHolder.zoneLoadFailText.visibility = View.GONE
                    } else {
                        viewHolder.zoneRecycler.visibility = View.VISIBLE
                        viewHolder.addDeviceText.visibility = View.GONE
                        viewHolder.zoneLoadFailText.visibility = View.GONE
                    }
                }
            } else {
                viewHolder.deviceText.isSelected = true
                viewHolder.zoneText.isSelected = false
                viewHolder.deviceBar.visibility = View.VISIBLE
                viewHolder.zoneBar.visibility = View.GONE
                viewHolder.zoneRecycler.visibility = View.GONE
                viewHolder.zoneLoadFailText.visibility = View.GONE
                // On the device tab, alarm does the same job: it shows deviceLoadFailText.
                // Otherwise a null or empty device list shows addDeviceText with the no_device
                // string.
                if (info.alarm) {
                    viewHolder.deviceLoadFailText.visibility = View.VISIBLE
                    viewHolder.addDeviceText.visibility = View.GONE
                    viewHolder.deviceRecycler.visibility = View.GONE
                } else {
                    val extDevices = info.extDevices
                    if (extDevices == null || extDevices.isEmpty()) {
                        viewHolder.deviceRecycler.visibility = View.GONE
                        viewHolder.addDeviceText.visibility = View.VISIBLE
                        viewHolder.addDeviceText.setText(R.string.no_device)
                        viewHolder.deviceLoadFailText.visibility = View.GONE
                    } else {
                        viewHolder.deviceLoadFailText.visibility = View.GONE
                        viewHolder.addDeviceText.visibility = View.GONE
                        viewHolder.deviceRecycler.visibility = View.VISIBLE
                    }
                }
            }
            // This runs whichever tab is active, so both lists stay ready for a tab switch. The
            // cached adapter is only refreshed when the recycler already shows a ZoneAdapter whose
            // displayType equals this subsysId. Otherwise a new one is attached and cached; for
            // example, a holder moving from subsystem 1 to subsystem 2 gets a new adapter stored
            // under 2.
            if (info.zones != null) {
                val adapter = zoneAdapters[info.subsysId]
                val recyclerAdapter = viewHolder.zoneRecycler.adapter
                if (recyclerAdapter != null && adapter != null && (recyclerAdapter as ZoneAdapter).displayType == info.subsysId) {
                    adapter.notifyDataSetChanged()
                } else {
                    val zoneAdapter = ZoneAdapter(context, info.zones, zoneModeListener, info.subsysId)
                    viewHolder.zoneRecycler.adapter = zoneAdapter
                    zoneAdapters.put(info.subsysId, zoneAdapter)
                }
            }
            // Devices follow the same reuse rule, matching ExtDeviceAdapter.flag against subsysId.
            if (info.extDevices != null) {
                val adapter = extDeviceAdapters[info.subsysId]
                val recyclerAdapter = viewHolder.deviceRecycler.adapter
                if (adapter != null && recyclerAdapter != null && (recyclerAdapter as ExtDeviceAdapter).flag == info.subsysId) {
                    adapter.notifyDataSetChanged()
                } else {
                    val extDeviceAdapter = ExtDeviceAdapter(context, info.extDevices!!, extDeviceListener, info.subsysId)
                    viewHolder.deviceRecycler.adapter = extDeviceAdapter
                    extDeviceAdapters.put(info.subsysId, extDeviceAdapter)
                }
            }
            // A tap on either load-fail text clears tamper or alarm on every entry, not only this
            // one, and then rebinds all rows.
            viewHolder.zoneLoadFailText.setOnClickListener(ClearZoneAlarmListener(this))
            viewHolder.deviceLoadFailText.setOnClickListener(ClearDeviceAlarmListener(this))
        }
        // These are attached in both branches. Each listener captures this info, so the -1 entry
        // triggers the all-subsystems callbacks and every other entry passes its own subsysId.
        viewHolder.stayText.setOnClickListener(StayArmClickListener(this, info))
        viewHolder.awayText.setOnClickListener(AwayArmClickListener(this, info))
        viewHolder.disarmText.setOnClickListener(DisarmClickListener(this, info))
        viewHolder.clearText.setOnClickListener(ClearAlarmClickListener(this, info))
        viewHolder.moreText.setOnClickListener(MoreClickListener(this))
    }

    /**
     * Every row inflates the same layout, so viewType is not used. The row is not attached to the
     * parent because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_axiom_subsys_new_layout, group, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return subsysList.size
    }

    /**
     * Called by the grid on the combined card. It reports the grid position plus one; for example,
     * tapping the first cell (position 0) calls onSubsysSelected(1).
     */
    override fun onItemClick(position: Int) {
        listener.onSubsysSelected(position + 1)
    }

    /**
     * Receives the cards' user actions. The methods ending in All come from the -1 entry, and the
     * methods taking an id come from per-subsystem cards. In this code, onZoneTabClick and
     * onDeviceTabClick are called after a load-fail text clears tamper or alarm.
     */
    interface OnSubsysActionListener {
        fun onStayAllClick()
        fun onAwayAllClick()
        fun onDisarmAllClick()
        fun onClearAllClick()
        fun onStayClick(subsysId: Int)
        fun onAwayClick(subsysId: Int)
        fun onDisarmClick(subsysId: Int)
        fun onClearClick(subsysId: Int)
        fun onMoreClick()
        fun onSubsysSelected(subsysId: Int)
        fun onZoneTabClick()
        fun onDeviceTabClick()
        fun onZoneStatusChanged(id: Int)
        fun onDeviceStatusChanged(id: Int)
        fun onAddDeviceClick()
        fun onZoneItemClick(zoneId: Int)
    }

    /**
     * Looks up each child view once when the holder is created, so binds reuse the references
     * instead of searching the view tree again.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val statusLayout: LinearLayout
        val deviceImage: ImageView
        val alarmingText: TextView
        val armingText: TextView
        val operateText: TextView
        val awayText: TextView
        val stayText: TextView
        val disarmText: TextView
        val clearText: TextView
        val moreLayout: LinearLayout
        val moreText: TextView
        val tabLayout: RelativeLayout
        val zoneText: TextView
        val zoneBar: View
        val deviceText: TextView
        val deviceBar: View
        val addDeviceImage: ImageView
        val recyclerFrame: FrameLayout
        val zoneRecycler: RecyclerView
        val addDeviceText: TextView
        val zoneLoadFailText: TextView
        val deviceRecycler: RecyclerView
        val deviceLoadFailText: TextView
        val allStatusLayout: LinearLayout
        val subsysRecycler: RecyclerView

        init {
            statusLayout = itemView.findViewById(R.id.ly_status)
            deviceImage = itemView.findViewById(R.id.iv_device)
            alarmingText = itemView.findViewById(R.id.tv_alarming)
            armingText = itemView.findViewById(R.id.tv_arming)
            operateText = itemView.findViewById(R.id.tv_all_subsys_operate)
            awayText = itemView.findViewById(R.id.tv_away_arm)
            stayText = itemView.findViewById(R.id.tv_stay_arm)
            disarmText = itemView.findViewById(R.id.tv_disarm)
            clearText = itemView.findViewById(R.id.tv_clear)
            moreLayout = itemView.findViewById(R.id.ly_more)
            moreText = itemView.findViewById(R.id.tv_more)
            tabLayout = itemView.findViewById(R.id.rly_tab)
            zoneText = itemView.findViewById(R.id.tv_zone)
            zoneBar = itemView.findViewById(R.id.zone_bar)
            deviceText = itemView.findViewById(R.id.tv_wireless_device)
            deviceBar = itemView.findViewById(R.id.wireless_bar)
            addDeviceImage = itemView.findViewById(R.id.iv_add_device)
            recyclerFrame = itemView.findViewById(R.id.fl_rv)
            zoneRecycler = itemView.findViewById(R.id.rv_zone)
            addDeviceText = itemView.findViewById(R.id.tv_add_device)
            zoneLoadFailText = itemView.findViewById(R.id.tv_zone_load_fail)
            deviceRecycler = itemView.findViewById(R.id.rv_device)
            deviceLoadFailText = itemView.findViewById(R.id.tv_device_load_fail)
            allStatusLayout = itemView.findViewById(R.id.ly_all_subsys_status)
            subsysRecycler = itemView.findViewById(R.id.rv_subsystem)
        }
    }

    /**
     * Runs after the property initializers above it. deviceModel is read from the
     * AxiomHubDataManager singleton only here, so later changes to it do not reach this adapter.
     */
    init {
        inflater = LayoutInflater.from(context)
        model = AxiomHubDataManager.getInstance().deviceModel
    }

    companion object
}
