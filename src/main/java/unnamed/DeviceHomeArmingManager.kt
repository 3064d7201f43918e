/*
 * Adds a tappable arm or disarm indicator to the home device row after the base binding. For
 * private accounts, tapping extStatusText stores the device serial number as LocalInfo's loginName
 * and then asks the listener to defend the device. Other accounts see a hint toast. The indicator
 * stays visible only for talk-supported devices the user does not own.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import com.videogo.device.DeviceInfoEx
import com.videogo.util.Utils

class DeviceHomeArmingManager(selectionChecker: ItemFilter, listener: DeviceItemListener) : DeviceHomeManager(selectionChecker, listener) {

    override fun bindDeviceItem(holder: DeviceHomeViewHolder, device: DeviceInfo2, context: Context, selected: Boolean, position: Int) {
        super.bindDeviceItem(holder, device, context, selected, position)
        holder.extStatusText.visibility = View.VISIBLE

        holder.extStatusText.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                    if(AccountTypeHelper.isPrivateAccount){
                        LocalInfo.getInstance().loginName=(device as DeviceInfoEx).serialNumber
                        listener.onDeviceDefend(device)
                    }else{
                        Utils.showToast(context,context.resources.getString(R.string.defence_hint_terminal))
                    }

            }

        })

        val deviceInfoEx = device as DeviceInfoEx

        // Owned devices hide the indicator; for shared talk-supported devices, defenceState 0
        // picks the disarming selector.
        if (deviceInfoEx.isTalkSupported && !deviceInfoEx.isOwner) {
            holder.extStatusText.setBackgroundResource(if (deviceInfoEx.defenceState == 0) R.drawable.host_alarm_disarming_selector else R.drawable.host_alarm_defensive_selector)

        } else
            holder.extStatusText.visibility = View.GONE
    }

}
