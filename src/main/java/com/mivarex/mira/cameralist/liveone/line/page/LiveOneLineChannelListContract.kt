/*
 * Groups the view and presenter interfaces for this channel list; both only extend the base
 * contracts.
 */
package com.mivarex.mira.cameralist.liveone.line.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListContract

class LiveOneLineChannelListContract {
    interface View2 : BaseChannelListContract.ChannelListView {}
    interface Presenter : BaseChannelListContract.Presenter {}
}
