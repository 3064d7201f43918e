/*
 * Hands a fetched page of unfiltered alarms to the listener's view after the posted delay, with an
 * empty list when the response had none.
 */
package com.mivarex.mira.message.alarm

import com.videogo.alarm.AlarmLogInfoEx

internal class AlarmListDeliveryRunnable(private val listener: AlarmListListener, private var list: List<AlarmLogInfoEx>?, private val hasMore: Boolean) : Runnable {
    override fun run() {
        if (list == null) {
            list = ArrayList()
        }
        listener.presenter.view.showMessages(list as ArrayList<AlarmLogInfoEx>, listener.type, hasMore)
    }
}
