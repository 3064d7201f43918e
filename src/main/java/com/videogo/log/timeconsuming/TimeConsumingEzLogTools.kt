/*
 * Measures elapsed time per event id and logs the result. start records a monotonic start time,
 * and up to two optional sub-phases record their own durations. end works out the totals, removes
 * the entry and logs one PageTimeConsumeEvent through OblatixLog. All entries live in one shared
 * map, so calls for the same id must use the same string. Any call for an id that was never
 * started, or was already ended or cancelled, does nothing.
 */
package com.videogo.log.timeconsuming

import android.os.SystemClock
import com.oblatix.ezvizlog.OblatixLog
import unnamed.PageTimeConsumeEvent
import java.util.HashMap

/**
 * 耗时打点工具, 按事件id记录整体及分阶段耗时
 */
object TimeConsumingEzLogTools {

    /**
     * Holds one entry per event id for each measurement still in progress; end and cancel remove
     * the entry.
     */
    private val beanMap = HashMap<String, TimeConsumingBean>()

    @JvmStatic
    fun start(eventId: String) {
        // Only the first start counts. A second start before end keeps the original time, so the
        // total runs from the first call.
        if (beanMap[eventId] == null) {
            beanMap[eventId] = TimeConsumingBean().apply {
                startTime = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * 耗时结束
     * @param eventId 事件id
     * @param info  额外信息描述
     */
    @JvmStatic
    fun endWithInfo(eventId: String, info: String) {
        // Info is stored only when the event exists; end then reports it with the timings.
        beanMap[eventId]?.let {
            it.info = info
            end(eventId)
        }
    }

    /**
     * 耗时事件结束
     * @param eventId
     */
    @JvmStatic
    fun end(eventId: String) {
        beanMap[eventId]?.let {
            // Entries made by start always carry an elapsedRealtime value, which is positive, so
            // this guard only skips beans with no start time.
            if (it.startTime > 0) {
                val nowTime = SystemClock.elapsedRealtime()
                it.totalTime = nowTime - it.startTime
                // A phase that was started but not ended, so its time is still 0, is closed at the
                // same moment as the total. For example, start at 1000, startPhase at 1500 and end
                // at 4000 give total 3000 and phase 2500.
                if (it.phaseStartTime > 0 && it.phaseTime == 0L) {
                    it.phaseTime = nowTime - it.phaseStartTime
                }
                if (it.secondPhaseStartTime > 0 && it.secondPhaseTime == 0L) {
                    it.secondPhaseTime = nowTime - it.secondPhaseStartTime
                }
                // The entry is removed before logging, so each started event is reported at most
                // once.
                beanMap.remove(eventId)
                val pageTimeConsumeEvent = PageTimeConsumeEvent(
                    eventId,
                    it.totalTime,
                    it.phaseTime,
                    it.secondPhaseTime,
                    it.info
                )
                OblatixLog.log(pageTimeConsumeEvent)
            }
        }
    }

    /**
     * 添加描述信息
     *
     * @param eventId 事件id
     * @param info
     */
    @JvmStatic
    fun setInfo(eventId: String, info: String) {
        beanMap[eventId]?.let {
            it.info = info
        }
    }

    /**
     * 耗时事件取消
     * 取消后, 事件id将从map中移除,再次调用end方法也不回进行打点
     *
     * @param eventId 事件id
     */
    @JvmStatic
    fun cancel(eventId: String) {
        // After cancel, end, endPhase and setInfo for this id are no-ops until start is called
        // again.
        beanMap.remove(eventId)
    }

    /**
     * 耗时阶段开始
     *
     * @param eventId 事件id
     */
    @JvmStatic
    fun startPhase(eventId: String) {
        // Calling this again moves the phase start but keeps any phaseTime already recorded.
        beanMap[eventId]?.let {
            it.phaseStartTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * 耗时阶段结束
     *
     * @param eventId 事件id
     */
    @JvmStatic
    fun endPhase(eventId: String) {
        beanMap[eventId]?.let {
            // Without a prior startPhase the phase time stays 0. Repeated calls overwrite it with
            // the longer duration measured from the same start.
            if (it.phaseStartTime > 0) {
                it.phaseTime = SystemClock.elapsedRealtime() - it.phaseStartTime
            }
        }
    }

    /**
     * 耗时第二阶段开始
     *
     * @param eventId 事件id
     */
    @JvmStatic
    fun startSecondPhase(eventId: String) {
        beanMap[eventId]?.let {
            it.secondPhaseStartTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * 耗时第二阶段结束
     *
     * @param eventId 事件id
     */
    @JvmStatic
    fun endSecondPhase(eventId: String) {
        beanMap[eventId]?.let {
            if (it.secondPhaseStartTime > 0) {
                it.secondPhaseTime = SystemClock.elapsedRealtime() - it.secondPhaseStartTime
            }
        }
    }

    /**
     * All times are milliseconds from elapsedRealtime, and 0 in any field means it has not been
     * set.
     */
    class TimeConsumingBean {
        //整体开始时间
        var startTime: Long = 0L

        //整体耗时时间
        var totalTime: Long = 0L

        //阶段开始时间
        var phaseStartTime: Long = 0L

        //阶段耗时时间
        var phaseTime: Long = 0L

        //第二阶段开始时间
        var secondPhaseStartTime: Long = 0L

        //第二阶段耗时时间
        var secondPhaseTime: Long = 0L

        //耗时描述信息
        var info: String = ""
    }

    enum class Category(val value: String) {
        LAUNCH("launch"),
        MAIN("main"),
        MSGLIST("msglist")
    }

    /**
     * Short codes carried in value; for example, FIRST_LAUNCH is "fl".
     */
    enum class LaunchCustinfo(val value: String) {
        FIRST_LAUNCH("fl"), //首次启动
        NOT_LOGIN("nl"), //非首次启动且用户未登录
        FINGERPRINT_LOGIN("dl"),  //非首次启动用户登录
        REFRESH_SESSION_SUCCESS("rfs"),  //session刷新成功
        REFRESH_SESSION_FAILED("rff"),  //session刷新失败
        ACCOUNT_LOGIN_SUCCESS("als"),  //用户登录成功
        ACCOUNT_LOGIN_FAILED("alf"),  //用户登录失败
        ACCOUNT_TRANSFER("at"),  //账号过户
    }
}
