/*
 * Two navigation calls into React pages for an alarm panel. The last-set page takes the panel info
 * and an area list that may be null; the history page takes a non-null list of history entries.
 */
package com.videogo.arouter.reactnative

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.pyronix.bean.PyroAreaBean
import com.videogo.pyronix.bean.PyroHistoryInfo
import com.videogo.pyronix.bean.PyronixInfo

/**
 * Opens the React pages of an evbeza (Pyronix) alarm panel: the last arm/disarm of each area and the
 * panel's event history.
 */
interface EvbezaReactService : IProvider {

    fun gotoAlarmLastSet(context: Context, areaBeans: List<PyroAreaBean>?, evbezaInfo: PyronixInfo)

    fun gotoAlarmHistory(context: Context, historyList: List<PyroHistoryInfo>)
}
