/*
 * Saves a fixed invalid session id next to the current refresh session id, then refreshes the
 * TestActivity display.
 */
package com.mivarex.mira.test

import android.view.View
import unnamed.UserSession

//无效SessionId
internal class InvalidSessionClickListener(private val activity: TestActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        UserSession.saveSession("invalid_session", UserSession.rfSessionId)
        TestActivity.refreshSessionInfo(activity)
    }
}
