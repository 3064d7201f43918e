/*
 * An FCM-backed BasePushClient. intercept checks the device and Google Play services.
 * getTokenAsync turns on auto-init and waits for the instance ID, then reports success only if a
 * non-empty token can be read. registerRequest builds a register URL from PushOptions and the
 * token, calls it synchronously through Retrofit, and when the server answers "1" it stores
 * host:port and the token in preferences. getToken reads the token from FirebaseInstanceId on
 * every call, so readyToken and the URL always use whatever token is current at that moment.
 */
package com.mivarex.mira.push.client.fcm

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.mivarex.mira.push.client.BasePushClient
import com.mivarex.mira.push.client.PushGetTokenCallback
import com.mivarex.mira.push.common.LogHelper
import com.mivarex.mira.push.common.PushOptions
import com.mivarex.mira.push.common.Utils
import com.mivarex.mira.push.http.HttpHelper
import com.mivarex.mira.push.http.PushApi
import com.mivarex.mira.push.http.convert.gson.GsonConverterFactory
import java.io.IOException

class FcmPushClient : BasePushClient() {

    companion object {
        const val TAG = "FcmPushClient"
        const val FCM_PORITITY = 10
        /**
         * The response body is converted to Int and then back to text before it is compared with
         * this. A body of 1 gives "1" and succeeds, while 0 gives "0" and fails.
         */
        const val RESPONSE_SUCCEED = "1"
    }

    override var poritity: Int = FCM_PORITITY
    override var key: String = "fcm"

    /**
     * Any exception from Utils.checkDevice or from the availability check returns false instead of
     * throwing. Only ConnectionResult.SUCCESS counts as usable, and every other result code
     * returns false.
     */
    override fun intercept(context: Context): Boolean {
        return try {
            Utils.checkDevice(context)
            val checkResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                context
            )
            checkResult == ConnectionResult.SUCCESS
        } catch (e: Exception) {
            false
        }
    }

    override fun getTokenAsync(
        callback: PushGetTokenCallback,
        pushOptions: PushOptions?,
        context: Context?
    ) {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        // Auto-init must be on for Firebase to generate a token that getToken can read later.
        if (!firebaseMessaging.isAutoInitEnabled) {
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
        }
        val firebaseInstanceId = FirebaseInstanceId.getInstance()
        firebaseInstanceId.instanceId.addOnSuccessListener(object :
            OnSuccessListener<InstanceIdResult> {
            override fun onSuccess(instanceIdResult: InstanceIdResult?) {
                // The InstanceIdResult itself is not read. The token is read again through
                // getToken, and a null or empty token is reported as a failure.
                if (getToken() != null && getToken()!!.isNotEmpty()) {
                    callback!!.getTokenSuccess()
                } else {
                    callback!!.getTokenFail()
                }
            }
        }).addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                callback!!.getTokenFail()
            }

        })
    }

    /**
     * execute() blocks while the network request runs, so callers must invoke this off the Android
     * main thread.
     */
    override fun registerRequest(pushOptions: PushOptions?, context: Context): Boolean {
        if (pushOptions == null) {
            LogHelper.d("client $key pushOptions is null")
            return false
        }
        val sessionID = pushOptions.getSession()
        val userName = pushOptions.getUserName()
        val port = pushOptions.getPushPort()
        val server = pushOptions.getPushAddress()
        // If any of these four values is missing, the method returns false without making a
        // network call.
        if (sessionID == null || userName == null || port == null || server == null) {
            LogHelper.d("client $key session is null")
            return false
        }
        val appType = pushOptions.getAppType()
        val appVersion = pushOptions.getVersionName()
        val hardwareCode = pushOptions.getHardWareCode()
        // An IPv6 literal is wrapped in brackets so that the colon before the port stays
        // unambiguous in the URL.
        val host = if (Utils.isIPv6Address(server)) {
            "[$server]"
        } else {
            server
        }
        val host_port = "$host:$port"
        @kotlin.Suppress("DEPRECATION")
        val xmlURL = StringBuilder("https://")
            .append(host_port)
            .append("/inter.do?action=register")
            .append("&username=$userName")
            .append("&type=14")
            .append("&appType=$appType")
            .append("&sim=$hardwareCode")
            .append("&token=${getToken()}")
            .append("&ver=$appVersion")
            .append("&sessionid=$sessionID")
            .append("&language=${Utils.getLanguage(context)}")
        val protoVer = pushOptions.getProtoVer()
        // A value of -1 means the protoVer parameter is left out of the URL.
        if (protoVer != -1) {
            xmlURL.append("&protoVer=${pushOptions.getProtoVer()}")
        }
        // the session id is masked so it does not end up in the log
        LogHelper.d("client $key parameter=" + xmlURL.toString().replace("&sessionid=$sessionID", "&sessionid=***"))
        // The text stays empty for a non-successful HTTP response or an IOException, so the
        // comparison with RESPONSE_SUCCEED fails.
        var responseString = ""
        try {
            // The Retrofit base URL ends in "/" and is built from the same host_port as the
            // register URL.
            val baseUrl = "https://$host_port/"
            val retrofit = HttpHelper.createRetrofit(context, baseUrl, GsonConverterFactory.create())
            val pushApi = retrofit.create(PushApi::class.java)
            val response = pushApi.fcmRegisterPush(xmlURL.toString()).execute()
            if (response.isSuccessful) {
                responseString = response.body()!!.toInt().toString()
            }
            LogHelper.d("client $key response $responseString")
        } catch (e: IOException) {
            LogHelper.d("client $key exception ${e.message}")
        }
        val succeed = RESPONSE_SUCCEED == responseString
        if (succeed) {
            // success
            val prefs: SharedPreferences = context.getSharedPreferences("androidpn", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // Keys are prefixed with the client key, which gives "fcmLEADER_HOST" and
            // "fcmDEVICE_TOKEN". The token stored is whatever getToken returns at this moment.
            editor.putString("${key}LEADER_HOST", host_port)
            editor.putString("${key}DEVICE_TOKEN", getToken())
            editor.apply()
        }
        return succeed
    }

    override fun readyToken(): Boolean {
        return getToken() != null && getToken()!!.isNotEmpty()
    }

    override fun getToken(): String? {
        // This can be null until Firebase has generated a token.
        return FirebaseInstanceId.getInstance().token
    }
}
