/*
 * Binds a DeviceTitleItem into a DeviceTitleViewHolder. It sets the device name, a
 * default-password red dot and the sharer's name for shared devices. It also shows a
 * do-not-disturb icon chosen by the same support flags the home row uses. Clicks go through two
 * nested listener classes that hold this manager and reach its owner when tapped. The title click
 * branches on device model, and the icon click opens device info.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.adapter.manager.BaseViewHolderManager
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.home.card.adapter.holder.DeviceTitleViewHolder
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel

/**
 * context is used only to read the sharer prefix string during binding.
 */
class DeviceTitleManager(val owner: DeviceItemListener, private val context: Context) : BaseViewHolderManager<Any, BaseViewHolder>() {
    override fun getItemLayoutId(): Int {
        return R.layout.card_adapter_device_title_item
    }

    override fun onCreateViewHolder(group: ViewGroup): BaseViewHolder? {
        return DeviceTitleViewHolder(inflateItemView(group))
    }

    override fun onBindViewHolder(item: Any, holder: BaseViewHolder) {
        // Unchecked casts: other item or holder types throw ClassCastException, and each !! below
        // throws if the holder lacks that view.
        val deviceTitleItem = item as DeviceTitleItem
        val deviceTitleViewHolder = holder as DeviceTitleViewHolder

        deviceTitleViewHolder.deviceNameText!!.text = deviceTitleItem.device.deviceName

        deviceTitleViewHolder.redDotIcon!!.visibility = if (deviceTitleItem.device.isDefaultPassword) View.VISIBLE else View.GONE

        if (!deviceTitleItem.device.isOwner) {
            // Shown only when the device is shared to the user, with the account that shared it.
            val fromText = context.resources.getString(R.string.from) + deviceTitleItem.device.ownerName
            // The text is the from string followed directly by ownerName; no separator is added
            // here.
            deviceTitleViewHolder.shareFromText!!.text = fromText
            deviceTitleViewHolder.shareFromText!!.visibility = View.VISIBLE

        } else
            deviceTitleViewHolder.shareFromText!!.visibility = View.GONE

        // A new listener is built per bind and captures this item, so a reused holder reports the
        // device it currently shows.
        deviceTitleViewHolder.titleLayout!!.setOnClickListener(DeviceTitleClickListener(this, deviceTitleItem))

        if (deviceTitleItem.device is DeviceInfoEx) {
            val deviceInfo = deviceTitleItem.device as DeviceInfoEx
            //    没有免打扰功能
            if (deviceInfo.getSupportValue("support_distrub_mode") != 1 && deviceInfo.getSupportValue("support_distrub_new_mode") != 1 || !deviceInfo.isTalkSupported) {
                // Reached when neither support flag is 1 or talk is unsupported, since && binds
                // before ||.
                deviceTitleViewHolder.undisturbedIcon!!.visibility = View.GONE
            } else {
                //    有免打扰功能
                deviceTitleViewHolder.undisturbedIcon!!.visibility = View.VISIBLE
                deviceTitleViewHolder.undisturbedIcon!!.setOnClickListener(DeviceTitleDisturbListener(this, deviceTitleItem))
                //    旧接口
                if (deviceInfo.getSupportValue("support_distrub_mode") == 1) {
                    // With the older flag, isNotifyOn true shows undisturbed_off. The newer flag
                    // needs a non-null disturbModeStatus, otherwise the icon is hidden.
                    deviceTitleViewHolder.undisturbedIcon!!.setImageResource(if (deviceInfo.isNotifyOn) R.drawable.undisturbed_off else R.drawable.undisturbed_open)
                    //    新接口
                } else if (deviceInfo.disturbModeStatus != null)
                    deviceTitleViewHolder.undisturbedIcon!!.setImageResource(if (deviceInfo.isDisturbModeOpen) R.drawable.undisturbed_open else R.drawable.undisturbed_off)
                else
                    deviceTitleViewHolder.undisturbedIcon!!.visibility = View.GONE
            }
        } else
            deviceTitleViewHolder.undisturbedIcon!!.visibility = View.GONE
    }

    /**
     * Reaches owner through the manager reference it holds.
     */
    internal class DeviceTitleClickListener(private val manager: DeviceTitleManager, private val item: DeviceTitleItem) : View.OnClickListener {
        override fun onClick(v: View) {
            // EVBEZA devices go to share on a title click; every other model goes to delete.
            if (item.device.deviceModel == DeviceModel.EVBEZA)
                manager.owner.onDeviceShare(item.device)
            else
                manager.owner.onDeviceDelete(item.device)
        }
    }

    internal class DeviceTitleDisturbListener(private val manager: DeviceTitleManager, private val item: DeviceTitleItem) : View.OnClickListener {
        override fun onClick(v: View) {
            // This listener is attached only in the DeviceInfoEx branch of onBindViewHolder, which
            // this cast relies on.
            manager.owner.onDeviceInfoSelected(item.device as DeviceInfoEx)
        }
    }
}
