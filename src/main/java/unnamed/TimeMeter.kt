/*
 * Posts a tick runnable to the main looper every second after start; each run raises the elapsed
 * count, reports duration minus elapsed to the listener and, when that reaches 0, stops the meter
 * and calls onFinish. Tasks start and stop with the meter and hear the elapsed seconds on every
 * tick but the last. Callbacks always run on the main thread, whichever thread calls start.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * A countdown of [duration] seconds on the main thread that drives a set of [tasks]: they start
 * with the meter, hear each second and stop when it stops or runs out. The listener gets the
 * seconds left each second (from duration down to 0).
 */
class TimeMeter(private val listener: TimeMeterListener?) {

    /** A job the meter drives. */
    interface Task {
        fun start()

        /** Called once a second with the seconds since the start. */
        fun onTick(elapsedSeconds: Int)

        fun stop()
    }

    /** A meter whose seconds go to [tick] and whose end goes to [finish]. */
    constructor(tick: TickListener, finish: FinishListener) : this(object : TimeMeterListener {
        override fun onTick(remainTime: Long) = tick.onTick(remainTime)

        override fun onFinish() = finish.onFinish()
    })

    val tasks: MutableList<Task> = ArrayList()
    var duration: Int = 90

    /** The length of the countdown in seconds (the same as [duration]). */
    var seconds: Int
        get() = duration
        set(value) {
            duration = value
        }

    private val handler = Handler(Looper.getMainLooper())
    private var elapsed = 0
    var isRunning = false
        private set

    private val tick = object : Runnable {
        override fun run() {
            if (!isRunning) {
                return
            }
            // Duration is read on every tick, so a change takes effect on the next one, and
            // cutting it below elapsed, or a duration of 0 or less, finishes at once. With
            // duration 90 the listener hears 89 down to 0 and tasks hear 1 to 89.
            elapsed++
            val remain = (duration - elapsed).coerceAtLeast(0)
            listener?.onTick(remain.toLong())
            if (remain == 0) {
                stop()
                listener?.onFinish()
                return
            }
            // Iterates a copy so a task may add or remove tasks from inside onTick.
            for (task in ArrayList(tasks)) {
                task.onTick(elapsed)
            }
            handler.postDelayed(this, 1000L)
        }
    }

    fun start() {
        if (isRunning) {
            return
        }
        isRunning = true
        elapsed = 0
        for (task in ArrayList(tasks)) {
            task.start()
        }
        handler.postDelayed(tick, 1000L)
    }

    fun stop() {
        if (!isRunning) {
            return
        }
        isRunning = false
        handler.removeCallbacks(tick)
        for (task in ArrayList(tasks)) {
            task.stop()
        }
    }
}
