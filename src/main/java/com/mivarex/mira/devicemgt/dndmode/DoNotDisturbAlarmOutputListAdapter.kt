/*
 * Renders each port in outputPorts as a row with a name and a check icon. The activity replaces
 * outputPorts and calls notifyDataSetChanged. A row click passes the holder's adapter position to
 * onItemClick on holder.binder.
 */
package com.mivarex.mira.devicemgt.dndmode

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R
import com.videogo.pre.http.bean.device.alarm.AlarmIOOutputPort
import com.videogo.pre.http.bean.device.alarm.AlarmIOOutputPortList
import unnamed.AlarmOutputListener

class DoNotDisturbAlarmOutputListAdapter(private val listener: AlarmOutputListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var outputPorts: AlarmIOOutputPortList? = null
    /**
     * The inflater is created from the first parent's context and reused for later rows.
     */
    private var inflater: LayoutInflater? = null

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(p0.context)
        }
        val view = inflater!!.inflate(R.layout.hc_device_set_alarm_output_list_item_layout, p0, false)
        return ViewHolder(view, listener)
    }

    override fun getItemCount(): Int {
        // A missing list or a null port list counts as zero rows.
        return if (outputPorts?.alarmOutputList == null || outputPorts!!.alarmOutputList.isEmpty()) 0 else outputPorts!!.alarmOutputList.size
    }

    override fun onBindViewHolder(p0: RecyclerView.ViewHolder, p1: Int) {
        // outputPorts is read with !!, which holds only because binding happens when the count is
        // above zero.
        val port = outputPorts!!.alarmOutputList.get(p1)

        var holder = p0 as ViewHolder
        val name = port.getDisplayName()
        // A blank name falls back to the output_most text followed by the port id, so port 3 shows
        // that text plus "3".
        if (name.isNullOrBlank()) {
            holder.nameView?.text = StringBuilder().append(holder.itemView.context.getText(R.string.output_most)).append(port.id).toString()
        } else holder.nameView?.text = name


        // The selected icon marks an enabled port.
        if (port.enabled) {
            holder.checkIcon?.setImageResource(R.drawable.blue_check_sel)

        } else {
            holder.checkIcon?.setImageResource(R.drawable.blue_check)

        }


        // A new listener is set on every bind, so it always refers to the holder's current row.
        holder.itemView.setOnClickListener(ViewHolder.ItemClickListener(holder))
    }


    class ViewHolder(view: View, listener: AlarmOutputListener) : RecyclerViewHolder<AlarmIOOutputPort>(view, listener) {
        open var checkIcon: ImageView? = null
        open var nameView: TextView? = null

        init {
            checkIcon = view.findViewById(R.id.check_icon)
            nameView = view.findViewById(R.id.name)
        }

        class ItemClickListener(private val holder: ViewHolder) : View.OnClickListener {
            override fun onClick(p0: View?) {
                // getAdapterPosition gives the row's current position, which can be
                // RecyclerView.NO_POSITION while the adapter is being updated.
                holder.binder.onItemClick(holder.getAdapterPosition())
            }
        }
    }


}
