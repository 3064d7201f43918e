/*
 * Runs an idle logout timer: scheduleAutoLogout posts a message due in five minutes, and each new
 * call restarts that countdown. When the message arrives and no logout is already under way, the
 * handler clears pending messages, marks the logout as in progress and routes to the user-verify
 * screen with login type 3. One lazily created instance holds at most one handler. initHandler
 * replaces the handler only while AxiomHubDataManager's handlerPending flag is set, and
 * destroyHandler drops it either by force or only for the tag that created it. Scheduling does
 * nothing until initHandler has made a handler.
 */
package com.mivarex.mira.pre.alarmhost.axiom.util

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.AxiomHubDataManager
import unnamed.Logger

class LogoutManager private constructor() {
    private var handler: Handler? = null
    private var logoutTag: String? = null
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it.
     */
    @SuppressLint("HandlerLeak")
    private class CustomHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) { // 收到消息，打开userVerifyActivity
                Logger.debug(TAG, "收到自动退出消息")
                // This guard stops a second navigation to the verify screen while a logout is
                // already under way.
                if (!AxiomHubDataManager.getInstance().isLogoutInProgress) {
                    Logger.debug(TAG, "自动退出")
                    instance?.cancelAutoLogout()
                    AxiomHubDataManager.getInstance()!!.isLogoutInProgress = true
                    ARouter.getInstance()
                        .build("/device/alarm/userVerifyActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .withInt("com.videogoEXTRA_EN_LOGIN_TYPE", 3)
                        .navigation()
                }
            }
        }
    }

    /**
     * 建立自动锁定的handler
     */
    fun initHandler(tag: String?) {
        // handlerPending is consumed here, so further calls do nothing until something sets it to
        // true again.
        if (AxiomHubDataManager.getInstance()!!.handlerPending) {
            if (handler != null) {
                handler?.removeCallbacksAndMessages(null)
                handler = null
            }
            handler = CustomHandler()
            logoutTag = tag
            AxiomHubDataManager.getInstance()!!.handlerPending = false
            Logger.debug(TAG, "Logout Handler inited")
        }
    }

    /**
     * 销毁handler
     */
    fun destroyHandler(forceDestroy: Boolean, tag: String?) {
        if (handler == null) return
        Logger.debug(TAG, "onDestroy()")
        if (forceDestroy) {
            handler?.removeCallbacksAndMessages(null)
            handler = null
            Logger.debug(TAG, "Logout Handler destroyed")
        } else {
            // A non-forced destroy works only for the tag given to initHandler; TextUtils.equals
            // also treats two nulls as equal.
            if (TextUtils.equals(tag, logoutTag)) {
                handler?.removeCallbacksAndMessages(null)
                handler = null
                Logger.debug(TAG, "Logout Handler destroyed")
            }
        }
    }

    /**
     * 安排自动退出
     */
    fun scheduleAutoLogout() {
        // 如果已经锁屏无需自动锁屏
        if (!AxiomHubDataManager.getInstance()!!.isUnlocked) return
        if (handler == null) return
        val msg = Message()
        msg.what = 1 //消息(一个整型值)
        Logger.debug(TAG, "发送自动退出消息")
        // Clearing first makes each call restart the timer, so only the latest deadline of 5 × 60
        // × 1000 = 300000 ms counts.
        handler?.removeCallbacksAndMessages(null)
        handler?.sendMessageDelayed(msg, 5 * 60 * 1000.toLong())
    }

    fun cancelAutoLogout() {
        handler?.removeCallbacksAndMessages(null)
    }

    companion object {
        private val TAG: String = LogoutManager::class.java.simpleName
        private var instance: LogoutManager? = null

        /**
         * The first call creates the instance under the class lock, and later calls return that
         * same object.
         */
        fun getInstance(): LogoutManager {
            if (instance == null) {
                synchronized(LogoutManager::class.java) { if (instance == null) instance = LogoutManager() }
            }
            return instance!!
        }

        /**
         * Forces the handler's removal whatever its tag, but keeps the singleton instance.
         */
        fun destroyManager(manager: LogoutManager) {
            manager.destroyHandler(true, null)
        }
    }
}
