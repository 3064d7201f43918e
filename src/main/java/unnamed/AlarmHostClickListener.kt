/*
 * Turns a click on an alarm host card into a defend request on the manager's listener.
 */
package unnamed

import android.view.View
import com.videogo.device.DeviceInfoEx

internal class AlarmHostClickListener(private val manager: AlarmHostViewHolderManager, private val device: DeviceInfoEx) : View.OnClickListener {

    override fun onClick(v: View) {
        manager.listener.onDeviceDefend(device)
    }

}
