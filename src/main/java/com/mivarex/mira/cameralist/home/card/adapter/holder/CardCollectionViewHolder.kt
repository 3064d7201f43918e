/*
 * Extends the recent-card holder with a name and a settings icon, so a collection card reuses the
 * three item icons and their layout.
 */
package com.mivarex.mira.cameralist.home.card.adapter.holder


import com.mivarex.mira.R
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class CardCollectionViewHolder(view: View) : CardRecentViewHolder(view) {
    private val titleLayout: ViewGroup = view.findViewById(R.id.item_title_layout)
    val nameText: TextView = view.findViewById(R.id.item_name_tv)
    val settingIcon: ImageView = view.findViewById(R.id.item_setting_iv)
}
