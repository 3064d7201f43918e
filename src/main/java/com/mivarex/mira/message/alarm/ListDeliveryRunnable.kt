/*
 * Passes a converted page of filtered alarms to the view, with the listener's load type, when the
 * delayed post runs.
 */
package com.mivarex.mira.message.alarm

import com.videogo.alarm.AlarmLogInfoEx

internal class ListDeliveryRunnable(private val listener: FilterListListener, private val list: ArrayList<AlarmLogInfoEx>, private val hasMore: Boolean) : Runnable {
    override fun run() {
        listener.presenter.view.showMessages(list, listener.type, hasMore)
    }
}
