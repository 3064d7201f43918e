/*
 * Shows a list of subsystem status records in a RecyclerView, one row per entry, and reports a
 * tapped row back through ItemClickCallback by its position. Each row inflates item_subsys_status
 * and caches its four child views in ViewHolder. Binding compares the record's name with the
 * arm-way values to choose an icon and a status text. It shows the alarm label only for armed
 * records and formats the subsystem id into the row title.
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
import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo
import com.videogo.pre.http.bean.isapi.constant.ArmWay

class AllSubsysAdapter(
        private val context: Context,
        private val infos: List<SubsysStatusInfo>,
        val itemListener: ItemClickCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_subsys_status, parent, false))
    }

    override fun getItemCount(): Int {
        return infos.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh: ViewHolder = holder as ViewHolder
        val info = infos[position]
        // Matching is by exact string equality with ArmWay values. A name that matches none of the
        // four leaves the icon and status text of a reused holder as they were.
        when(info.name) {
            ArmWay.STAY.value -> {
                vh.iconView.setImageResource(R.drawable.iv_status_stay)
                vh.statusView.setText(R.string.host_home_organizedefence)
            }
            ArmWay.AWAY.value -> {
                vh.iconView.setImageResource(R.drawable.iv_status_away)
                vh.statusView.setText(R.string.host_out_organizedefence)
            }
            ArmWay.DISARM.value -> {
                vh.iconView.setImageResource(R.drawable.iv_status_disarm)
                vh.statusView.setText(R.string.host_disarming)
            }
            // The arming state uses the disarm icon but has its own status text.
            ArmWay.ARMING.value -> {
                vh.iconView.setImageResource(R.drawable.iv_status_disarm)
                vh.statusView.setText(R.string.host_organizedefence)
            }
        }
        // The alarm label is removed from layout (GONE), not just hidden, when the record is not
        // armed.
        vh.alarmView.visibility = if (info.armed) View.VISIBLE else View.GONE;
        vh.nameView.text = context.getString(R.string.subsystem_name_format, info.subsysId)

        vh.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position is the one captured at this bind, so the callback gets the index
                // the row had when it was last bound.
                itemListener.onItemClick(position)
            }
        })
    }

    /**
     * Looks up the row's child views once per holder so that binding does not search the layout
     * again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.iv_status)
        val nameView: TextView = view.findViewById(R.id.tv_name)
        val statusView: TextView = view.findViewById(R.id.tv_status)
        val alarmView: TextView = view.findViewById(R.id.tv_alarm)
    }

    interface ItemClickCallback {
        fun onItemClick(position: Int)
    }
}
