/*
 * Caches the Axiom card's icon, text and layout views, each found by id at construction.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder


import com.mivarex.mira.R
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder

class AxiomViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Uses the alarm host ids, so the Axiom layout must define alarmhost_iv and alarmhost_tv.
     */
    val icon: ImageView = view.findViewById(R.id.alarmhost_iv)

    val text: TextView = view.findViewById(R.id.alarmhost_tv)

    val layout: RelativeLayout = view.findViewById(R.id.card_axiom_layout)
}
