/*
 * Pager adapter that inflates one page per SubsysStatusInfo. The page whose subsysId is -1 shows
 * bulk arm, disarm and clear buttons plus a two-column grid of subsystems. Every other page shows
 * one subsystem's arm mode and alarm indicator, with buttons that pass its subsysId to the
 * Listener. Grid taps come back through onItemClick and go on to Listener.onSubsysItemClick. Each
 * page stores the whole list's JSON as its tag, and getItemPosition compares that snapshot so
 * changed data rebuilds the pages on notifyDataSetChanged.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo
import com.mivarex.mira.pre.alarmhost.axiom.view.AllSubsysAdapter
import com.mivarex.mira.pre.alarmhost.axiom.view.GridItemDecoration
import com.videogo.constant.Constant
import com.videogo.pre.http.bean.isapi.constant.ArmWay
import com.videogo.util.JsonUtils
import com.videogo.util.Utils

class MainSubsysAdapter(private val context: Context, private val subsystems: List<SubsysStatusInfo>, private val listener: Listener) : PagerAdapter(), AllSubsysAdapter.ItemClickCallback {

    private val inflater = LayoutInflater.from(context)

    /**
     * Called by each AllSubsysAdapter grid, since this adapter is passed to it as the callback.
     */
    override fun onItemClick(position: Int) {
        listener.onSubsysItemClick(position)
    }


    /**
     * The key that instantiateItem returns is the page view itself, so a plain equality check is
     * enough here.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    /**
     * Undoes the addView in instantiateItem, so the container only holds pages the pager still
     * keeps.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.item_main_subsys_status, container, false)
        val info = subsystems[position]
        val holder = ItemHolder(view, context)
        // The tag snapshots the entire list, not just this item. A change to any one subsystem
        // therefore makes every page stale and rebuilt on the next notifyDataSetChanged.
        view.tag = JsonUtils.toJson(subsystems)
        // A subsysId of -1 marks the aggregate page. Its subsystems list must be non-null here, or
        // the !! below throws.
        if (info.subsysId == -1) {
            holder.rlySingle.visibility = View.GONE
            holder.allLayout.visibility = View.VISIBLE
            holder.allAwayArm.setOnClickListener { listener.onAllAway() }
            holder.allStayArm.setOnClickListener { listener.onAllStay() }
            holder.allDisarm.setOnClickListener { listener.onAllDisarm() }
            holder.allClear.setOnClickListener { listener.onAllClear() }

            holder.subsysList.layoutManager = GridLayoutManager(context, 2)
            // The view is freshly inflated on every call, so this decoration is added once per
            // page and never stacks.
            holder.subsysList.addItemDecoration(GridItemDecoration(context))
            holder.subsysList.adapter = AllSubsysAdapter(context, info.subsystems!!, this)
        } else {
            holder.rlySingle.visibility = View.VISIBLE
            holder.allLayout.visibility = View.GONE
            when {
                // Both DISARM and ARMING are drawn as disarmed. If the name matches none of the
                // ArmWay values, the icon and tab selection stay as the layout defines them.
                info.name == ArmWay.DISARM.value || info.name == ArmWay.ARMING.value -> {
                    holder.armStatus.setImageResource(R.drawable.arm_removal)
                    holder.armRemoval.isSelected = true
                    holder.armOutside.isSelected = false
                    holder.armHome.isSelected = false
                }
                info.name == ArmWay.AWAY.value -> {
                    holder.armStatus.setImageResource(R.drawable.arm_outside)
                    holder.armOutside.isSelected = true
                    holder.armHome.isSelected = false
                    holder.armRemoval.isSelected = false
                }
                info.name == ArmWay.STAY.value -> {
                    holder.armStatus.setImageResource(R.drawable.arm_home)
                    holder.armHome.isSelected = true
                    holder.armOutside.isSelected = false
                    holder.armRemoval.isSelected = false
                }
            }
            when {
                // When armed is true, the alarming image and text show with a running animation,
                // and the clear button becomes INVISIBLE so it keeps its space. Otherwise the
                // clear button shows and the alarming views are GONE.
                info.armed -> {
                    holder.clearAlarm.visibility = View.INVISIBLE
                    holder.alarmingText.visibility = View.VISIBLE
                    holder.alarming.visibility = View.VISIBLE
                    // Checking isRunning first keeps start and stop from being issued when the
                    // animation is already in that state.
                    if (!holder.alarmAnim.isRunning) {
                        holder.alarmAnim.start()
                    }
                }
                else -> {
                    holder.clearAlarm.visibility = View.VISIBLE
                    holder.alarmingText.visibility = View.GONE
                    holder.alarming.visibility = View.GONE
                    if (holder.alarmAnim.isRunning) {
                        holder.alarmAnim.stop()

                    }
                }
            }

            holder.armOutside.setOnClickListener { listener.onAwayArm(info.subsysId) }
            holder.armHome.setOnClickListener { listener.onStayArm(info.subsysId) }
            holder.armRemoval.setOnClickListener { listener.onDisarm(info.subsysId) }
            holder.more.setOnClickListener { listener.onMoreClick() }
            // The animated alarming image and the clear button both send the same clear request
            // for this subsystem.
            holder.alarming.setOnClickListener { listener.onClearAlarm(info.subsysId) }
            holder.clearAlarm.setOnClickListener { listener.onClearAlarm(info.subsysId) }
        }
        container.addView(view)
        return view
    }

    override fun getItemPosition(`object`: Any): Int {
        // Every page made by instantiateItem carries a String tag, so this cast holds for the
        // adapter's own views.
        val tag = (`object` as View).tag as String
        if (!TextUtils.equals(tag, JsonUtils.toJson(subsystems))) { // 如果该视图的标志和当前系统的一样,则不需要操作
            return POSITION_NONE
        }
        return POSITION_UNCHANGED
    }

    override fun getCount(): Int = subsystems.size

    class ItemHolder(view: View, context: Context) {
        val rlySingle: RelativeLayout = view.findViewById(R.id.rly_single)

        val armStatus: ImageView = view.findViewById(R.id.iv_arm_status)
        val clearAlarm: ImageView = view.findViewById(R.id.iv_clear_alarm)
        val alarming: ImageView = view.findViewById(R.id.iv_alarming)
        /**
         * The iv_alarming view's background in the layout must be an AnimationDrawable, or
         * building the holder throws.
         */
        val alarmAnim: AnimationDrawable = alarming.background as AnimationDrawable
        val more: ImageView = view.findViewById(R.id.iv_more)
        val alarmingText: TextView = view.findViewById(R.id.tv_alarming)

        val armOutside: TextView = view.findViewById(R.id.tv_arm_outside)
        val armHome: TextView = view.findViewById(R.id.tv_arm_home)
        val armRemoval: TextView = view.findViewById(R.id.tv_arm_removal)
        private val armStatusBar: LinearLayout = view.findViewById(R.id.ly_arm_status_bar)

        val allLayout: LinearLayout = view.findViewById(R.id.ly_all)
        val allAwayArm: TextView = view.findViewById(R.id.tv_all_away_arm)
        val allStayArm: TextView = view.findViewById(R.id.tv_all_stay_arm)
        val allDisarm: TextView = view.findViewById(R.id.tv_all_disarm)
        val allClear: TextView = view.findViewById(R.id.tv_all_clear)
        val subsysList: RecyclerView = view.findViewById(R.id.rv_subsystem)

        /**
         * On wide screens the arm status bar takes half the screen width, for example 800 px on a
         * 1600 px screen. Its layout params must be RelativeLayout's for the cast to work.
         */
        init {
            if (Constant.isWideScreen) {
                val params = armStatusBar.layoutParams as RelativeLayout.LayoutParams
                params.width = Utils.getScreenWidth(context) / 2
                armStatusBar.layoutParams = params
            }
        }
    }

    /**
     * The bulk actions take no id. The per-subsystem actions get subsysId, and onSubsysItemClick
     * gets the position reported by the grid adapter.
     */
    interface Listener {
        fun onAllAway()
        fun onAllStay()
        fun onAllDisarm()
        fun onAllClear()
        fun onAwayArm(subsysId: Int)
        fun onStayArm(subsysId: Int)
        fun onDisarm(subsysId: Int)
        fun onClearAlarm(subsysId: Int)
        fun onMoreClick()
        fun onSubsysItemClick(position: Int)
    }

    /**
     * The hub's and the subsystems' commands as the earlier main screen's presenter
     * (AxiomMainPresenter) takes them; AxiomMainActivity hands the page's buttons (Listener) to it.
     */
    interface SubsysActionListener {
        fun armStay()
        fun armAway()
        fun disarm()
        fun clearAlarm()
        fun armSubsysStay(id: Int)
        fun armSubsysAway(id: Int)
        fun disarmSubsys(id: Int)
        fun openSubsysSettings()
        fun clearSubsysAlarm(id: Int)
    }

}
