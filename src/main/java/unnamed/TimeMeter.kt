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

    val tasks: MutableList<Task> = ArrayList()
    var duration: Int = 90

    private val handler = Handler(Looper.getMainLooper())
    private var elapsed = 0
    var isRunning = false
        private set

    private val tick = object : Runnable {
        override fun run() {
            if (!isRunning) {
                return
            }
            elapsed++
            val remain = (duration - elapsed).coerceAtLeast(0)
            listener?.onTick(remain.toLong())
            if (remain == 0) {
                stop()
                listener?.onFinish()
                return
            }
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
