/*
 * Tracks whether the app is in the foreground by counting started activities, and drives
 * preconnect from that. When the count falls to zero, it records the time and schedules a
 * main-thread message that stops all preconnects after 15 minutes. When an activity starts while
 * the app is marked background, it cancels that message, then restarts preconnect or signals a
 * network change depending on how long the app was away.
 */
package com.ys.ysplayer.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.ys.ysplayer.preconnect.Preconnect
import com.ys.ysplayer.utils.LogHelper

/**
 * @description：类的描述:监听前后台区分操作
 * @method：方法的描述:elapsedRealtime 用处是开机到现在的毫秒数不会因为时间的修改而改变，缺点是重启之后就会归零
 *
 * 预连接策略：
    * 1、进入前台，isAppForeground置为true，后台超过3分钟则重新开始预连接
    * 2、退入后台，isAppForeground置为false，后台计时逻辑开始
    * 3、后台15分钟后销毁预连接
 */
internal class ActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Three minutes in milliseconds; the 900000 below is fifteen minutes.
         */
        const val BACKGROUND_RESTART_PRECONNECT_TIME = 180000L
        const val BACKGROUND_STOP_PRECONNECT_TIME = 900000L
        private const val MSG_STOP_PRECONNECT = 1
    }

    /**
     * Starts at 0, so a gap computed before any trip to the background equals the time since boot.
     */
    private var backgroundTime: Long = 0L//后台的时间
    private var startedCount = 0 //Activity 启动的数量 activity的startCount

    /**
     * Bound to the main looper so the delayed stop runs on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_STOP_PRECONNECT) {
                LogHelper.d(Const.TAG, "后台：销毁预链接")
                Preconnect.stopAllPreconnect()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    /**
     * 回到前台
     * @param activity
     */
    override fun onActivityStarted(activity: Activity) {
        // 回到前台
        if (!GlobalHolder.isAppForeground) {
            GlobalHolder.isAppForeground = true
            handler.removeMessages(MSG_STOP_PRECONNECT)
            // For example, going to the background at 1,000,000 ms and returning at 1,200,000
            // gives 200,000: preconnect restarts, but there is no network change since the gap is
            // under 300,000.
            val todaytime=SystemClock.elapsedRealtime()-backgroundTime
            if (todaytime> BACKGROUND_RESTART_PRECONNECT_TIME) {
                LogHelper.d(Const.TAG, "前台：流媒体重新开始预操作")
                Preconnect.startAllPreconnect(1)
            }
            // 后台超过5分钟，按网络变化处理
            if (todaytime>300000){
                NetworkHelper.instance.onNetworkChange()
            }
        }
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {

    }

    /**
     * 退入后台 start 和 stop 都像一个计数器，+1，-1
     * @param activity
     */
    override fun onActivityStopped(activity: Activity) {
        // 对于应用内跳转，不作处理。只处理应用退入后台
        startedCount--
        if (startedCount == 0) {
            GlobalHolder.isAppForeground = false
            backgroundTime = SystemClock.elapsedRealtime()
            // 退到后台15分钟后结束预连接
            handler.removeMessages(MSG_STOP_PRECONNECT)
            // Removing first keeps at most one stop message pending.
            handler.sendEmptyMessageDelayed(MSG_STOP_PRECONNECT, BACKGROUND_STOP_PRECONNECT_TIME)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
