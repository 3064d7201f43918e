/*
 * Shows the selected player's stream flow in megabytes. A self-reposting runnable on the inherited
 * handler redraws it from view creation until the view is destroyed.
 */
package com.mivarex.mira.liveplay.main.component.traffic.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.util.StringUtils
import unnamed.TitleFragment

/**
 * Traffic page of the main live view (TrafficComponent2): the data the selected camera's stream
 * has brought so far (the player's stream flow), read again every second while the page shows.
 */
abstract class TrafficFragment : TitleFragment() {
    private val update = object : Runnable {
        override fun run() {
            showTraffic()
            // Reposts itself every 1000 ms; only removeCallbacks in onDestroyView ends the loop.
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.traffic_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Run directly, so the first value shows at once and the loop starts.
        update.run()
    }

    override fun onDestroyView() {
        handler.removeCallbacks(update)
        super.onDestroyView()
    }

    private fun showTraffic() {
        val text = view?.findViewById<TextView>(R.id.traffic_text) ?: return
        val bytes = pageView?.getPlayerManager()?.streamFlow ?: 0L
        // Bytes to megabytes: 5,242,880 bytes give 5.0; with no page view or player the flow
        // counts as 0.
        text.text = StringUtils.formatFlow(context, bytes / (1024.0 * 1024.0))
    }
}
