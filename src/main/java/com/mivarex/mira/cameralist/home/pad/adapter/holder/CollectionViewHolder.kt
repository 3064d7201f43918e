/*
 * Holds the views of a favourites-group card in the pad layout, found once at construction. The
 * single picture, the grid layout and the grid's four pictures are all present in the layout, so
 * the binding code decides which of them to show. A layout that lacks any of these ids fails when
 * the holder is built.
 */
package com.mivarex.mira.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R

/**
 * Pad card of a favourites group: one picture, or a grid of up to four channel pictures, with
 * the group's name and its edit and delete buttons.
 */
class CollectionViewHolder(view: View) : BasePadViewHolder(view) {
    val nameText: TextView = view.findViewById(R.id.pad_name_tv)
    val markIcon: ImageView = view.findViewById(R.id.pad_mark_iv)
    val singleImage: ImageView = view.findViewById(R.id.pad_single_iv)
    val gridLayout: View = view.findViewById(R.id.pad_grid_layout)
    val gridImage1: ImageView = view.findViewById(R.id.pad_grid_iv1)
    val gridImage2: ImageView = view.findViewById(R.id.pad_grid_iv2)
    val gridImage3: ImageView = view.findViewById(R.id.pad_grid_iv3)
    val gridImage4: ImageView = view.findViewById(R.id.pad_grid_iv4)
    val editButton: View = view.findViewById(R.id.pad_edit_btn)
    val deleteButton: View = view.findViewById(R.id.pad_delete_btn)
}
