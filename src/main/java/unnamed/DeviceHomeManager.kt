/*
 * Binds one device row of the home list into a DeviceHomeViewHolder and wires its swipe menu. The
 * base-class entry points onCreateHolder and createViewHolder lead to createHolder, and
 * onBindHolder and bindItem lead to bindDeviceItem. Each bind first resets the holder's widgets to
 * defaults. It then sets the background, red dot, share icon, do-not-disturb icon and channel
 * status from the device. Finally it installs click and swipe listeners that report to the
 * DeviceItemListener. Subclasses override bindDeviceItem, call it first and then adjust
 * extStatusText or the swipe listener.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import android.widget.AbsListView
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.device.DeviceInfoEx
import com.videogo.widget.SwipeDragLayout

/**
 * selectionChecker is asked on every bind whether the row gets the highlighted background.
 */
open class DeviceHomeManager(private val selectionChecker: ItemFilter, listener: DeviceItemListener) : DeviceExpandManager<ExpandListViewHolder>(listener) {

    override fun getLayoutId(): Int {
        return R.layout.line_adapter_device_home_item
    }

    public override fun createViewHolder(view: View?): ExpandListViewHolder {
        // The !! makes a null view throw NullPointerException instead of building a holder.
        return createHolder(view!!)
    }

    override fun onCreateHolder(view: View): Any? {
        return createHolder(view)
    }

    private fun createHolder(view: View): DeviceHomeViewHolder {
        return DeviceHomeViewHolder(view)
    }

    override fun onBindHolder(holder: Any, item: Any, context: Context, selected: Boolean, position: Int) {
        // Unchecked casts: any other holder or item type throws ClassCastException.
        bindDeviceItem(holder as DeviceHomeViewHolder, item as DeviceInfo2, context, selected, position)
    }

    public override fun bindItem(holder: ExpandListViewHolder, device: DeviceInfo2?, context: Context?, selected: Boolean, position: Int) {
        // A null device or context throws at the !!; non-null calls take the same path as
        // onBindHolder.
        bindDeviceItem(holder as DeviceHomeViewHolder, device!!, context!!, selected, position)
    }

    open fun bindDeviceItem(holder: DeviceHomeViewHolder, device: DeviceInfo2, context: Context, selected: Boolean, position: Int) {
        // Calls the parent's bindItem, not this class's override, so binding does not loop back
        // into bindDeviceItem.
        super.bindItem(holder, device, context, selected, position)

        val itemLayout = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT)
        holder.swipeDragLayout.layoutParams = itemLayout
        // These resets run on every bind so a reused holder does not keep the previous device's
        // icons or status listener; later steps turn on only what this device needs.
        holder.extStatusText.visibility = View.GONE
        holder.favouriteIcon.visibility = View.VISIBLE

        holder.statusIcon.setOnClickListener(null)
        holder.statusIcon.visibility = View.GONE
        holder.cameraProgress.visibility = View.GONE
        holder.statusProgress.visibility = View.GONE

        // Background is c9 when selectionChecker accepts the device and white otherwise.
        holder.swipeClickLayout.visibility = View.VISIBLE
        holder.swipeDragLayout.setSwipeEnable(true)
        holder.undisturbedIcon.visibility = View.GONE
        //设备背景颜色
        holder.rootLayout.setBackgroundColor(context.resources.getColor(if (selectionChecker.acceptDevice(device)) R.color.c9 else R.color.white))
        // The red dot is shown only while isDefaultPassword is true.
        holder.redDotIcon.visibility = if (device.isDefaultPassword) View.VISIBLE else View.GONE

