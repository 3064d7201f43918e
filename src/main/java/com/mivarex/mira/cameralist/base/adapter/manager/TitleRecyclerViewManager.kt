/*
 * Supplies the title layout, wraps it in a TitleCardViewHolder and fills that holder when the
 * recycler adapter binds a row. The declared VH type is what makes bindHolder receive a
 * TitleCardViewHolder.
 */
package com.mivarex.mira.cameralist.base.adapter.manager

import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.base.adapter.holder.TitleCardViewHolder
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.TextWrapper

/**
 * Section title row of the recycler channel lists: shows the name of a TextWrapper.
 */
class TitleRecyclerViewManager : BaseViewHolderManager<Any, TitleCardViewHolder>() {
    override fun getLayoutId(): Int = R.layout.adapter_title_item

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder = TitleCardViewHolder(createItemView(parent))

    override fun bindHolder(data: Any, holder: TitleCardViewHolder) {
        holder.nameTextView.text = if (data is TextWrapper) data.name else data.toString()
        // The left line view may be absent, so it is shown only when the holder has one.
        holder.leftLineView?.visibility = View.VISIBLE
    }
}
