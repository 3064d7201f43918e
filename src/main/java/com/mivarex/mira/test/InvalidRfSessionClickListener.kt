/*
 * Saves a fixed invalid refresh session id next to the unchanged cached session id, then refreshes
 * the TestActivity display.
 */
package com.mivarex.mira.test

import android.view.View
import unnamed.UserSession

//无效RfSessionId
internal class InvalidRfSessionClickListener(private val activity: TestActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        UserSession.saveSession(UserSession.cachedSessionId, "invalid_rfsession")
        TestActivity.refreshSessionInfo(activity)
    }
}
