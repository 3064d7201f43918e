/*
 * Title-bar back button handler that passes the tap to the activity's own back handling.
 */
package com.mivarex.mira.add.netconnect.result

import android.view.View

internal class  IpcBackListener(private val activity: IpcApNetConfigFailActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onBackPressed()
        }
    }
