/*
 * Fires six identical alarm-list requests from one shared, stateless listener. Each request is
 * built fresh from AlarmRepository with the same time string.
 */
package com.mivarex.mira.test

import android.view.View
import unnamed.AlarmRepository

internal object ManyRequestClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // The six calls run one after another with no delay between them, and each passes null to
        // asyncRemote.
        AlarmRepository.getAlarmsByDevice("2019-1-18 11:37:58").asyncRemote(null)
        AlarmRepository.getAlarmsByDevice("2019-1-18 11:37:58").asyncRemote(null)
        AlarmRepository.getAlarmsByDevice("2019-1-18 11:37:58").asyncRemote(null)
        AlarmRepository.getAlarmsByDevice("2019-1-18 11:37:58").asyncRemote(null)
        AlarmRepository.getAlarmsByDevice("2019-1-18 11:37:58").asyncRemote(null)
        AlarmRepository.getAlarmsByDevice("2019-1-18 11:37:58").asyncRemote(null)
    }
}
