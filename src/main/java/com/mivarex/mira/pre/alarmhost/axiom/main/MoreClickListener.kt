/*
 * Forwards a tap on the more button to the adapter's onMoreClick callback.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.view.View

internal class MoreClickListener(private val adapter: AxiomMainNewAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener.onMoreClick()
    }
}
