/*
 * A WorkManager job that forwards its "requestAction" input string as the action of an Intent that
 * starts NotificationService.
 */
package com.mivarex.mira.push.client.xmpp

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.mivarex.mira.push.common.LogHelper

class XmppNotificationWorker (val context: Context, workerParameters: WorkerParameters)
    : Worker(context, workerParameters) {
    override fun doWork(): Result {
        val requestAction = inputData.getString("requestAction")
        LogHelper.d("XmppNotificationWorker doWork $requestAction")
        val serviceIntent = Intent(applicationContext, NotificationService::class.java)
        serviceIntent.action = requestAction
        // From API 26 on, the service is started in the foreground, and the service must then call
        // startForeground soon afterwards. Older versions use a plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
        // Success is reported once the start request has been issued, whatever the service then
        // does.
        return Result.success()
    }
}
