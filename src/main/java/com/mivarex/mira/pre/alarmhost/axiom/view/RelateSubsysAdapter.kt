/*
 * Shows each SelectSubsysInfo as a named row with a checkmark and a divider, and keeps at most one
 * row checked. Tapping a row clears every item's selected flag, sets the tapped one and calls the
 * listener. It then redraws all rows. The flags live in the shared items list, so the activity's
 * presenter sees the same selection state.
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
import com.mivarex.mira.pre.alarmhost.axiom.model.SelectSubsysInfo

/**
 * items is the caller's list; selection flags are changed on its elements in place.
 */
class RelateSubsysAdapter(private val items: List<SelectSubsysInfo>,
                          private val context: Context,
                          val listener: OnItemSelectListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SubsysViewHolder
        val info = items[position]
        // -1 and -2 are the "all" and "not relate now" rows, and any other index is formatted as a
        // subsystem name.
        if (info.subsysIndex == -1) {
            holder.nameView.text = context.getString(R.string.all_subsys)
        } else if (info.subsysIndex == -2) {
            holder.nameView.text = context.getString(R.string.unrelate_now)
        } else {
            holder.nameView.text = context.getString(R.string.subsystem_name_format,
                    info.subsysIndex)
        }
        holder.checkedView.visibility = if (info.selected) View.VISIBLE else View.INVISIBLE
        // The last row hides its divider; with three items, only position 2 gets GONE.
        holder.dividerView.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
        // Flags are updated before the listener runs, and the full rebind afterwards moves the
        // checkmark.
        holder.itemView.setOnClickListener {
            items.forEach {
                it.selected = false
            }
            info.selected = true
            listener.onItemSelected(info)
            notifyDataSetChanged()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        val view = inflater.inflate(R.layout.item_relate_subsys, parent, false)
        return SubsysViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up the three child views once per inflated row.
     */
    class SubsysViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val checkedView: ImageView = itemView.findViewById(R.id.iv_checked)
        val dividerView: View = itemView.findViewById(R.id.view_divider)
    }

    /**
     * Receives the tapped row after its selected flag is set.
     */
    interface OnItemSelectListener {
        fun onItemSelected(info: SelectSubsysInfo)
    }
}
