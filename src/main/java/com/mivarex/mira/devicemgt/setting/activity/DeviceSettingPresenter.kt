/*
 * Presenter for the device settings screen; its only logic of its own is a static lookup that
 * scans the RecyclerView's attached children for a view holder of one exact class.
 */
package com.mivarex.mira.devicemgt.setting.activity

import android.support.v7.widget.RecyclerView
import com.mivarex.mira.devicemgt.setting.holder.AbstractSettingHolder
import com.videogo.app.BasePresenter

class DeviceSettingPresenter(val view: DeviceSettingContract.View2) : BasePresenter(view),
    DeviceSettingContract.Presenter {



    // findHolder必须在RecyclerView LayoutManager加首个元素后才能用
    companion object {

        /**
         * The match is on the exact runtime class, so a subclass of holderClass is not found, and
         * only attached children are scanned, so a row that is off screen or not yet laid out
         * gives null.
         */
        @JvmStatic
        fun <T : AbstractSettingHolder> findHolder(
            holderClass: Class<T>,
            recyclerView: RecyclerView
        ): T? {
            val childCount = recyclerView.childCount
            for (i in 0 until childCount) {
                val child = recyclerView.getChildAt(i)
                val vh = recyclerView.getChildViewHolder(child)
                if (vh != null && vh.javaClass == holderClass) {
                    return vh as T
                }
            }
            return null
        }

    }
}
