/*
 * Groups the view and presenter interfaces of the card channel list page, each only extending its
 * base channel list contract.
 */
package com.mivarex.mira.cameralist.home.card.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListContract

class HomeCardChannelListContract {
    interface View2 : BaseChannelListContract.ChannelListView {
    }

    interface Presenter : BaseChannelListContract.Presenter {
    }
}
