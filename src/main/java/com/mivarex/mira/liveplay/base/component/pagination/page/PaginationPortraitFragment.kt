/*
 * Fills one text with the live fragment's current page and page count when the view is created;
 * nothing in this class updates it afterwards.
 */
package com.mivarex.mira.liveplay.base.component.pagination.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.component.base.page.ComponentFragment

/**
 * The page indicator of the live view in portrait: "page / pages" of the play-window grid, shown a
 * few seconds after the page or the window mode changes (PaginationComponent).
 */
class PaginationPortraitFragment : ComponentFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pagination_portrait_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the live fragment the layout's own text stays.
        val live = getLivePlayFragment() ?: return
        // The index is 0-based, so 1 is added; the count is raised to at least 1, so an empty grid
        // with index 0 passes 1 and 1.
        view.findViewById<TextView>(R.id.pagination_text).text =
            getString(R.string.live_pagination, live.pageIndex + 1, Math.max(1, live.pageCount))
    }
}
