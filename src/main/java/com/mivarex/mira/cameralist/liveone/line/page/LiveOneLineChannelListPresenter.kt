/*
 * Configures the base channel-list presenter through fixed flags: my-device and filter on,
 * favorites and memory off, at most 256 channels.
 */
package com.mivarex.mira.cameralist.liveone.line.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListPresenter

class LiveOneLineChannelListPresenter(view: LiveOneLineChannelListContract.View2?
) : BaseChannelListPresenter(view!!), LiveOneLineChannelListContract.Presenter {

    private val view5 : LiveOneLineChannelListContract.View2? = view
    private var isEmpty : Boolean = false;
    private var isRefreshing : Boolean = false;
    private var isLoadOnStart : Boolean = false;
    private var isCheckable : Boolean = false;
    private var maxCount : Int = 0;

    /**
     * isEmpty and isRefreshing are never set, so favorites and memory always report false.
     */
    init {
        isLoadOnStart = true;
        isCheckable = true;
        maxCount = 256;
    }

    override fun isMyDeviceEnabled(): Boolean{
        return isLoadOnStart
    }

    override fun isFavoriteEnabled(): Boolean{
        return isRefreshing
    }

    override fun isMemoryEnabled(): Boolean{
        return isEmpty;
    }

    override fun isFilterEnabled(): Boolean{
        return isCheckable;
    }

    override fun getMaxChannelCount(): Int{
        return maxCount;
    }
}
