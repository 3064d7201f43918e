/*
 * Binds alarm host cards in a recycler list: the manager supplies the layout, creates an
 * AlarmHostViewHolder and, on bind, maps the device's online and defence state onto the label, its
 * colour, the icon and a spinner animation. Online hosts get an AlarmHostClickListener that reads
 * this manager's listener and calls onDeviceDefend, which is why listener is public.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.mivarex.mira.cameralist.home.card.adapter.holder.AlarmHostViewHolder
import com.videogo.device.DeviceInfoEx

class AlarmHostViewHolderManager(val listener: DeviceItemListener, private val context: Context) : ViewHolderManager<Any?, BaseViewHolder>() {

    override fun layoutId(): Int {
        return R.layout.card_adapter_alarm_host_item
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return AlarmHostViewHolder(inflate(parent))
    }

    /**
     * Expects itemData to be a DeviceCardItem whose device is a DeviceInfoEx; any other type fails
     * the casts with ClassCastException.
     */
    override fun bindViewHolder(itemData: Any?, holder: BaseViewHolder) {
        val baseCameraItem = itemData as DeviceCardItem
        val AlarmHostViewHolder= holder as AlarmHostViewHolder
        // Re-enabled on each bind because a reused holder may still be disabled from an earlier
        // bind of an offline host.
        AlarmHostViewHolder.icon.setEnabled(true)
        val deviceInfoEx = baseCameraItem.device as DeviceInfoEx
        if (deviceInfoEx.isOnline) {
            // Defence status 0 shows the disarmed look and stops the spinner; 1 or 2 shows the
            // defending look with a spinner; other values change none of the text, icon or
            // animation views.
            if (deviceInfoEx.defenceStatus == 0) {
                AlarmHostViewHolder.text.text = context.resources.getString(R.string.hostmsg_disarming)
                AlarmHostViewHolder.text.setTextColor(context.resources.getColor(R.color.c4))
                AlarmHostViewHolder.icon.setBackgroundResource(R.drawable.defend_disarming_selector)
                AlarmHostViewHolder.animIcon.visibility = View.GONE
                AlarmHostViewHolder.animIcon.clearAnimation()
            } else if (deviceInfoEx.defenceStatus == 1 || deviceInfoEx.defenceStatus == 2) {
                AlarmHostViewHolder.text.text = context.resources.getString(R.string.host_organizedefence)
                AlarmHostViewHolder.icon.setBackgroundResource(R.drawable.defending_selector)
                AlarmHostViewHolder.text.setTextColor(context.resources.getColor(R.color.c1))
                AlarmHostViewHolder.animIcon.visibility = View.VISIBLE
                // Setting a LinearInterpolator makes the rolling animation turn at constant speed.
                val rotate = AnimationUtils.loadAnimation(context, R.anim.rolling)
                val lin = LinearInterpolator()
                rotate.interpolator = lin
                AlarmHostViewHolder.animIcon.animation = rotate
            }
            // Only online hosts get a click listener; offline hosts have any listener left from an
            // earlier bind cleared.
            AlarmHostViewHolder.cardLayout.setOnClickListener(AlarmHostClickListener(this, deviceInfoEx))
        } else {
            AlarmHostViewHolder.text.text = context.resources.getString(R.string.offline)
            AlarmHostViewHolder.text.setTextColor(context.resources.getColor(R.color.c5))
            AlarmHostViewHolder.icon.setBackgroundResource(R.drawable.defend_offline)
            AlarmHostViewHolder.icon.setEnabled(false)
            AlarmHostViewHolder.cardLayout.setOnClickListener(null)
            AlarmHostViewHolder.animIcon.visibility = View.GONE
            AlarmHostViewHolder.animIcon.clearAnimation()
        }
    }
}
