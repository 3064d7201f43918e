/*
 * Binds a CameraGroup row into the same home-item layout and DeviceHomeViewHolder used for
 * devices, restyled as a group entry. Each bind sets fixed visuals: white background, no red dot,
 * hidden expand and extra icons, the favourite icon, a right-arrow status icon and the group name
 * in c4. In the swipe menu, the share icon appears only for private accounts and calls
 * onGroupDelete. The setting icon calls onGroupEdit. Tapping the row logs an event and calls
 * onGroupSelected. The nested listener classes hold this manager so they can reach owner when
 * tapped.
 */
package unnamed


import com.mivarex.mira.R
import android.content.Context
import android.view.View
import android.widget.AbsListView
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import com.videogo.widget.SwipeDragLayout

class ExpandDeviceHomeManager(val owner: DeviceItemListener) : ExpandListViewViewHolderManager<Any?, Any?>() {
    override fun getLayoutId(): Int {
        return R.layout.line_adapter_device_home_item
    }

    override fun onCreateHolder(view: View): Any? {
        return DeviceHomeViewHolder(view)
    }

    override fun onBindHolder(holder: Any, cameraGroup: Any, context: Context, selected: Boolean, position: Int) {
        val expandHolder = holder as DeviceHomeViewHolder
        // Only CameraGroup items are expected; anything else throws ClassCastException.
        val group = cameraGroup as CameraGroup

        // 设备列表item样式
        val itemLayout = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
        expandHolder.swipeDragLayout.layoutParams = itemLayout
        expandHolder.redDotIcon.visibility = View.GONE
        expandHolder.rootLayout.setBackgroundColor(context.resources.getColor(R.color.white))

        expandHolder.expandIv.visibility = View.GONE

        expandHolder.favouriteIcon.setBackgroundResource(R.drawable.home_favourite)
        expandHolder.favouriteIcon.visibility = View.VISIBLE
        expandHolder.extStatusText.visibility = View.GONE
        expandHolder.cameraProgress.visibility = View.GONE
        expandHolder.statusIcon.visibility = View.VISIBLE
        expandHolder.statusIcon.setBackgroundResource(R.drawable.camera_arrow_right)

        expandHolder.groupNameText.setTextColor(context.resources.getColor(R.color.c4)) // 群组颜色特殊处理
        // TextView.setTextSize(float) takes scaled pixels, so this is 14sp.
        expandHolder.groupNameText.textSize = 14f

        expandHolder.extraIcon.visibility = View.GONE
        expandHolder.groupNameText.visibility = View.VISIBLE
        expandHolder.groupNameText.text = group.name

        expandHolder.swipeDragLayout.setSwipeEnable(true)
        expandHolder.swipeClickLayout.visibility = View.VISIBLE
        expandHolder.settingIcon.setOnClickListener(ExpandItemHideListener(this, expandHolder, group))

        // Non-private accounts get the share icon hidden.
        if (AccountTypeHelper.isPrivateAccount) {
            expandHolder.shareIcon.visibility = View.VISIBLE
            expandHolder.shareIcon.setOnClickListener(ExpandItemShareListener(this, expandHolder, group))
        } else
            expandHolder.shareIcon.visibility = View.GONE


        expandHolder.settingIcon.setOnClickListener(ExpandItemSettingListener(this, expandHolder, group))
        // A new listener per bind ensures the row's tap reports this group even when the holder is
        // reused.
        expandHolder.swipeDragLayout.swipeListener = ExpandItemSwipeListener(this, group)
    }

    /**
     * Closes the swipe menu before handing the group to onGroupEdit.
     */
    private class ExpandItemHideListener internal constructor(private val manager: ExpandDeviceHomeManager, private val holder: DeviceHomeViewHolder, private val group: CameraGroup) : View.OnClickListener {
        override fun onClick(v: View) {
            holder.swipeDragLayout.closeMenu(false)
            manager.owner.onGroupEdit(group)
        }
    }

    /**
     * Closes the swipe menu, then calls onGroupDelete for this group.
     */
    private class ExpandItemShareListener internal constructor(private val manager: ExpandDeviceHomeManager, private val holder: DeviceHomeViewHolder, private val group: CameraGroup) : View.OnClickListener {
        override fun onClick(v: View) {
            holder.swipeDragLayout.closeMenu(false)
            manager.owner.onGroupDelete(group)
        }
    }

    /**
     * Closes the swipe menu before handing the group to onGroupEdit.
     */
    private class ExpandItemSettingListener internal constructor(private val manager: ExpandDeviceHomeManager, private val holder: DeviceHomeViewHolder, private val group: CameraGroup) : View.OnClickListener {
        override fun onClick(v: View) {
            holder.swipeDragLayout.closeMenu(false)
            manager.owner.onGroupEdit(group)
        }
    }

    /**
     * A tap logs an event before onGroupSelected. onSwipe does nothing, so swiping a group row is
     * not logged.
     */
    private class ExpandItemSwipeListener internal constructor(private val manager: ExpandDeviceHomeManager, private val group: CameraGroup) : SwipeDragLayout.OnSwipeListener {

        override fun onClick(swipLayout: SwipeDragLayout?) {
            val event = LogEvent(100033)
            OblatixLog.log(event)

            manager.owner.onGroupSelected(group)
        }

        override fun onSwipe() {

        }
    }


}
