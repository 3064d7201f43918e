/*
 * Declares the search page's view and presenter as subtypes of the base contract's types, so code
 * can require the search versions specifically.
 */
package com.mivarex.mira.cameralist.search.line.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListContract

/**
 * The channel search page's view and presenter; both add nothing to the base channel-list
 * contract.
 */
class SearchLineChannelListContract {
    interface View2 : BaseChannelListContract.ChannelListView

    interface Presenter : BaseChannelListContract.Presenter
}
