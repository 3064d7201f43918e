package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View

class DeviceActionManager(selectionChecker: ItemFilter, listener: DeviceItemListener) :
        DeviceHomeManager(selectionChecker, listener) {

    /**
     * Action-list row: status and expand icons are always hidden, and the row icon and title
     * colour are reset after the base binding so they override it.
     */
    override fun bindDeviceItem(holder: DeviceHomeViewHolder, item: DeviceInfo2, context: Context, isAlert: Boolean, filterMode: Int) {
        super.bindDeviceItem(holder, item, context, isAlert, filterMode)

        // Hide status icon
        holder.statusIcon.visibility = View.GONE

        // Hide expand icon
        holder.expandIv.visibility = View.GONE

        // Reset icon and title color
        holder.rowBackground.setBackgroundResource(item.getIconRes(true))
        holder.titleText.setTextColor(context.resources.getColor(R.color.text_black))

        // Add settings icon click listener
        holder.settingIcon.setOnClickListener { listener.onDeviceShare(item) }

        // Add click listener
        holder.clickArea.setOnClickListener { listener.onDeviceAlarm(item) }
    }
}
