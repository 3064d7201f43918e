/*
 * Adapter for the ring page that reports no position as selected and forces every LivePlayView
 * player out of small mode. This happens both when a holder is prepared and again each time it is
 * attached to the window.
 */
package com.mivarex.mira.liveplay.ring.page

import android.content.Context
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.RecyclerView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.base.page.LivePlayAdapter

class RingLivePlayAdapter(context: Context): LivePlayAdapter(context) {

    override fun isSelectedAt(position: Int): Boolean {
        return false
    }

    /**
     * Binding is routed through prepareHolder, assuming every holder here is the adapter's
     * ViewHolder.
     */
    override fun bindPlayerHolder(holder: ExViewHolder) {
        prepareHolder(holder as ViewHolder)
    }

    /**
     * Attach events go to onHolderAttached, so the full-size mode is applied again whenever a
     * recycled holder comes back on screen.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        onHolderAttached(holder as ViewHolder)
    }

    override fun onHolderAttached(holder: ViewHolder) {
        super.onHolderAttached(holder)
        if (holder.playerView is LivePlayView) {
            (holder.playerView as LivePlayView).setSmallMode(false)
        }
    }

    override fun prepareHolder(holder: ViewHolder) {
        super.prepareHolder(holder)
        if (holder.playerView is LivePlayView) {
            (holder.playerView as LivePlayView).setSmallMode(false)
        }
    }
}
