/*
 * Turns each incoming push into an optional log record, then passes the raw push on to registered
 * listeners. onReceiver sends the push through analyzeMessage, which splits its comma-separated
 * ext field and picks one of three parsers by the first field; each parser returns an EzUpdateInfo
 * or null. A non-null record is logged, and logged a second time as an instant event when its mt
 * is 4 or 5. Listeners are called afterwards while OblatixPush.isOpen(), whether or not parsing
 * succeeded.
 */
package com.mivarex.mira.push.receiver

import android.text.TextUtils
import com.oblatix.ezvizlog.OblatixLog
import com.oblatix.ezvizlog.LogType
import com.mivarex.mira.push.OblatixPush
import com.mivarex.mira.push.log.AppPushFbReceiverEvent
import com.mivarex.mira.push.log.AppPushReceiverEvent

class PushReceiverManager {

    /**
     * Kept in registration order; a listener added twice is called twice per push, and each remove
     * drops one occurrence.
     */
    private val pushReceiverListenerList = ArrayList<PushReceiverListener>()


    fun registerReceiverListener(pushReceiverListener: PushReceiverListener) {
        pushReceiverListenerList.add(pushReceiverListener)
    }

    fun removeReceiverListener(pushReceiverListener: PushReceiverListener) {
        pushReceiverListenerList.remove(pushReceiverListener)
    }

    fun onReceiver(ezPushReceiverInfo: EzPushReceiverInfo) {

        analyzeMessage(ezPushReceiverInfo)?.let {
            when (it.mt) {
                // Every analyzeCatEyeMsg record has mt 4 or 5, and so does an analyzeDeviceMsg
                // record whose field 1 is 3 or 4.
                4, 5 ->
                    OblatixLog.log(
                        AppPushFbReceiverEvent(
                            it.mid,
                            it.mt,
                            it.serverTime,
                            it.serverVersion
                        ), LogType.INSTANT
                    )
            }
            OblatixLog.log(
                AppPushReceiverEvent(
                    it.mid,
                    it.mt,
                    it.serverTime,
                    it.serverVersion
                )
            )
        }

        //通知开始推送
        if (OblatixPush.isOpen()) {
            // Iterates the live list, so listeners should not register or remove listeners from
            // inside onReceiver.
            for (pushReceiverListener in pushReceiverListenerList) {
                pushReceiverListener.onReceiver(ezPushReceiverInfo)
            }
        }
    }

    private fun analyzeMessage(ezPushReceiverInfo: EzPushReceiverInfo): EzUpdateInfo? {
        var nc = arrayOf<String>()
        if (!TextUtils.isEmpty(ezPushReceiverInfo.ext)) {
            val n = Regex(",").split(ezPushReceiverInfo.ext!!).toTypedArray()
            nc = n.toMutableList().let {
                // Regex split keeps empty fields, so trailing empties are cut after the last
                // non-empty one: "3,2,,a,b,," gives five fields, and ",," gives none because
                // indexOfLast returns -1 and the range 0..-1 is empty.
                val count = it.indexOfLast { item -> item.isNotEmpty() }
                it.slice(IntRange(0, count))
            }.toTypedArray()
        }

        if (nc.isEmpty()) return null

        // Returns null if the first ext field is not an integer; only 3, 14 and 1
        // produce a log record.
        return when (nc[0].toIntOrNull()) {
            3 -> analyzeDeviceMsg(ezPushReceiverInfo, nc)
            14 -> analyzeCatEyeMsg(ezPushReceiverInfo, nc)
            1 -> analyzeAlarm(ezPushReceiverInfo, nc)
            else -> null
        }
    }

    /**
     * Needs at least five fields but reads only field 1; mt is that number plus one, so
     * "3,2,x,y,z" gives mt 3, and a non-integer field 1 returns null.
     */
    private fun analyzeDeviceMsg(ezPushReceiverInfo: EzPushReceiverInfo, nc: Array<String>): EzUpdateInfo? {
        if (nc.size < 5) return null
        val ordinal = nc[1]
        val ezUpdateInfo = EzUpdateInfo()
        ezUpdateInfo.mid = ezPushReceiverInfo.id
        ezUpdateInfo.serverTime = ezPushReceiverInfo.serverTime
        ezUpdateInfo.serverVersion = ezPushReceiverInfo.serverVersion
        ezUpdateInfo.mt = (ordinal.toIntOrNull() ?: return null) + 1
        return ezUpdateInfo
    }

    private fun analyzeCatEyeMsg(ezPushReceiverInfo: EzPushReceiverInfo, nc: Array<String>): EzUpdateInfo? {
        if (nc.size <= 6) return null
        var ordinal = nc[6].toIntOrNull() ?: return null
        // Field 6 is remapped, then filtered: 1 becomes 3 (mt 4), 3 becomes 4 (mt 5), an unmapped
        // 4 passes as is (mt 5), and 2 becomes 100, which is rejected like every other value.
        when (ordinal) {
            1 -> ordinal = 3
            2 -> ordinal = 100
            3 -> ordinal = 4
        }
        if (ordinal != 3 && ordinal != 4) return null
        val ezUpdateInfo = EzUpdateInfo()
        ezUpdateInfo.mid = ezPushReceiverInfo.id
        ezUpdateInfo.serverTime = ezPushReceiverInfo.serverTime
        ezUpdateInfo.serverVersion = ezPushReceiverInfo.serverVersion
        ezUpdateInfo.mt = ordinal + 1
        return ezUpdateInfo
    }

    /**
     * Builds a record for any field count, with mt fixed at 1.
     */
    private fun analyzeAlarm(ezPushReceiverInfo: EzPushReceiverInfo, strings: Array<String>): EzUpdateInfo {
        val ezUpdateInfo = EzUpdateInfo()
        ezUpdateInfo.mt = 1
        ezUpdateInfo.mid = ezPushReceiverInfo.id
        ezUpdateInfo.serverTime = ezPushReceiverInfo.serverTime
        ezUpdateInfo.serverVersion = ezPushReceiverInfo.serverVersion
        return ezUpdateInfo
    }

    companion object {
        private var pushReceiverManager: PushReceiverManager? = null

        /**
         * Created lazily on first access, without locking.
         */
        val instance: PushReceiverManager
            get() {
                if (pushReceiverManager == null) {
                    pushReceiverManager = PushReceiverManager()
                }
                return pushReceiverManager!!
            }
    }
}
