/*
 * Supplies the divider row of the device card list: it names the divider layout, wraps the
 * inflated view in a DeviceDividerViewHolder, and accepts any data, including null.
 */
package com.mivarex.mira.cameralist.home.card.adapter.manager

import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.home.card.adapter.holder.DeviceDividerViewHolder
import com.mivarex.mira.R
class DeviceDividerHolderManager : BaseViewHolderManager<Any?, BaseViewHolder>() {
    override fun getLayoutId(): Int {
        return R.layout.card_adapter_device_divider
    }

    override fun createViewHolder(viewGroup: ViewGroup): BaseViewHolder {
        return DeviceDividerViewHolder(inflate(viewGroup))
    }

    /**
     * Left empty, so the row shows the layout as inflated and the data passed in has no effect.
     */
    override fun bindViewHolder(data: Any?, baseViewHolder: BaseViewHolder) {

    }
}
