/*
 * Runs one scheduled register or unregister attempt for the client named in its input data. It
 * always reports success, because BasePushClient re-enqueues its own retries; a missing or unknown
 * key does nothing.
 */
package com.mivarex.mira.push.client

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.mivarex.mira.push.common.LogHelper

class PushRequestWorker(context: Context, workerParams: WorkerParameters) :
        Worker(context, workerParams) {

    override fun doWork(): Result {
        val key = inputData.getString(BasePushClient.WORKER_CLIENT_KEY)
        LogHelper.d("client $key doWork")
        if (key != null) {
            val client = PushClientManager.instance.getClientByKey(key)
            client?.pushRequestWorker()
        }
        return Result.success()
    }

}
