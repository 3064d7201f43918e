/*
 * Supplies a recycler card whose view is the given itemView when there is one, else the base class
 * inflation; binding does nothing, so the card shows that view unchanged.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.home.pad.common.PadItemCardParamsCache

 class PadItemCardManager<T>(val itemView:View?) : BaseViewHolderManager<T, BaseViewHolder>(){
    private var cardSpacing = PadItemCardParamsCache.instance.rightMargin
    private var visible = true
    override fun getLayoutId(): Int {
        return 0
    }
    override fun createItemView(parent: ViewGroup): View? {
        if (itemView != null) {
            // A view without layout params gets match-parent width and wrap-content height before
            // the list receives it.
            if (itemView.layoutParams == null) itemView.layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return itemView
        }
        return super.createItemView(parent)
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
      return BaseViewHolder(createItemView(parent))
    }

    override fun onBindViewHolder(itemData: T, holder: BaseViewHolder) {
       
    }

}
