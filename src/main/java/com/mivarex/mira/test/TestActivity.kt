/*
 * Builds a portrait debug screen that shows the current session ids, the push registration state,
 * push type and token, and the server address, and it wires each debug button to its own listener.
 * Listeners that take the activity in their constructor either launch another screen with it or
 * call refreshSessionInfo after changing session state. The two object listeners hold no reference
 * to it. showSessionInfo rereads every value on each call, so the text views change only when it
 * runs again.
 */
package com.mivarex.mira.test

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.push.OblatixPush
import com.videogo.app.BaseActivity
import com.videogo.data.constant.ServerAddressManager
import unnamed.UserSession

class TestActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Locks the screen to portrait before super.onCreate and the layout are set up.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        setContentView(R.layout.hik_test_activity)

        // Must follow setContentView, because showSessionInfo looks up views in this layout by id.
        showSessionInfo()

        val clearAreaIdBtn = findViewById<View>(R.id.clear_area_id_btn) as Button
        clearAreaIdBtn.setOnClickListener(ClearAreaClickListener)

        // 清除SessionId
        val clearSession = findViewById<View>(R.id.clear_session) as Button
        // The session listeners receive this activity so they can call refreshSessionInfo after
        // changing the stored ids.
        clearSession.setOnClickListener(ClearSessionClickListener(this))

        // 清除RfSessionId
        val clearRfSession = findViewById<View>(R.id.clear_rfsession) as Button
        clearRfSession.setOnClickListener(ClearRfSessionClickListener(this))

        // 无效SessionId
        val invalidSession = findViewById<View>(R.id.invalid_session) as Button
        invalidSession.setOnClickListener(InvalidSessionClickListener(this))

        // 无效RfSessionId
        val invalidRfSession = findViewById<View>(R.id.invalid_rfsession) as Button
        invalidRfSession.setOnClickListener(InvalidRfSessionClickListener(this))

        val manyRequestBtn = findViewById<View>(R.id.many_request_btn) as Button
        manyRequestBtn.setOnClickListener(ManyRequestClickListener)

        val reactNativeBtn = findViewById<View>(R.id.react_native_bundle_info) as Button
        reactNativeBtn.setOnClickListener(ReactNativeBundleClickListener(this))

        val playTypeSettingBtn = findViewById<View>(R.id.play_type_setting) as Button
        playTypeSettingBtn.setOnClickListener(PlayTypeSettingClickListener(this))


        //切换到其他环境
        val btn = findViewById<View>(R.id.change_api_btn) as Button
        btn.setOnClickListener(ChangeApiClickListener(this))

        val tvActivateState = findViewById<View>(R.id.activate_state) as Button
        tvActivateState.setOnClickListener(ActivateStateClickListener(this))


    }

    /**
     * Reads the current values from UserSession, OblatixPush and ServerAddressManager each time it
     * is called, so the listeners call it again after they change a value.
     */
    private fun showSessionInfo() {
        // Each view is looked up again on every call rather than cached. A null session id, such
        // as the one left by ClearSessionClickListener, shows as empty text.
        val sessionTextView = findViewById<View>(R.id.session_tv) as TextView
        sessionTextView.text = UserSession.cachedSessionId

        val rfSessionTextView = findViewById<View>(R.id.rfsession_tv) as TextView
        rfSessionTextView.text = UserSession.rfSessionId

        val pushSuccessTextView = findViewById<View>(R.id.push_status) as TextView
        // Shows 已注册 (registered) or 未注册 (not registered), depending on OblatixPush.isRegister().
        pushSuccessTextView.text = if (OblatixPush.isRegister()) "已注册" else "未注册"

        val pushTypeTextView = findViewById<View>(R.id.push_type_tv) as TextView
        pushTypeTextView.text = OblatixPush.registerType()

        val pushTokenTextView = findViewById<View>(R.id.push_token) as TextView
        pushTokenTextView.text = OblatixPush.getToken()

        //服务器地址
        val serverAddressTv = findViewById<View>(R.id.server_address_tv) as TextView
        serverAddressTv.text = ServerAddressManager.getServerAddress(false, true)
    }

    companion object {

        /**
         * Lets listeners outside the class rerun the private showSessionInfo on a given activity
         * instance.
         */
        fun refreshSessionInfo(activity: TestActivity) {
            activity.showSessionInfo()
        }
    }

}
