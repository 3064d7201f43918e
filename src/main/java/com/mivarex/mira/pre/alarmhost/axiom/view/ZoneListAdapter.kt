/*
 * Binds SelectZoneInfo entries to rows that show a name, a check mark and a divider. A tap on an
 * unselected row clears the flag of every entry in the shared list, marks the tapped entry,
 * redraws all rows and reports its id and name to the listener. The list is the object the
 * activity passes in, so flags set here are visible to it.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.SelectZoneInfo

class ZoneListAdapter(private val context: Context, private val zones: MutableList<SelectZoneInfo>, private val listener: OnZoneSelectedListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater

    init {
        this.inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_select_zone_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val zoneInfo = zones[position]
        // Unnamed zones show a formatted label built from their id instead of a blank row.
        if (TextUtils.isEmpty(zoneInfo.zoneName)) {
            viewHolder.nameView.text = context.getString(R.string.zone_name_format, zoneInfo.zoneId)
        } else {
            viewHolder.nameView.text = zoneInfo.zoneName
        }
        viewHolder.checkedIcon.visibility = if (zoneInfo.selected) View.VISIBLE else View.INVISIBLE
        // The last row hides its divider; with 3 zones, only position 2 has none.
        viewHolder.dividerView.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
        viewHolder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // Tapping the already selected row does nothing, so the listener is not called a
                // second time.
                if(zoneInfo.selected) return
                zones.forEach {
                    it.selected = false
                }
                zoneInfo.selected = true
                notifyDataSetChanged()
                // zoneId must be non-null here; an unnamed zone is passed with an empty name.
                listener.onZoneSelected(zoneInfo.zoneId!!, zoneInfo.zoneName ?: "")
            }
        })
    }

    override fun getItemCount(): Int {
        return zones.size
    }

    /**
     * Holds the three child views, looked up once per inflated row.
     */
    internal class ViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name) as TextView
        val checkedIcon: ImageView
        val dividerView: View

        init {
            checkedIcon = itemView.findViewById(R.id.iv_checked) as ImageView
            dividerView = itemView.findViewById(R.id.view_divider)
        }
    }

    /**
     * Called once for each tap on an unselected row.
     */
    interface OnZoneSelectedListener{
        fun onZoneSelected(zoneId:Int,zoneName:String)
    }
}
