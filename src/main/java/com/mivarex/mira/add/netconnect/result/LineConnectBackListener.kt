/*
 * Title-bar back button handler for the line-connect failure screen, deferring to its back
 * handling.
 */
package com.mivarex.mira.add.netconnect.result

import android.view.View

internal class LineConnectBackListener(private val activity: LineConnectFailActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onBackPressed()
        }
    }
