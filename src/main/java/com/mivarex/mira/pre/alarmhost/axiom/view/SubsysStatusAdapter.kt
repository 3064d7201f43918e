/*
 * Binds a fixed list of subsystem status responses into RecyclerView rows inflated from
 * item_subsys_status, with one row per entry in list order. No click handling is attached.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R
import com.videogo.pre.http.bean.isapi.SubSysStatusResp
import com.videogo.pre.http.bean.isapi.constant.ArmWay

/**
 * Shows arm state, alarm flag and name for each subsystem of statusList.
 */
class SubsysStatusAdapter(private val context: Context, private val statusList: List<SubSysStatusResp>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ViewHolder
        val info = statusList[position]
        // arming is matched against the three ArmWay values; a value matching none of them sets
        // neither icon nor text, so the row keeps what the holder showed before.
        when (info.arming) {
            ArmWay.STAY.value -> {
                holder.statusIcon.setImageResource(R.drawable.iv_status_stay)
                holder.statusText.setText(R.string.host_home_organizedefence)
            }
            ArmWay.AWAY.value -> {
                holder.statusIcon.setImageResource(R.drawable.iv_status_away)
                holder.statusText.setText(R.string.host_out_organizedefence)
            }
            ArmWay.DISARM.value -> {
                holder.statusIcon.setImageResource(R.drawable.iv_status_disarm)
                holder.statusText.setText(R.string.host_disarming)
            }
        }
        // Set on every bind in both directions, so recycled rows never keep a stale alarm flag.
        holder.alarmText.visibility = if (info.alarm) View.VISIBLE else View.GONE
        // The subsystem id fills the format placeholder; for example, id 3 produces that format
        // with 3 in it.
        holder.nameText.text = context.getString(R.string.subsystem_name_format, info.id)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_subsys_status, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = statusList.size

    /**
     * The four child views are looked up once per inflated row and reused on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val statusIcon: ImageView = itemView.findViewById(R.id.iv_status)
        val nameText: TextView = itemView.findViewById(R.id.tv_name)
        val statusText: TextView = itemView.findViewById(R.id.tv_status)
        val alarmText: TextView = itemView.findViewById(R.id.tv_alarm)
    }

}
