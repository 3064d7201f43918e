/*
 * Binds each title row by putting the item's label into the row's single TextView, which serves
 * directly as the holder that the expandable adapter keeps in the row's tag.
 */
package com.mivarex.mira.cameralist.base.adapter.manager

import android.content.Context
import android.view.View
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import unnamed.TextWrapper

/**
 * Section title row of the expandable channel lists: shows the name of a TextWrapper (or the
 * text of any other item).
 */
class TitleExpandViewManager : ExpandListViewViewHolderManager<TextView, Any?>() {
    override fun getLayoutId(): Int = R.layout.adapter_title_item

    override fun createViewHolder(view: View): TextView = view.findViewById(R.id.line_name_tv)

    override fun bindItem(holder: TextView, item: Any?, context: Context, expanded: Boolean, position: Int) {
        // A null item gives null text, which a TextView shows as empty.
        holder.text = if (item is TextWrapper) item.name else item?.toString()
    }
}
