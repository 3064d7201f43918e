/*
 * Binds doorbell cards on top of the multi-channel device binding. The state text is always hidden
 * and the state icon always shown, with the online flag choosing between the online and offline
 * doorbell images.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View

import com.mivarex.mira.cameralist.home.pad.adapter.holder.MultiChannelDeviceViewHolder

class DoorbellManager(context: Context, listener: DeviceItemListener) : MultiChannelDeviceManager(context, listener) {

    override fun bindHolder(item: DeviceInfo2, holder: MultiChannelDeviceViewHolder) {
        super.bindHolder(item, holder)
        holder.stateText.visibility = View.GONE
        holder.stateIcon.visibility = View.VISIBLE
        if (item.isOnline) {
            holder.stateIcon.setImageResource(R.drawable.pad_home_doorbell_online)
        } else {
            holder.stateIcon.setImageResource(R.drawable.pad_home_doorbell_offline)
        }
    }
}
