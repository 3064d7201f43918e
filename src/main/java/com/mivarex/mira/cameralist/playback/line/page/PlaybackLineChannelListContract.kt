/*
 * Groups presenter and view interfaces for the playback channel list, each only extending the base
 * contract.
 */
package com.mivarex.mira.cameralist.playback.line.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListContract

class PlaybackLineChannelListContract {
    interface Presenter : BaseChannelListContract.Presenter

    interface View2 : BaseChannelListContract.ChannelListView
}
