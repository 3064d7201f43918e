/*
 * Simulates download progress from 0 to 100. A single-thread executor ticks every 100 ms, adds
 * step to elapsed, and turns elapsed out of total into a percentage. start resets and schedules
 * the timer. pause freezes the count by setting step to 0 while the ticks go on. resume picks a
 * step that finishes in about a second, and complete or stop shut the executor down. Each tick
 * posts to the main looper, so the listener and complete run on the main thread.
 */
package com.mivarex.mira.playback.download

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class DownloadTimerAnalog {
    interface ProgressListener {
        fun onProgress(progress: Int)
    }

    var listener : ProgressListener? = null
    private var scheduleInfo = ScheduleInfo()
    private var durationSeconds = 130
    val maxProgress = 100
    var progress = 0
    var state = DownloadState.IDLE
    //未开始0，正在下载1，停止状态2，手动更新状态3，已完成状态4
    private var executor : ScheduledThreadPoolExecutor? = null
    private val handler = Handler(Looper.getMainLooper())

    init {

        reset()
    }

    @Synchronized private fun reset() {
        progress = 0
        scheduleInfo.step = 1
        scheduleInfo.intervalMs = 100
        scheduleInfo.remainingMs = durationSeconds * 1000L
        // With the 130 s duration and 100 ms interval this gives 1300 ticks, so at step 1 progress
        // gains 1% every 1.3 s and reaches 80% after about 104 s.
        scheduleInfo.total = (scheduleInfo.remainingMs / scheduleInfo.intervalMs).toInt()
        scheduleInfo.elapsed = 0
    }

    @Synchronized fun start() {
        state = DownloadState.DOWNLOADING
        reset()
        schedule()
    }

    /**
     * Holds the progress where it is; the ticks go on, so the listener still hears them and can
     * resume.
     */
    @Synchronized fun pause() {
        state = DownloadState.PAUSED
        scheduleInfo.step = 0
    }

    @Synchronized fun resume() {
        if (state == DownloadState.DOWNLOADING
            || state == DownloadState.PAUSED) {
            state = DownloadState.RESUMED
            // The step squeezes the remaining ticks into about one second. For example, elapsed
            // 1040 of 1300 leaves 260, which gives step 26 and finishes in 10 ticks. Only
            // DOWNLOADING or PAUSED can resume, so a second call made in RESUMED keeps the step.
            val remainingSteps = scheduleInfo.total - scheduleInfo.elapsed
            scheduleInfo.step = remainingSteps * scheduleInfo.intervalMs.toInt() / 1000
            if (executor == null || executor!!.isShutdown) {
                schedule()
            }
        }
    }

    @Synchronized private fun complete() {
        state = DownloadState.COMPLETED
        executor?.shutdown()

    }

    @Synchronized fun stop() {
        state = DownloadState.IDLE
        executor?.shutdown()
        reset()
        // Progress is reported as 100 even though reset set it to 0. Ticks already posted also
        // report 100, because the state is IDLE.
        progress = maxProgress
    }

    @Synchronized private fun schedule() {
        // A running executor is shut down first so that two never tick at once. The first tick of
        // the new one fires at once, with no initial delay.
        if (executor != null && !executor!!.isShutdown) {
            executor?.shutdown()
        }

        executor = ScheduledThreadPoolExecutor(1)
        executor?.scheduleAtFixedRate(object : Runnable {
            override fun run() {
                synchronized(scheduleInfo) {

                    scheduleInfo.elapsed += scheduleInfo.step
                    scheduleInfo.remainingMs -= scheduleInfo.intervalMs

                    // Clamping elapsed to total keeps a large resume step from pushing progress
                    // past 100.
                    if (scheduleInfo.elapsed > scheduleInfo.total) {
                        scheduleInfo.elapsed = scheduleInfo.total
                    }

                    progress =
                        (maxProgress.toFloat() * scheduleInfo.elapsed / scheduleInfo.total)
                            .roundToInt()

                    //完成
                    if (scheduleInfo.elapsed >= scheduleInfo.total) {
                        // complete is posted before the progress callback, so the state is already
                        // COMPLETED when the listener hears the last tick and progress is forced
                        // to 100.
                        handler.post(object : Runnable {
                            override fun run() {
                                complete()
                            }
                        })
                    }

                    handler.post(object : Runnable {
                        override fun run() {
                            if (state == DownloadState.IDLE
                                || state == DownloadState.COMPLETED) {
                                progress = maxProgress
                            }

                            listener?.onProgress(progress)
                        }
                    })
                }
            }
        }, 0L, scheduleInfo.intervalMs, TimeUnit.MILLISECONDS)
    }

    //-----------------------------------schedule--------------------------------------//

    class ScheduleInfo {
        var step = 1
        var intervalMs = 100L
        var total = 100
        var remainingMs = 0L
        var elapsed = 0
    }

    object DownloadState {
        const val IDLE = 0     //未开始
        const val DOWNLOADING = 1  //正在下载
        const val PAUSED = 2   //停止
        const val RESUMED = 3  //手动开始状态
        const val COMPLETED = 4 //已完成状态
    }
}
