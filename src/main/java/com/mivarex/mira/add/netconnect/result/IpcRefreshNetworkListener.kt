/*
 * Refresh-network handler: logs event 170053 and closes the failure screen with RESULT_OK for
 * whichever screen started it for a result.
 */
package com.mivarex.mira.add.netconnect.result

import android.app.Activity
import android.view.View
import unnamed.ActionTracker
import com.mivarex.mira.R as ResourceIds

internal  class IpcRefreshNetworkListener(private val activity: IpcApNetConfigFailActivity): View.OnClickListener {

        /**
         * 退出添加（刷新网络）
         */
        override fun onClick(v: View?) {
            ActionTracker.track(170053)
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
            // This must follow finish so the fade resource replaces the default exit animation.
            activity.overridePendingTransition(ResourceIds.anim.alpha_fake_fade, ResourceIds.anim.alpha_fake_fade)
        }
    }
