/*
 * Clears the refresh session id on the current user info, persists the changed user info, then
 * redraws the session text on the given TestActivity.
 */
package com.mivarex.mira.test

import android.view.View
import unnamed.UserSession

//清除RfSessionId
internal class ClearRfSessionClickListener(private val activity: TestActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        UserSession.getOrCreateUserInfo()
        UserSession.getUserInfo()?.rfSessionId = null
        UserSession.persistUserInfo(UserSession.getUserInfo())
        // Runs after persisting, so the screen rereads and shows the updated rfSessionId.
        TestActivity.refreshSessionInfo(activity)
    }
}
