/*
 * Binds the live-line page's view and presenter types to the shared channel-list contract.
 */
package com.mivarex.mira.cameralist.live.line.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListContract

class LiveLineChannelListContract {
    interface View : BaseChannelListContract.ChannelListView
    interface Presenter : BaseChannelListContract.Presenter
}
