/*
 * Shows one list row per external device from a fixed list, using a single row layout and view
 * holder. Each bind works out the row's name, status text, type icon and signal icon from the
 * device's fields. Row clicks are reported to the listener with the row's position.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.SignalLevel
import com.videogo.pre.http.bean.isapi.constant.OutputStatus
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo

import unnamed.OnItemActionListener

class ExtDeviceAdapter @JvmOverloads constructor(private val context: Context, private val devices: List<AxiomExtDeviceInfo>, private val listener: OnItemActionListener, val flag: Int = 1) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always succeeds because onCreateViewHolder only ever creates
        // ExtDeviceViewHolder.
        holder as ExtDeviceViewHolder
        val info = devices[position]

        // A null or empty name falls back to a label: a wired output module at address 255 gets
        // the local output module string, and any other device gets its type's name.
        if (TextUtils.isEmpty(info.name)) {
            if (info.deviceType == ExtDeviceType.WiredOutputModule && info.address == 255) {
                holder.nameText.setText(R.string.local_output_module)
            } else {
                holder.nameText.setText(info.deviceType.getName())
            }
        } else {
            holder.nameText.text = info.name
        }

        when {
            // The status line stays hidden only for a healthy, untampered device. When it shows,
            // offline wins over tamper, and tamper wins over the other statuses. For example,
            // heartbeatAbnormal with tamper set shows the tamper text, while offline with tamper
            // set shows the offline text.
            info.status != OutputStatus.offline && info.status != OutputStatus.heartbeatAbnormal && info.status != OutputStatus.notRelated && !info.tamper -> holder.statusText.visibility = View.GONE
            else -> {
                holder.statusText.visibility = View.VISIBLE
                when {
                    info.status == OutputStatus.offline -> holder.statusText.setText(info.status.resId)
                    info.tamper -> holder.statusText.setText(R.string.zone_status_tamper_evident)
                    else -> holder.statusText.setText(info.status.resId)
                }
            }
        }

        val deviceType = info.deviceType

        when {
            // Offline devices get their type's separate offline drawable, so the icon itself shows
            // the state.
            info.status == OutputStatus.offline -> holder.typeIcon.setImageResource(deviceType.drawableOffLineId)
            else -> holder.typeIcon.setImageResource(deviceType.drawableId)
        }

        when {
            // A negative signal value hides the icon. Zero and above are mapped to a level
            // drawable by SignalLevel.fromSignalValue.
            info.signal < 0 -> holder.signalIcon.visibility = View.GONE
            else -> {
                holder.signalIcon.visibility = View.VISIBLE
                holder.signalIcon.setImageResource(SignalLevel.fromSignalValue(info.signal).resId)
            }
        }

        // The lambda captures the position passed to this bind. If devices changes without a
        // rebind, clicks report the old position.
        holder.itemView.setOnClickListener { listener.onItemRemoved(position) }
    }

    /**
     * Every row uses the same layout, whatever the second argument is.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_wireless_device_list, parent, false)
        return ExtDeviceViewHolder(view)
    }

    override fun getItemCount(): Int = devices.size


    class ExtDeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val typeIcon: ImageView = view.findViewById(R.id.iv_device_type)
        val nameText: TextView = view.findViewById(R.id.tv_device_name)
        val statusText: TextView = view.findViewById(R.id.tv_status)
        private val tamperText: TextView = view.findViewById(R.id.tv_tamper)
        val signalIcon: ImageView = view.findViewById(R.id.iv_signal)
    }


}
