/*
 * Declares the pad page's Presenter and view interfaces, which add nothing to the base
 * channel-list contract.
 */
package com.mivarex.mira.cameralist.home.pad.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListContract

class PadHomeChannelListContract {
    interface Presenter : BaseChannelListContract.Presenter

    interface ChannelListView : BaseChannelListContract.ChannelListView
}
