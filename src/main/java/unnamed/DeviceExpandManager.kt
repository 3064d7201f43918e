/*
 * Binds a device header row in an expandable list: the manager creates an ExpandListViewHolder and
 * fills title, colour, arrow, status line and expand toggle from a DeviceInfo2. A tap on the
 * toggle reports the row position and its expand state to listener.onExpandStateChanged, leaving
 * the new state to the listener.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

open class DeviceExpandManager<VH : ExpandListViewHolder?>(val listener: DeviceItemListener) : ExpandListViewViewHolderManager<VH, DeviceInfo2?>() {

    override fun wrapViewHolder(view: View?): Any? {
        return createViewHolder(view)
    }

    override fun getLayoutId(): Int {
       return R.layout.line_adapter_base_device_item
    }

    override fun createViewHolder(view: View?): VH {
        // Unchecked cast; subclasses with a different VH must override this.
        return ExpandListViewHolder(view) as VH
    }

    override fun bindItem(
            viewHolder: VH, device: DeviceInfo2?, context: Context?, expand: Boolean,
            position: Int
    ) {
        // Both viewHolder and device are force-unwrapped, so a null holder or item throws
        // NullPointerException.
        val expandItem = viewHolder!!.expandIv
        // The toggle shows when deviceType is above 1; then, if the device is not upgradable and
        // statusCode is above 1, it shows when deviceType is above 0. E.g. deviceType 1,
        // statusCode 2, not upgradable: first INVISIBLE, then VISIBLE.
        expandItem.visibility = if (device!!.deviceType > 1) View.VISIBLE else View.INVISIBLE
        expandItem.setBackgroundResource(if (expand) R.drawable.camera_arrow_up else R.drawable.camera_arrow_down)
        if (!device.isUpgradable && device.statusCode > 1) {
            expandItem.visibility = if (device.deviceType > 0) View.VISIBLE else View.INVISIBLE
        }
        viewHolder.headerLayout.setBackgroundColor(context!!.resources.getColor(R.color.white))
        viewHolder.titleText.text = device.deviceName
        viewHolder.titleText.setTextColor(
                context.resources.getColor(
                        if (device.isTalkSupported) R.color.text_black else R.color.c5
                )
        )
        // The arrow drawable is whatever setDisplayMode returns for the talk-supported flag.
        viewHolder.arrowIcon.setBackgroundResource(
                device.setDisplayMode(device.isTalkSupported)
        )
        // Hidden first because holders are reused; the later blocks may show it again, and the
        // share-from block wins when both apply.
        viewHolder.statusText.visibility = View.GONE
        if (device.isEncryptedDevice && device.statusCode == 1) {
            viewHolder.statusText.setText(R.string.sharing)
            viewHolder.statusText.visibility = View.VISIBLE
        }
        if (!device.isOwner && !TextUtils.isEmpty(device.ownerName)) {
            viewHolder.statusText.text = context.resources.getText(R.string.message_come_from_tip)
                    .toString() + device.ownerName
            viewHolder.statusText.visibility = View.VISIBLE
        }
        expandItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Sends the expand value captured at bind time, not one read when the click
                // happens.
                listener.onExpandStateChanged(position, expand)
            }
        })
    }
}
