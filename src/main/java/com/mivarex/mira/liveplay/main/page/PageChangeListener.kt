/*
 * Recomputes the operation bar's visibility each time the live play layout moves to another page.
 */
package com.mivarex.mira.liveplay.main.page

import com.mivarex.mira.liveplay.base.page.LivePlayLayout

class PageChangeListener(private val fragment: MainLivePlayFragment) : LivePlayLayout.OnPageChangeListener {
    override fun onPageChanged(pageIndex: Int) {
        fragment.updateOperationBarVisibility()
    }
}
