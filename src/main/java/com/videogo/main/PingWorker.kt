/*
 * Background job that pings the current domain address at most once per 24 hours and reports the
 * result. doWork compares the current time with the last successful run stored in preferences.
 * Only when a day has passed does it call ping2. ping2 runs the system ping command, reads its
 * output line by line for the received count and the average round-trip time, stores a new
 * timestamp and logs a PingEvent.
 */
package com.videogo.main

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.oblatix.ezvizlog.OblatixLog
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.regex.Pattern
import unnamed.LocalInfo
import unnamed.Logger2
import unnamed.PingEvent
import unnamed.PreferenceKeys

class PingWorker(context: Context, worker: WorkerParameters) : Worker(context, worker) {

    companion object {
        private val tag = PingWorker::class.simpleName

        private fun ping2(target: String): Boolean {

            var reader: BufferedReader? = null

            try {
                // -1 means the summary line was never found; the check after the loop relies on
                // this value.
                var receivedCount = -1
                var avgTime = 0.0f

                Logger2.debug(tag, "target = $target")

                // 目标作为单独参数传入, 不经过命令行拆分
                val process: Process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "4", "-w", "10", target))

                // On a summary such as "4 packets transmitted, 3 received," the group captures 3.
                val rcvdPattern: Pattern = Pattern.compile("(\\d+) received,")
                // On a line such as "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms", the group is
                // "1.2/3.4/5.6/0.7"; element 1 gives an average of 3.4.
                val avgPattern: Pattern = Pattern.compile("= (\\S+) ms")

                reader = BufferedReader(InputStreamReader(process.inputStream))

                var line: String? = reader.readLine()
                while (line != null) {
                    var rcvdMatcher = rcvdPattern.matcher(line)
                    if (rcvdMatcher.find()) {
                        val s: String = rcvdMatcher.group(1)
                        receivedCount = s.toInt()
                        Logger2.debug(tag, "receivedCount = $receivedCount")
                        line = reader.readLine()
                    } else {
                        var avgMacher = avgPattern.matcher(line)
                        if (avgMacher.find()) {
                            val s = avgMacher.group(1)
                            val values = s.split('/')
                            if (values.size > 2) {
                                avgTime = values[1].toFloat()
                                Logger2.debug(tag, "avgTime = $avgTime")
                            }
                            line = reader.readLine()
                        } else {
                            line = reader.readLine()
                        }
                    }
                }

                // Without a summary line, the method fails and leaves the stored timestamp
                // unchanged, so a later run tries again.
                if (receivedCount < 0) {
                    return false
                }

                // The timestamp is written only after a parsed reply, and this resets the 24-hour
                // window checked in doWork.
                PreferenceKeys.PING_NET_TIME.setValue(
                    System.currentTimeMillis()
                )

                // The second value is the share of the 4 packets that came back, so 3 received
                // gives 0.75.
                OblatixLog.log(
                    PingEvent(
                        avgTime,
                        receivedCount / 4.0F
                    )
                )

                return true

            } catch (ex: Exception) {
                Logger2.error(tag, ex)
                return false
            } finally {
                // The reader is closed on success, on failure and on exception alike.
                reader?.close()
            }

        }

    }

    override fun doWork(): Result {

        var pingNetTime = System.currentTimeMillis()
        val lastTime: Long =
            PreferenceKeys.PING_NET_TIME.value!!
        // 24 * 60 * 60 * 1000 is 86,400,000 ms. Within a day of the last success, the job returns
        // Failure without pinging.
        if (pingNetTime - lastTime >= 24 * 60 * 60 * 1000) {
            val domain =
                LocalInfo.getInstance().domainAddress
            return if (ping2(domain)) Result.Success() else Result.Failure()
        }

        return Result.Failure()
    }
}
