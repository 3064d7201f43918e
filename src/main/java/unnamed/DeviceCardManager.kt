/*
 * Abstract base binding for device pad cards. It sets the name, resets the offline, mark and share
 * views, and then shows offline, sharing, PTZ, default-password and do-not-disturb state from the
 * device. PTZ, disturb-icon and delete taps are wired to the listener. Subclasses choose the
 * holder type, which must be a BaseDeviceViewHolder.
 */
package unnamed


import com.mivarex.mira.R
import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.mivarex.mira.cameralist.home.pad.adapter.holder.BaseDeviceViewHolder
import com.mivarex.mira.cameralist.home.pad.adapter.manager.BasePadHolderManager
import com.videogo.device.DeviceInfoEx

abstract class DeviceCardManager<VH: BaseDeviceViewHolder>(protected val context: Context, val listener: DeviceItemListener): BasePadHolderManager<DeviceInfo2, VH>() {

    @SuppressLint("SetTextI18n")
    override fun bindHolder(item: DeviceInfo2, holder: VH) {
        super.bindHolder(item, holder)
        // Bind text
        holder.nameText.text = item.deviceName
        // Hide offline, mark and share views
        holder.offlineText.visibility = View.GONE
        holder.markIcon.visibility = View.GONE
        // The share text is made INVISIBLE rather than GONE, so it keeps its space when the device
        // is not shared.
        holder.shareText.visibility = View.INVISIBLE
        // Show offline text
        if (!item.isOnline) {
            holder.offlineText.text = context.getString(R.string.offline)
            holder.offlineText.visibility = View.VISIBLE
        }
        // Show sharing text
        if (item.isShared) {
            holder.shareText.visibility = View.VISIBLE
            // The text is the localized prefix followed directly by the owner name, with no
            // separator; the SuppressLint on this method covers this concatenation.
            holder.shareText.text = context.getString(R.string.message_come_from_tip) + item.ownerName
        }

        // Show ptz
        if (item.isPtzSupported) {
            holder.ptzButton.visibility = View.VISIBLE
            holder.ptzButton.setOnClickListener { listener.onDeviceLink(item) }
        } else {
            holder.ptzButton.visibility = View.GONE
            // Clearing the listener means a holder bound earlier to a PTZ device does not keep
            // that device's link action.
            holder.ptzButton.setOnClickListener(null)
        }

        // Show default pwd icon
        if (item.isDefaultPassword) {
            holder.defaultPasswordIcon.visibility = View.VISIBLE
        } else {
            holder.defaultPasswordIcon.visibility = View.GONE
        }

        // Show undisturbed mode
        if (item is DeviceInfoEx && (item.getSupportValue("support_distrub_mode") == 1 || item.getSupportValue("support_distrub_new_mode") == 1)
            && item.isOnline) {
            holder.disturbIcon.visibility = View.VISIBLE
            // The older mode flag takes priority when both flags are 1, and its icon follows
            // switchState, with 1 showing the off drawable. The newer mode needs switchInfoList
            // and follows isAlarmNotifyOn. Without that list the icon is hidden again, although
            // its click listener below is still set.
            if (item.getSupportValue("support_distrub_mode") == 1) {
                holder.disturbIcon.setImageResource(if (item.switchState == 1) R.drawable.undisturbed_off else R.drawable.undisturbed_open)
            } else if (item.switchInfoList != null) {
                holder.disturbIcon.setImageResource(if (item.isAlarmNotifyOn) R.drawable.pad_undisturbed_open else R.drawable.pad_undisturbed_off)
            } else {
                holder.disturbIcon.visibility = View.GONE
            }

            // Add click listener
            holder.disturbIcon.setOnClickListener { listener.onDeviceInfoSelected(item) }
        } else {
            holder.disturbIcon.visibility = View.GONE
        }

        // Add delete listener
        holder.deleteButton.setOnClickListener { listener.onDeviceDelete(item) }
    }
}
