/*
 * Extends the home device row binding with an arm or disarm indicator and replaces the swipe row's
 * tap action. It runs the base binding first, then shows extStatusText only for talk-supported
 * devices. It then installs a new swipe listener. For private accounts, tapping the row asks the
 * listener to defend the device; other accounts see a hint toast.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.device.DeviceInfoEx
import com.videogo.util.Utils
import com.videogo.widget.SwipeDragLayout

class DeviceHomeAlarmManager(selectionChecker: ItemFilter, listener: DeviceItemListener) : DeviceHomeManager(selectionChecker, listener) {

    override fun bindDeviceItem(holder: DeviceHomeViewHolder, device: DeviceInfo2, context: Context, selected: Boolean, position: Int) {
        super.bindDeviceItem(holder, device, context, selected, position)
        holder.extStatusText.visibility = View.VISIBLE

        // Unchecked cast: a device that is not a DeviceInfoEx throws ClassCastException here.
        val deviceInfoEx = device as DeviceInfoEx

        if (deviceInfoEx.isTalkSupported)
            // defenceState 0 picks the disarming selector; any other value, for example 1, picks
            // the defensive one.
            holder.extStatusText.setBackgroundResource(if (deviceInfoEx.defenceState == 0) R.drawable.host_alarm_disarming_selector else R.drawable.host_alarm_defensive_selector)
        else
            holder.extStatusText.visibility = View.GONE

        // Must run after super.bindDeviceItem, because it replaces the base listener whose tap
        // opens settings.
        holder.swipeDragLayout.swipeListener =object : SwipeDragLayout.OnSwipeListener{
            override fun onSwipe() {
                val event: LogEvent
                event = LogEvent(100018)
                OblatixLog.log(event)
            }

            override fun onClick(swipLayout: SwipeDragLayout?) {
                if(AccountTypeHelper.isPrivateAccount){
                    listener.onDeviceDefend(device)
                }else{
                    Utils.showToast(context,context.resources.getString(R.string.defence_hint_terminal))
                }
            }

        }
    }
}
