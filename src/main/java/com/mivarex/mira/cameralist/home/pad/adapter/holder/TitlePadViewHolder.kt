/*
 * Holds a pad list section title: its text view and its divider view, both looked up once by their
 * line_ ids.
 */
package com.mivarex.mira.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.TextView
import com.mivarex.mira.R

/** Section title of the pad list. */
class TitlePadViewHolder(view: View) : BasePadViewHolder(view) {
    val title: TextView = view.findViewById(R.id.line_name_tv)
    val divider: View = view.findViewById(R.id.line_left_view)
}
