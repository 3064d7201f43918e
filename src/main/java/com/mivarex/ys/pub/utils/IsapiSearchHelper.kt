/*
 * startSearchByIp calls onSearchStart on the caller's thread, runs search on an Rx io thread and
 * delivers its single result on the main thread. search walks the FIXED_IP addresses in order each
 * round and stops at the first address for which ask returns info. ask turns one HTTP reply into
 * an ApDeviceInfo or null, logging and swallowing any exception. isRunning() is checked before
 * every round and again on delivery, so a result that arrives after it turns true is dropped.
 */
package com.mivarex.ys.pub.utils

import com.mivarex.ys.pub.ap.ApDeviceInfo
import com.mivarex.ys.pub.ap.FIXED_IP
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import unnamed.ApHttpClient
import unnamed.ApSearchListener
import unnamed.LogHelper2
import unnamed.XmlHelper

/**
 * Finds an ISAPI device that runs its own access point at the addresses its family answers on
 * (FIXED_IP: from a setting, never written into the app): asks each address for its activation
 * state (ApHttpClient.getActivateStatus) every 2 s, at most 10 rounds; the first answer is reported
 * with onDeviceFound, no answer at all with stopSearch. The listener's isRunning() true (its screen
 * is gone) ends the search without a report.
 */
object IsapiSearchHelper {
    private const val TAG = "IsapiSearchHelper"
    private const val ROUNDS = 10
    private const val INTERVAL_MS = 2000L

    /**
     * Keeps the answering address next to the parsed info, since onDeviceFound takes both.
     */
    private class Found(val info: ApDeviceInfo, val ipPort: FIXED_IP.IP_PORT)

    @JvmStatic
    fun startSearchByIp(fixedIp: FIXED_IP, listener: ApSearchListener) {
        listener.onSearchStart()
        Observable.fromCallable<Found?> { search(fixedIp, listener) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Found?>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable?) {
                    // Errors reach here only from outside ask, for example an interrupted
                    // Thread.sleep. They end in stopSearch under the same condition as a null
                    // result does.
                    if (!listener.isRunning()) listener.stopSearch()
                }

                override fun onNext(found: Found?) {
                    if (listener.isRunning()) return
                    if (found != null) listener.onDeviceFound(found.info, found.ipPort)
                    else listener.stopSearch()
                }
            })
    }

    private fun search(fixedIp: FIXED_IP, listener: ApSearchListener): Found? {
        val addresses = fixedIp.ipPorts
        if (addresses.isEmpty()) {
            LogHelper2.logInfo(TAG, "no address set for ${fixedIp.name}")
            // With no configured address the search ends at once with null, which the subscriber
            // turns into stopSearch.
            return null
        }
        for (round in 0 until ROUNDS) {
            if (listener.isRunning()) return null
            for (ipPort in addresses) {
                val info = ask(ipPort)
                if (info != null) return Found(info, ipPort)
            }
            // In the worst case, 10 rounds with 2 s sleeps take at least 20 s plus the time of
            // every failed request, and a sleep also follows the last round.
            Thread.sleep(INTERVAL_MS)
        }
        return null
    }

    private fun ask(ipPort: FIXED_IP.IP_PORT): ApDeviceInfo? {
        return try {
            val response = ApHttpClient.getActivateStatus(ipPort.getIp(), ipPort.getPort())
            // use closes the response on every path, including the early returns inside the block.
            response.use {
                if (!it.isSuccessful) return null
                // An unsuccessful status or a missing body is treated like no answer, and the next
                // address is tried.
                val xml = it.body()?.string() ?: return null
                val info = ApDeviceInfo()
                info.ipV4Address = ipPort.getIp()
                info.httpPort = ipPort.getPort()
                // SADP's convention, as ApDeviceInfo.getStatus reads it: 0 activated, 1 not activated
                info.isActivated = if ("true".equals(XmlHelper.getXmlValue(xml, "Activated"), true)) 0 else 1
                info
            }
        } catch (e: Exception) {
            LogHelper2.logInfo(TAG, "no answer from $ipPort: ${e.message}")
            null
        }
    }
}
