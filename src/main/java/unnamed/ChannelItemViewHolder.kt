/*
 * Looks up the four views of a channel row once, when the holder is built, so each bind reuses
 * them instead of searching the view tree again.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R

/**
 * Views of a channel row of the expandable channel lists (line_adapter_channel_item).
 */
open class ChannelItemViewHolder(val itemView: View) {
    val rootLayout: ViewGroup = itemView.findViewById(R.id.channel_root_layout)
    val nameText: TextView = itemView.findViewById(R.id.channel_name_tv)
    val statusText: TextView = itemView.findViewById(R.id.channel_status_tv)
    val checkIcon: ImageView = itemView.findViewById(R.id.channel_check_iv)
}