        //设置分享click监听器
        if (device.isPtzSupported) {
            // The share icon appears only when isPtzSupported is true. Its tap closes the swipe
            // menu, logs an event and calls onDeviceLink.
            holder.shareIcon.visibility = View.VISIBLE
            holder.shareIcon.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    holder.swipeDragLayout.closeMenu(false)
                    val logEvent = LogEvent(100035)
                    OblatixLog.log(logEvent)
                    listener.onDeviceLink(device)
                }

            })
        } else {
            holder.shareIcon.visibility = View.GONE
        }

        if (device is DeviceInfoEx) {
            val deviceInfo = device as DeviceInfoEx
            // && binds tighter than ||, so the icon is hidden when neither support flag equals 1
            // or when talk is unsupported. Example: support_distrub_mode 0,
            // support_distrub_new_mode 1 and talk supported lead to the visible branch.
            if (deviceInfo.getSupportValue("support_distrub_mode") != 1 && deviceInfo.getSupportValue("support_distrub_new_mode") != 1 || !deviceInfo.isTalkSupported) {
                holder.undisturbedIcon.visibility = View.GONE
            } else {
                holder.undisturbedIcon.visibility = View.VISIBLE
                // The older flag wins when both equal 1, and under it isNotifyOn true shows
                // undisturbed_off. The newer flag needs a non-null disturbModeStatus; otherwise
                // the icon is hidden again.
                if (deviceInfo.getSupportValue("support_distrub_mode") == 1) {
                    holder.undisturbedIcon.setImageResource(if (deviceInfo.isNotifyOn) R.drawable.undisturbed_off else R.drawable.undisturbed_open)
                } else if (deviceInfo.disturbModeStatus != null) {
                    holder.undisturbedIcon.setImageResource(if (deviceInfo.isDisturbModeOpen) R.drawable.undisturbed_open else R.drawable.undisturbed_off)
                } else {
                    holder.undisturbedIcon.visibility = View.GONE
                }
                holder.undisturbedIcon.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener.onDeviceInfoSelected(device as DeviceInfoEx)
                    }
                })
            }
        } else
            holder.undisturbedIcon.visibility = View.GONE

        // Runs only for deviceType 0 or below, and the first matching branch wins. A statusCode of
        // 0 or 1 leaves the reset state. Example: statusCode 3 with defaultChannel 2 shows the
        // spinner. defaultChannel 1 shows the failure icon, whose tap calls onChannelNotLinked.
        // Unlisted values keep the reset defaults.
        if (device.deviceType <= 0) {
            when {
                device.statusCode <= 1 -> {}
                device.defaultChannel == 2 -> {
                    holder.statusIcon.visibility = View.GONE
                    holder.cameraProgress.visibility = View.VISIBLE
                }
                device.defaultChannel == 1 -> {
                    holder.statusIcon.visibility = View.VISIBLE
                    holder.cameraProgress.visibility = View.GONE
                    holder.statusIcon.setBackgroundResource(R.drawable.camera_getchannelfail_selector)
                    holder.statusIcon.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            listener.onChannelNotLinked(device)

                        }
                    })
                }
                device.defaultChannel == 0 -> {
                    holder.statusIcon.visibility = View.GONE
                    holder.cameraProgress.visibility = View.GONE
                }
                device.defaultChannel == -1 && !device.isUpgradable && !device.isPasswordEnabled -> holder.statusIcon.visibility = View.GONE
            }
        }





        // Tapping closes the swipe menu, logs an event and calls onDeviceDelete for this device.
        holder.settingIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                holder.swipeDragLayout.closeMenu(false)
                val logEvent = LogEvent(100036)
                OblatixLog.log(logEvent)
                listener.onDeviceDelete(device)
            }
        })

        // Swiping only logs an event; tapping the row calls onDeviceSettings.
        // DeviceHomeAlarmManager replaces this listener after calling super.
        holder.swipeDragLayout.swipeListener = object :SwipeDragLayout.OnSwipeListener{
            override fun onSwipe() {
                val event: LogEvent
                event = LogEvent(100018)
                OblatixLog.log(event)
            }

            override fun onClick(swipLayout: SwipeDragLayout?) {
                listener.onDeviceSettings( device)
            }

        }
    }
}
