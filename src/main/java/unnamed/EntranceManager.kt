/*
 * Binds access-control device cards from the device's extStatus. An online device shows a loading,
 * ready or failed layout, chosen by cardDoorStatus, and an offline device shows an offline label.
 * Each handled state sets the visibility of all three layouts so only one shows, and attaches that
 * state's click handlers to the listener.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.mivarex.mira.cameralist.home.card.adapter.holder.EntranceViewHolder
import com.videogo.device.DeviceInfoEx

/**
 * 门禁设备item适配器
 */
class EntranceManager(
    private val listener: DeviceItemListener,
    private val context: Context
) : ViewHolderManager<Any, BaseViewHolder>() {

    override fun layoutId(): Int {
        return R.layout.card_adapter_entrance_item
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return EntranceViewHolder(inflate(parent))
    }

    /**
     * The model must be a DeviceSwipeItem with a DeviceInfoEx device. When extStatus is null, nothing is
     * rebound, so a recycled view keeps its earlier state.
     */
    override fun bindViewHolder(model: Any, holder: BaseViewHolder) {
        val listModel = model as DeviceSwipeItem
        val entranceHolder = holder as EntranceViewHolder
        val deviceInfoEx = listModel.device as DeviceInfoEx

        if (deviceInfoEx.extStatus != null) {
            // When isOnline is false, the card shows the offline branch; door and lock status are read
            // only when it is true.
            if (deviceInfoEx.isOnline) {
                val doorStatus = deviceInfoEx.extStatus.cardDoorStatus
                val lockStatus = deviceInfoEx.extStatus.lockStatus
                // The operate icon is made visible for every online state, which undoes the GONE
                // set by the offline branch on a recycled view.
                entranceHolder.doorOperateIcon.visibility = View.VISIBLE
                // Status 0 shows loading, 1 shows the ready controls and 2 shows the failure
                // layout; any other value leaves the views as they were.
                when (doorStatus) {
                    0 -> {
                        entranceHolder.loadingLayout.visibility = View.VISIBLE
                        entranceHolder.operateLayout.visibility = View.INVISIBLE
                        entranceHolder.failLayout.visibility = View.GONE
                    }
                    1 -> {
                        entranceHolder.loadingLayout.visibility = View.GONE
                        entranceHolder.operateLayout.visibility = View.VISIBLE
                        entranceHolder.failLayout.visibility = View.GONE
                        // A lockStatus of 1 shows the closed text; any other value, including 0,
                        // shows open.
                        if (lockStatus == 1) {
                            entranceHolder.doorStatusText.setText(R.string.acs_door_state_close)
                        } else {
                            entranceHolder.doorStatusText.setText(R.string.acs_door_state_open)
                        }
                        // Setting c4 here restores the text colour after an earlier offline bind
                        // had set c5 on the same view.
                        entranceHolder.doorStatusText.setTextColor(context.resources.getColor(R.color.c4))
                        entranceHolder.doorStatusIcon.setBackgroundResource(R.drawable.home_closedoor)
                        // In this state the operate icon calls onDeviceUpgrade and the operate
                        // layout calls onDeviceRename, both with the same device.
                        entranceHolder.doorOperateIcon.setOnClickListener { listener.onDeviceUpgrade(deviceInfoEx) }
                        entranceHolder.operateLayout.setOnClickListener { listener.onDeviceRename(deviceInfoEx) }
                    }
                    2 -> {
                        entranceHolder.loadingLayout.visibility = View.GONE
                        entranceHolder.operateLayout.visibility = View.INVISIBLE
                        entranceHolder.failLayout.visibility = View.VISIBLE
                        // Tapping the failure layout calls onDeviceDetail for this device.
                        entranceHolder.failLayout.setOnClickListener { listener.onDeviceDetail(deviceInfoEx) }
                    }
                    else -> {}
                }
            } else {
                // Offline still shows the operate layout, but with the offline icon, the c5
                // colour, the offline text and no operate icon, so only the layout's rename click
                // remains.
                entranceHolder.loadingLayout.visibility = View.GONE
                entranceHolder.operateLayout.visibility = View.VISIBLE
                entranceHolder.failLayout.visibility = View.GONE
                entranceHolder.doorStatusIcon.setBackgroundResource(R.drawable.home_closedoor_office)
                entranceHolder.doorStatusText.setTextColor(context.resources.getColor(R.color.c5))
                entranceHolder.doorOperateIcon.visibility = View.GONE
                entranceHolder.doorStatusText.text = context.getText(R.string.offline)
                entranceHolder.operateLayout.setOnClickListener { listener.onDeviceRename(deviceInfoEx) }
            }
        }
    }
}
