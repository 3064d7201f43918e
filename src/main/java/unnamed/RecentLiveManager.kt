/*
 * Supplies a fixed recent-live header row for an expandable list, built from the device home row
 * layout. bindItem ignores the item: it sets the title, icon, arrow and white click background,
 * turns off swiping and hides the status icon and divider. Tapping the row asks the listener for a
 * refresh through a nested click listener that holds the manager.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

class RecentLiveManager(private val listener: DeviceItemListener) : ExpandListViewViewHolderManager<Any?, Any?>() {

    override fun getLayoutId(): Int {
        return R.layout.line_adapter_device_home_item
    }

    override fun createViewHolder(view: View): Any {
        return DeviceHomeViewHolder(view)
    }

    override fun bindItem(holder: Any?, item: Any?, context: Context, isAlert: Boolean, filterMode: Int) {
        // The holder must be the DeviceHomeViewHolder made by createViewHolder; any other object,
        // or null, fails this cast.
        val deviceHomeViewHolder = holder as DeviceHomeViewHolder

        // Bind text
        deviceHomeViewHolder.titleText.text = context.resources.getText(R.string.recent_live)

        // Disable swipe
        deviceHomeViewHolder.swipeDragLayout.setSwipeEnable(false)

        // Hide divider
        deviceHomeViewHolder.divider.visibility = View.GONE

        // Hide status icon
        deviceHomeViewHolder.statusIcon.visibility = View.GONE

        // Add row background
        deviceHomeViewHolder.rowBackground.setBackgroundResource(R.drawable.home_recent)

        // Add expand arrow
        deviceHomeViewHolder.expandIv.setBackgroundResource(R.drawable.camera_arrow_right)

        // Add click background
        deviceHomeViewHolder.clickArea.setBackgroundColor(context.resources.getColor(R.color.white))

        // Add click listener
        deviceHomeViewHolder.clickArea.setOnClickListener(RecentLiveClickListener(this))
    }

    /**
     * Reaches the manager's private listener through the manager reference it is given.
     */
    private class RecentLiveClickListener(val holder: RecentLiveManager) : View.OnClickListener {

        override fun onClick(v: View?) {
            holder.listener.onRefreshRequested()
        }
    }
}
