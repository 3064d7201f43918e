/*
 * Turns a chime info response into a localized label in ChimeTypeHolder's value TextView. A null
 * response clears the text, and types 1, 2 and 3 each map to their own string. Errors and
 * completion change nothing on screen.
 */
package com.mivarex.mira.devicemgt.setting.holder

import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo

import rx.Subscriber
class ChimeInfoSubscriber(
    private val holder: ChimeTypeHolder,
    private val activity: BaseActivity
) : Subscriber<ChimeInfo>() {

    override fun onNext(chimeInfo: ChimeInfo?) {
        // A null response writes an empty string, so a previously shown label does not remain.
        if (null == chimeInfo) {
            holder.getChimeTypeValue()?.apply {
                this.text = ""
            }
            return
        }
        var chimeTypeStr = ""
        // For example, type 2 shows chime_electronic, while an unlisted value such as 0 or 4
        // leaves chimeTypeStr empty and blanks the field.
        when (chimeInfo.type) {
            1 -> chimeTypeStr = activity.getString(R.string.chime_machine)
            2 -> chimeTypeStr = activity.getString(R.string.chime_electronic)
            3 -> chimeTypeStr = activity.getString(R.string.chime_noinstall)
        }
        // The safe call drops the result if findViews has not yet set the TextView.
        holder.getChimeTypeValue()?.apply {
            this.text = chimeTypeStr
        }
    }

    override fun onError(e: Throwable?) {
        if (e is BaseException) {
            e.errorCode
        }

    }

    override fun onCompleted() {

    }
}
