package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.mivarex.mira.cameralist.home.card.adapter.holder.AlarmHostViewHolder
import com.videogo.device.DeviceInfoEx

/**
 * Binds alarm-host cards; items must be DeviceCardItem objects whose device is a DeviceInfoEx.
 */
class AlarmHostViewHolderManager(val listener: DeviceItemListener, private val context: Context) : ViewHolderManager<Any?, BaseViewHolder>() {

    override fun getLayoutId(): Int {
        return AppResources3.LayoutRes.card_adapter_alarm_host_item
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        return AlarmHostViewHolder(createItemView(parent))
    }

    override fun onBindViewHolder(itemData: Any?, holder: BaseViewHolder) {
        val baseCameraItem = itemData as DeviceCardItem
        val AlarmHostViewHolder= holder as AlarmHostViewHolder
        // Re-enabled on every bind because the offline branch disables it.
        AlarmHostViewHolder.icon.setEnabled(true)
        val deviceInfoEx = baseCameraItem.device as DeviceInfoEx
        if (deviceInfoEx.isTalkSupported) {
            // Any defenceStatus other than 0, 1 or 2 leaves the text, icon and animation from the
            // previous bind on a reused holder.
            if (deviceInfoEx.defenceStatus == 0) {
                AlarmHostViewHolder.text.text = context.resources.getString(AppResources3.StringRes.hostmsg_disarming)
                AlarmHostViewHolder.text.setTextColor(context.resources.getColor(AppResources3.ColorRes.c4))
                AlarmHostViewHolder.icon.setBackgroundResource(AppResources3.DrawableRes.defend_disarming_selector)
                AlarmHostViewHolder.animIcon.visibility = View.GONE
                AlarmHostViewHolder.animIcon.clearAnimation()
            } else if (deviceInfoEx.defenceStatus == 1 || deviceInfoEx.defenceStatus == 2) {
                AlarmHostViewHolder.text.text = context.resources.getString(AppResources3.StringRes.host_organizedefence)
                AlarmHostViewHolder.icon.setBackgroundResource(AppResources3.DrawableRes.defending_selector)
                AlarmHostViewHolder.text.setTextColor(context.resources.getColor(AppResources3.ColorRes.c1))
                AlarmHostViewHolder.animIcon.visibility = View.VISIBLE
                val rotate = AnimationUtils.loadAnimation(context, AppResources3.AnimRes.rolling)
                val lin = LinearInterpolator()
                rotate.interpolator = lin
                AlarmHostViewHolder.animIcon.animation = rotate
            }
            // Only online hosts get a click listener; offline hosts keep any listener left from an
            // earlier bind.
            AlarmHostViewHolder.cardLayout.setOnClickListener(AlarmHostClickListener(this, deviceInfoEx))
        } else {
            AlarmHostViewHolder.text.text = context.resources.getString(AppResources3.StringRes.offline)
            AlarmHostViewHolder.text.setTextColor(context.resources.getColor(AppResources3.ColorRes.c5))
            AlarmHostViewHolder.icon.setBackgroundResource(AppResources3.DrawableRes.defend_offline)
            AlarmHostViewHolder.icon.setEnabled(false)
            AlarmHostViewHolder.animIcon.visibility = View.GONE
            AlarmHostViewHolder.animIcon.clearAnimation()
        }
    }
}
