/*
 * Holds the swipeable home-row widgets that DeviceHomeManager and ExpandDeviceHomeManager inflate
 * from line_adapter_device_home_item. Each widget is looked up once when the holder is built, so
 * every later bind reuses the same references instead of searching the view tree again.
 */
package unnamed


import com.mivarex.mira.R
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.videogo.widget.SwipeDragLayout

class DeviceHomeViewHolder(view: View) : ExpandListViewHolder(view) {
    val extStatusText: TextView
    val settingIcon: ImageView
    val shareIcon: ImageView
    val redDotIcon: ImageView
    val cameraProgress: ProgressBar
    val swipeClickLayout: LinearLayout
    val swipeDragLayout: SwipeDragLayout
    val statusIcon: ImageView
    val statusProgress: ProgressBar
    val undisturbedIcon: ImageView

    init {
        // Each lookup is cast with as, so a missing id or a view of another type makes
        // construction throw instead of leaving a null field.
        extStatusText = view.findViewById<View>(R.id.ext_status_tv) as TextView
        settingIcon = view.findViewById<View>(R.id.setting_iv) as ImageView
        shareIcon = view.findViewById<View>(R.id.share_iv) as ImageView
        redDotIcon = view.findViewById<View>(R.id.red_dot_iv) as ImageView
        cameraProgress = view.findViewById<View>(R.id.get_camera_pb) as ProgressBar
        swipeClickLayout = view.findViewById<View>(R.id.swipe_click_layout) as LinearLayout
        swipeDragLayout = view.findViewById<View>(R.id.swipe_camera_list_item) as SwipeDragLayout
        statusIcon = view.findViewById<View>(R.id.status_iv) as ImageView
        statusProgress = view.findViewById<View>(R.id.get_status_pb) as ProgressBar
        undisturbedIcon = view.findViewById<View>(R.id.undisturbed_iv) as ImageView
    }
}
