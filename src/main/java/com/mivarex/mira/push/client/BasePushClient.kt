/*
 * Drives a push client's register and unregister requests through WorkManager with bounded
 * retries. register and unRegister record the requested state, reset the retry counter and enqueue
 * a PushRequestWorker tagged and keyed with the client key. The worker later calls
 * pushRequestWorker, which branches on requestState and runs registerRequest or unregisterRequest.
 * A false result re-enqueues with a growing delay until MAX_ATTEMPTS, then sets the fail state and
 * notifies pushClientStateListener. requestState holds what was asked for, and realState holds
 * what has actually happened.
 */
package com.mivarex.mira.push.client

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.mivarex.mira.push.OblatixPush
import com.mivarex.mira.push.common.LogHelper
import com.mivarex.mira.push.common.PushOptions
import com.mivarex.mira.push.http.HttpHelper
import com.mivarex.mira.push.http.PushApi
import com.mivarex.mira.push.http.convert.gson.GsonConverterFactory

import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

abstract class BasePushClient {

    /**
     * Counts the attempts enqueued for the current request. It picks the delay, is compared with
     * MAX_ATTEMPTS, and each new register or unregister resets it to 0.
     */
    private val retryTimes = AtomicInteger(0)

    /**
     * Looked up from OblatixPush on every access, so it reflects the latest setOptions call.
     */
    private val mPushOptions: PushOptions?
       get() = OblatixPush.pushOptions

    private val mContext: Context?
        get() = OblatixPush.application?.applicationContext

    companion object {
        /** 注册状态  */
        const val REGISTER_STATE = 0
        const val REGISTING_STATE = 2
        const val REGISTER_SUCCESS_STATE = 1
        const val REGISTER_FAIL_STATE = 3

        /** 取消注册状态  */
        const val UNREGISTER_STATE = 3
        const val UNREGISTER_SUCCESS_STATE = 4
        const val UNREGISTERING_STATE = 5
        const val UNREGISTER_FAIL_STATE = 6

        /**
         * Input-data key that carries the client key to PushRequestWorker, which uses it to find
         * this client again.
         */
        const val WORKER_CLIENT_KEY = "workerClientKey"

        //注册或者取消注册超过最大次数时认为注册或者取消注册失败
        const val MAX_ATTEMPTS = 30

    }



    var pushClientStateListener: PushClientStateListener? = null

    /**
     * -1 means nothing was requested yet, so pushRequestWorker does nothing.
     */
    var requestState: Int = -1

    var realState: Int = -1


    abstract var key: String

    abstract fun getToken(): String?

    abstract fun getTokenAsync(
            callback: PushGetTokenCallback, pushOptions: PushOptions? = null,
            context: Context? = null
    )

    abstract fun readyToken(): Boolean

    abstract fun intercept(context: Context): Boolean

    /**
     * 优先级
     */
    abstract var poritity: Int

    open fun register(pushOptions: PushOptions?, context: Context?) {
        LogHelper.d("client $key register requestState : $requestState realState $realState")
        // Taken together, the clauses skip only when a registration was requested and has already
        // succeeded. A call while one is pending restarts it, resetting the retries and replacing
        // the queued work.
        if (requestState != REGISTER_STATE || requestState == REGISTER_STATE && realState != REGISTER_SUCCESS_STATE
            || requestState == REGISTING_STATE && realState != REGISTING_STATE
        ) {
            retryTimes.set(0)
            requestState = REGISTER_STATE
            realState = REGISTING_STATE
            enqueueRegisterRequestWorker(key)
        }
    }

    open fun unRegister(pushOptions: PushOptions?, context: Context?) {
        LogHelper.d("client $key unregister requestState : $requestState realState $realState")
        // Same rule as register: skipped only when an unregister was requested and has already
        // succeeded.
        if (requestState != UNREGISTER_STATE || requestState == UNREGISTER_STATE && realState != UNREGISTER_SUCCESS_STATE
            || requestState == UNREGISTERING_STATE && realState != UNREGISTERING_STATE
        ) {
            retryTimes.set(0)
            requestState = UNREGISTER_STATE
            realState = UNREGISTERING_STATE
            enqueueUnregisterRequestWorker(key)
        }
    }

    protected abstract fun registerRequest(pushOptions: PushOptions?, context: Context): Boolean

    protected open fun enqueueRegisterRequestWorker(registerTag: String) {
        // Both directions tag their work with the client key, so this cancels any pending register
        // or unregister worker of this client before the new one is queued.
        WorkManager.getInstance().cancelAllWorkByTag(registerTag)
        val workerRequest = OneTimeWorkRequest.Builder(PushRequestWorker::class.java)
            .addTag(registerTag)
            .setInitialDelay(getWaitTime(retryTimes.get()), TimeUnit.MILLISECONDS)
            .setInputData(
                Data.Builder()
                    .putString(WORKER_CLIENT_KEY, key)
                    .build()
            ).build()
        WorkManager.getInstance().enqueue(workerRequest)
        // Incremented after scheduling, so the first request uses delay index 0 and the counter
        // equals the number of attempts enqueued.
        retryTimes.incrementAndGet()
    }

    protected open fun enqueueUnregisterRequestWorker(unRegisterTag: String) {
        WorkManager.getInstance().cancelAllWorkByTag(unRegisterTag)
        val workerRequest = OneTimeWorkRequest.Builder(PushRequestWorker::class.java)
            .addTag(unRegisterTag)
            .setInitialDelay(getWaitTime(retryTimes.get()), TimeUnit.MILLISECONDS)
            .setInputData(
                Data.Builder()
                    .putString(WORKER_CLIENT_KEY, key)
                    .build()
            ).build()
        WorkManager.getInstance().enqueue(workerRequest)
        retryTimes.incrementAndGet()
    }


