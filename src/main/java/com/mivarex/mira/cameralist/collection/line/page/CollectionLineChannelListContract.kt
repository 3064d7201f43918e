/*
 * Names this screen's view and presenter interfaces, each extending its base channel-list contract
 * unchanged.
 */
package com.mivarex.mira.cameralist.collection.line.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListContract

class CollectionLineChannelListContract {

    interface ListContract : BaseChannelListContract.ChannelListView

    interface Presenter : BaseChannelListContract.Presenter
}
