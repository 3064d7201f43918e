/*
 * Binds pyro device cards: after the base device binding, a card tap calls onDeviceAlarm, the
 * content icon shows a fixed pyro image and the content text is hidden.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import com.mivarex.mira.cameralist.home.card.adapter.holder.BaseDeviceViewHolder

/**
 * Pyro设备item适配器
 */
class PyroDeviceManager(listener: DeviceItemListener, context: Context) :
    DeviceViewHolderManager(listener, context) {

    override fun bindDevice(deviceInfo: DeviceInfo2, holder: BaseDeviceViewHolder) {
        super.bindDevice(deviceInfo, holder)
        holder.itemLayout.setOnClickListener{ listener.onDeviceAlarm(deviceInfo) }
        holder.contextIcon.setImageResource(R.drawable.pyro_bg)
        holder.contextText.visibility = View.GONE
    }
}