    private fun registerRequestWorker() {
        val pushOptions = mPushOptions
        // Throws NullPointerException if OblatixPush.init was never called.
        val context = mContext!!
        val result = registerRequest(pushOptions, context)
        if (!result) {
            // retryTimes already counts the attempt just run. With MAX_ATTEMPTS at 30, the 30th
            // failure finds 30 and stops, giving 30 attempts in total.
            if (retryTimes.get() < MAX_ATTEMPTS) {
                enqueueRegisterRequestWorker(key)
            } else {
                realState = REGISTER_FAIL_STATE
                pushClientStateListener?.registerFail(key)
            }
            LogHelper.d("client $key retryTimes ${retryTimes.get()} registerRequest false ")
        } else {
            realState = REGISTER_SUCCESS_STATE
            pushClientStateListener?.registerSuccess(key)
            LogHelper.d("client $key retryTimes ${retryTimes.get()} registerRequest success")

        }

    }


    private fun unRegisterRequestWorker() {
        val pushOptions = mPushOptions
        val context = mContext!!
        val result = unregisterRequest(pushOptions, context)
        if (!result) {
            if (retryTimes.get() < MAX_ATTEMPTS) {
                enqueueUnregisterRequestWorker(key)
            } else {
                realState = UNREGISTER_FAIL_STATE
                pushClientStateListener?.unregisterFail(key)
            }
            LogHelper.d("client $key unregisterRequest false retryTimes ${retryTimes.get()}")
        } else {
            realState = UNREGISTER_SUCCESS_STATE
            pushClientStateListener?.unregisterSuccess(key)
            LogHelper.d("client $key unregisterRequest success retryTimes ${retryTimes.get()}")
        }
    }

    protected open fun unregisterRequest(pushOptions: PushOptions?, context: Context): Boolean {
        LogHelper.d("client $key unregisterRequest")
        // The server host and device token are stored in this preference file under keys prefixed
        // with the client key, and removePushAccount deletes them after a successful logout.
        val prefs = context.getSharedPreferences("androidpn", Context.MODE_PRIVATE)
        val leaderHost = prefs.getString(
                key + "LEADER_HOST",
                ""
        )
        val deviceToken = prefs.getString(
                key + "DEVICE_TOKEN",
                ""
        )
        // Without a stored host or token there is nothing to log out, and false makes the caller
        // retry.
        if (TextUtils.isEmpty(leaderHost) || TextUtils.isEmpty(deviceToken)) {
            LogHelper.d("client $key leaderHost or deviceID is null")
            return false
        }
        val session: String? = pushOptions!!.getSession()
        val userName: String? = pushOptions?.getUserName()
        if (session == null || userName == null) {
            LogHelper.d("client $key session or userName is null")
            return false
        }
        val hardWareCode: String? = pushOptions?.getHardWareCode()
        val appType: String? = pushOptions?.getAppType()

        val sb = StringBuilder()
        sb.append("https://" + leaderHost + "/inter.do?")
        sb.append("action=logout")
        sb.append("&username=" + userName)
        sb.append("&sim=$hardWareCode")
        sb.append("&sessionid=$session")
        sb.append("&type=14")
        sb.append("&deviceid=$deviceToken")
        sb.append("&appType=$appType")

        // The session id is masked before logging.
        LogHelper.d("client $key push parameter  = " + sb.toString().replace("&sessionid=$session", "&sessionid=***"))
        var response = ""
        try {
            val apiHost = "https://" + leaderHost + "/"
            val pushService = HttpHelper.createRetrofit(
                    context,
                    apiHost,
                    GsonConverterFactory.create()
            ).create(PushApi::class.java)
            val call = pushService.unRegisterPush(sb.toString())
            // Synchronous request, run on the WorkManager thread that called pushRequestWorker.
            val responseE = call.execute()
            if (responseE.isSuccessful) {
                response = responseE.body().toString()
                LogHelper.d("client $key response $response")
            }
        } catch (e: IOException) {
            LogHelper.d("client $key fcmRegisterPush exception " + e.message)
        }
        // Only a body whose string form is exactly "1" counts as a successful logout.
        if ("1" == response) {
            removePushAccount(prefs)
            return true
        }
        return false
    }

    open fun removePushAccount(sharedPrefs: SharedPreferences) {
        val edit = sharedPrefs.edit()
        edit.remove(key + "LEADER_HOST")
        edit.remove(key + "DEVICE_TOKEN")
        // apply writes asynchronously, so the removal may not be on disk yet when this returns.
        edit.apply()
    }

    fun pushRequestWorker() {
        LogHelper.d("client $key pushRequestWorker requestState $requestState")
        // Chooses the work from the latest requested state, so a worker queued for registering
        // runs an unregister if unRegister was called in the meantime.
        if (requestState == REGISTER_STATE) {
            registerRequestWorker()
        } else if (requestState == UNREGISTER_STATE) {
            unRegisterRequestWorker()
        }
    }

    /**
     * Maps the attempt count to a delay in milliseconds. 0 gives 1 ms, 1 to 2 give 3 s, 3 to 6
     * give 5 s, 7 to 12 give 8 s, 13 to 19 give 10 s, and 20 or more give 12 s. For example, the
     * fifth attempt is scheduled with count 4 and waits 5 s.
     */
    private fun getWaitTime(time: Int): Long {
        return when {
            time == 0 -> 1L
            time < 3 -> 3 * 1000L
            time < 7 -> 5 * 1000L
            time < 13 -> 8 * 1000L
            time < 20 -> 10 * 1000L
            else -> 12 * 1000L
        }
    }

}
