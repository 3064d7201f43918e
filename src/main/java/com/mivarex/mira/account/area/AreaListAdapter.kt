/*
 * Binds each AreaItem to a plain padded TextView built in code and reports taps through
 * onItemClickListener. The highlight depends on both selectedItem and directSelect. setData and
 * setSelectedItem redraw the list, but the mode setters only store flags, so setDirectSelect takes
 * effect at the next redraw. The sections are the distinct upper-cased first letters of the names,
 * in list order.
 */
package com.mivarex.mira.account.area

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.SectionIndexer
import android.widget.TextView
import com.videogo.restful.bean.resp.AreaItem

/**
 * Rows of the area picker: "name (+telephone code)", the selected one highlighted. In direct select
 * mode a tap only reports the item; in search mode the list shows the search results. As the side
 * bar's SectionIndexer, a section is a letter (its char value) and leads to the first area whose
 * name starts with it.
 */
class AreaListAdapter(private val context: Context) : RecyclerView.Adapter<AreaListAdapter.Holder>(), SectionIndexer {

    interface OnItemClickListener {
        fun onItemClick(item: AreaItem)
    }

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    var onItemClickListener: OnItemClickListener? = null
    /**
     * Only stored here; binding ignores it, and outside code can read it but only setSearchMode
     * can change it.
     */
    var inSearchMode = false
        private set
    private var directSelect = false
    private var selectedItem: AreaItem? = null
    private var data: List<AreaItem> = emptyList()

    fun setData(areas: List<AreaItem>?) {
        data = areas ?: emptyList()
        notifyDataSetChanged()
    }

    fun setSelectedItem(item: AreaItem?) {
        selectedItem = item
        notifyDataSetChanged()
    }

    fun setDirectSelect(direct: Boolean) {
        directSelect = direct
    }

    fun setSearchMode(search: Boolean) {
        inSearchMode = search
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val tv = TextView(context)
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        tv.setPadding(pad, pad, pad, pad)
        tv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(tv)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.textView.text = "${item.name}(+${item.telephoneCode})"
        // Rows match the selection by id, not by object identity, and direct select mode never
        // highlights any row.
        val selected = !directSelect && selectedItem != null && selectedItem!!.id == item.id
        holder.textView.isSelected = selected
        // Unselected rows are reset to transparent, because a recycled TextView keeps the colour
        // of the row it last showed.
        holder.textView.setBackgroundColor(if (selected) Color.parseColor("#FFE3F2FD") else Color.TRANSPARENT)
        holder.textView.setOnClickListener { onItemClickListener?.onItemClick(item) }
    }

    /**
     * Returns the letters as Characters in the order they first appear; a null or empty name adds
     * no section.
     */
    override fun getSections(): Array<Any> = data.mapNotNull { it.name?.firstOrNull()?.uppercaseChar() }
        .distinct().toTypedArray()

    /** The first row whose name starts with the letter whose char value is section; -1 if none. */
    override fun getPositionForSection(section: Int): Int =
        data.indexOfFirst { it.name?.firstOrNull()?.uppercaseChar()?.code == section }

    /**
     * Returns the char code of the row's upper-cased initial, the same scale that
     * getPositionForSection takes. It returns 0 for a position out of range or a row without a
     * name.
     */
    override fun getSectionForPosition(position: Int): Int =
        data.getOrNull(position)?.name?.firstOrNull()?.uppercaseChar()?.code ?: 0
}
