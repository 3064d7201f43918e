/*
 * Posts a new UpdateMyTabEvent on the default EventBus, so every subscriber to that event
 * refreshes.
 */
package unnamed

import com.videogo.eventbus.UpdateMyTabEvent
import org.greenrobot.eventbus.EventBus

/**
 * After a login: views that show the account state redraw.
 */
object AppStateHelper {

    @JvmStatic
    fun refreshState() {
        EventBus.getDefault().post(UpdateMyTabEvent())
    }
}
