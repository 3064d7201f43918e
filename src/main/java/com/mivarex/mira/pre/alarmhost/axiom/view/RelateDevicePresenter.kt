/*
 * Finishes the hosting activity without sending anything to the hub, first returning the chosen
 * subsystem as a result in the cases checked below.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.videogo.pre.http.bean.isapi.RelateDeviceInfo

class RelateDevicePresenter(
    view: RelateSubsysContract.View2,
    private val context: Context?
) : RelateSubsysPresenter(view) {
    override fun relateToSubsys(subSysNo: Int, deviceInfo: RelateDeviceInfo?) {
        // add types 3 and 4 hand the chosen subsystem back to the caller
        if ((addType == 3 && selectedSubsys != subSysNo) || addType == 4) {
            // The subsystem number is returned unchanged under select_sub_key; in every other case
            // the activity closes with no result set.
            val data = Intent()
            data.putExtra("select_sub_key", subSysNo)
            (context as Activity).setResult(Activity.RESULT_OK, data)
        }
        (context as Activity).finish()
    }
}
