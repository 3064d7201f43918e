/*
 * Adds door-device state to a home list row after the base binding. For a DeviceInfoEx that has
 * extended status, it may show the expand arrow and picks a progress spinner or a status icon from
 * the card door status. It also installs a swipe listener that logs swipes and routes row taps.
 * Items that are not DeviceInfoEx, or that lack extended status, get only the base binding.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.device.DeviceInfoEx
import com.videogo.widget.SwipeDragLayout

class DeviceDoorItemManager(selectionChecker: ItemFilter, listener: DeviceItemListener) :
        DeviceHomeManager(selectionChecker, listener) {

    override fun bindDeviceItem(holder: DeviceHomeViewHolder, item: DeviceInfo2, context: Context, isAlert: Boolean, filter: Int) {
        super.bindDeviceItem(holder, item, context, isAlert, filter)
        if (item is DeviceInfoEx && item.deviceExtStatus != null) {

            // Show the expand icon when there are sub items
            if (item.cameraInfoList != null && item.cameraInfoList.size > 0) {
                // The arrow is only made visible here, when cameraInfoList has entries; this
                // method does not hide it.
                holder.expandIv.visibility = View.VISIBLE
            }

            // Bind door status
            if (item.isOnline) {
                val doorbellSwitch = item.deviceExtStatus.lockStatus
                // cardDoorStatus 0 shows the progress spinner. A value of 1 shows a lock control
                // for devices that are not shared, in closed-door style when lockStatus is 1. A
                // value of 2 shows a channel-fetch failure icon that opens device details. Any
                // other value leaves both views as they were.
                when (item.deviceExtStatus.cardDoorStatus) {
                    0 -> {
                        holder.statusProgress.visibility = View.VISIBLE
                        holder.statusIcon.visibility = View.GONE
                    }
                    1 -> {
                        holder.statusProgress.visibility = View.GONE
                        // Shared devices get no lock control; only the progress spinner is hidden
                        // for them.
                        if (item.isShared) {
                            holder.statusIcon.visibility = View.GONE
                        } else {
                            holder.statusIcon.visibility = View.VISIBLE
                            if (doorbellSwitch == 1) {
                                holder.statusIcon.setBackgroundResource(R.drawable.closedoor_list_selector)
                            } else {
                                holder.statusIcon.setBackgroundResource(R.drawable.opendoor_list_selector)
                            }
                            holder.statusIcon.setOnClickListener {
                                listener.onDeviceRename(item)
                            }
                        }
                    }
                    2 -> {
                        holder.statusProgress.visibility = View.GONE
                        holder.statusIcon.visibility = View.VISIBLE
                        holder.statusIcon.setBackgroundResource(R.drawable.camera_getchannelfail_selector)
                        holder.statusIcon.setOnClickListener { listener.onDeviceDetail(item) }
                    }
                    else -> {
                    }
                }
            } else {
                holder.statusProgress.visibility = View.GONE
                holder.statusIcon.visibility = View.GONE
            }

            // Swipe layout callbacks
            holder.swipeDragLayout.swipeListener = object : SwipeDragLayout.OnSwipeListener {

                override fun onSwipe() {
                    OblatixLog.log(LogEvent(100018))
                }

                // When the device has channels, an online device opens settings and an offline
                // device that is not shared goes to rename. With no channels, a device that is not
                // shared goes to rename. Shared devices that are offline or have no channels do
                // nothing.
                override fun onClick(view: SwipeDragLayout?) {
                    if (item.channels.size > 0) {
                        if (item.isOnline) {
                            listener.onDeviceSettings(item)
                        } else if (!item.isShared) {
                            listener.onDeviceRename(item)
                        }
                    } else if (!item.isShared) {
                        listener.onDeviceRename(item)
                    }
                }
            }
        }
    }

}
