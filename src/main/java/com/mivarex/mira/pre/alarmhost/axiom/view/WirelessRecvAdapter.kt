/*
 * Shows wireless receivers and keypads as a single-choice list whose selection lives in each
 * item's checked flag. A click clears the flag on every item in the list passed in and sets it on
 * the clicked one. It then redraws all rows and reports the item to the listener.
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
import com.mivarex.mira.pre.alarmhost.axiom.model.WirelessRecvInfo

class WirelessRecvAdapter(private val context: Context, private val infos: List<WirelessRecvInfo>, private val listener: OnItemSelectedListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.item_wireless_recv_list, parent, false)
        return WirelessRecvViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as WirelessRecvViewHolder
        val info = infos[position]
        // Keypads use a format string filled with the address; every other type gets the receiver
        // label, a space and the address.
        if (info.type == WirelessRecvInfo.TYPE_KEY_PAD) {
            vh.nameText.text = context.getString(R.string.key_pad_format, info.address.toString())
        } else {
            vh.nameText.text = context.getString(R.string.wireless_receiver) + " " + info.address
        }
        if (info.checked) {
            vh.checkedIcon.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the icon's space, so the row's layout does not shift when the check
            // moves.
            vh.checkedIcon.visibility = View.INVISIBLE
        }
        if (position == itemCount - 1) {
            vh.divider.visibility = View.GONE
        } else {
            vh.divider.visibility = View.VISIBLE
        }
        // A new listener is bound on each bind so it captures the item now at this position.
        vh.itemView.setOnClickListener(ItemClickListener(info))
    }

    override fun getItemCount(): Int {
        return infos.size
    }

    private inner class ItemClickListener(private val info: WirelessRecvInfo): View.OnClickListener {

        override fun onClick(v: View?) {
            // Mutates the objects of the list the caller passed in, so the caller's entries
            // reflect the new selection too.
            for (recvInfo in infos) {
                recvInfo.checked = false
            }
            info.checked = true
            notifyDataSetChanged()
            listener.onItemSelected(info)
        }
    }

    class WirelessRecvViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_name)
        val checkedIcon: ImageView = itemView.findViewById(R.id.iv_checked)
        val divider: View = itemView.findViewById(R.id.view_divider)
    }

    interface OnItemSelectedListener {
        fun onItemSelected(info: WirelessRecvInfo)
    }
}
