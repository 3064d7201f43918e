/*
 * Finishes the given activity five minutes after the last onActivity call. The countdown runs on a
 * single daemon thread, so it does not keep the process alive. Construction starts the first
 * countdown, each onActivity cancels the pending one and schedules a new one, and cancel stops it
 * without scheduling another.
 */
package unnamed

import android.app.Activity
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Closes a QR scanner screen after five minutes without a decoded code (the camera should not
 * run on forever). onActivity restarts the count; the owner cancels it and shuts the executor
 * down when it is destroyed.
 */
class InactivityTimer(private val activity: Activity) {

    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { r ->
        val thread = Thread(r, "qr-inactivity")
        thread.isDaemon = true
        thread
    }

    private var future: ScheduledFuture<*>? = null

    init {
        onActivity()
    }

    fun onActivity() {
        cancel()
        // After the executor is shut down nothing more is scheduled, because scheduling on it
        // would throw RejectedExecutionException.
        if (!executor.isShutdown) {
            // finish() is posted to the UI thread because the countdown fires on the executor's
            // thread.
            future = executor.schedule({ activity.runOnUiThread { activity.finish() } }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS)
        }
    }

    fun cancel() {
        future?.cancel(true)
        future = null
    }

    companion object {
        private const val INACTIVITY_DELAY_SECONDS = 5 * 60L
    }
}
