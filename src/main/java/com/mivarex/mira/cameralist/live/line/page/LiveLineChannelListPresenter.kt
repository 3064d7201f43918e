/*
 * Gives the shared base presenter fixed settings for the live channel picker: which list sections
 * are enabled, and a cap of 256 selected channels.
 */
package com.mivarex.mira.cameralist.live.line.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListPresenter

class LiveLineChannelListPresenter(private val view4: LiveLineChannelListContract.View) :
    BaseChannelListPresenter(view4),
    LiveLineChannelListContract.Presenter {

    /**
     * No setters exist here, so these flags keep their starting values.
     */
    private var selectAllEnabled: Boolean = true
    private var singleSelect: Boolean = true
    private var checkedMode: Boolean = false
    /**
     * The fragment reads this value to block further selection and to fill in the limit toast.
     */
    private var maxNum = 256
    private var dirty: Boolean = false

    override fun isMyDeviceEnabled(): Boolean {
        return selectAllEnabled
    }

    override fun isFavoriteEnabled(): Boolean {
        return checkedMode
    }

    override fun isMemoryEnabled(): Boolean {
        return dirty
    }

    override fun isFilterEnabled(): Boolean {
        return singleSelect
    }

    override fun getMaxChannelCount(): Int {
        return maxNum
    }
}
