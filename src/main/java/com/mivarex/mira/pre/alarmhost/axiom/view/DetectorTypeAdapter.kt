/*
 * Shows the detector types as rows with a label, a check mark and a divider. A click makes that
 * row the single enabled entry. Because the list is the activity's own, the choice is visible
 * there without any callback.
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
import com.mivarex.mira.pre.alarmhost.axiom.model.DetectorTypeInfo

/**
 * The adapter writes enabled flags into this list, which the activity owns.
 */
class DetectorTypeAdapter(
        private val detectorList: List<DetectorTypeInfo>,
        private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DetectorHolder(inflater.inflate(R.layout.item_detector_type, group, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val detectorHolder = holder as DetectorHolder
        val item = detectorList[i]
        // A row's type must be non-null here, or the !! throws.
        detectorHolder.typeText.setText(item.type!!.resId)
        // INVISIBLE keeps the icon's space reserved, so labels do not shift as the check mark
        // moves.
        detectorHolder.checkedIcon.visibility = if(item.enabled) View.VISIBLE else View.INVISIBLE
        // With 4 items, only index 3 hides its divider.
        detectorHolder.dividerView.visibility = if (i == itemCount-1) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            // Clearing every flag first keeps at most one row enabled.
            for (detectorTypeInfo in detectorList) {
                detectorTypeInfo.enabled = false
            }
            detectorList[i].enabled = true
            // A full refresh is needed because the previously checked row, wherever it is, must
            // also redraw.
            this@DetectorTypeAdapter.notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int  = detectorList.size


    class DetectorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeText: TextView = itemView.findViewById(R.id.tv_type)
        val checkedIcon: ImageView = itemView.findViewById(R.id.iv_checked)
        private val introduceIcon: ImageView = itemView.findViewById(R.id.iv_introduce)
        val dividerView: View = itemView.findViewById(R.id.view_divider)
    }
}
