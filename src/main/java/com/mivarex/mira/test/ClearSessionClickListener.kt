/*
 * Wipes the session id in three places: the user info object, UserSession's cached copy and the
 * ApiRequestSender instance. It then persists the user info and refreshes the TestActivity
 * display.
 */
package com.mivarex.mira.test

import android.view.View
import unnamed.UserSession
import unnamed.ApiRequestSender

//清除SessionId
internal class ClearSessionClickListener(private val activity: TestActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        UserSession.getOrCreateUserInfo()
        UserSession.getUserInfo()?.sessionid = null
        UserSession.cachedSessionId = null
        ApiRequestSender.getInstance().sessionId = null
        UserSession.persistUserInfo(UserSession.getUserInfo())

        TestActivity.refreshSessionInfo(activity)
    }
}
