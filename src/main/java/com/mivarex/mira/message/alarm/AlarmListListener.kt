/*
 * Receives the result of the unfiltered alarm-list request that MessagePresenter.loadMessageList
 * starts. Both paths close the MSGLIST timing log, with one tag for failure and another for
 * success. Errors go straight to the view. Results update the presenter's cache and reach the view
 * through AlarmListDeliveryRunnable no sooner than 500 ms after the request began.
 */
package com.mivarex.mira.message.alarm

import android.os.Handler
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.log.timeconsuming.TimeConsumingEzLogTools
import com.videogo.pre.http.bean.message.AlarmListRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.Logger2

class AlarmListListener(
    internal val presenter: MessagePresenter,
    private val startTime: Long,
    internal val type: Int
) : AsyncListener<AlarmListRespV3, VideoGoNetSDKException>() {


    override fun onError(error: VideoGoNetSDKException?) {
        val t = error as VideoGoNetSDKException?
        super.onError(t)

        TimeConsumingEzLogTools.setInfo(TimeConsumingEzLogTools.Category.MSGLIST.value, "mf")
        TimeConsumingEzLogTools.endSecondPhase(TimeConsumingEzLogTools.Category.MSGLIST.value)
        TimeConsumingEzLogTools.end(TimeConsumingEzLogTools.Category.MSGLIST.value)

        Logger2.e(MessagePresenter.TAG, "getAlarmMessageListOld.onError() called with: e = [$t]" + t!!.errorCode)
        presenter.view.showError(t.errorCode, t)
    }


    override fun onResult(result: AlarmListRespV3?, from: From?) {
        val resp = result as AlarmListRespV3

        TimeConsumingEzLogTools.setInfo(TimeConsumingEzLogTools.Category.MSGLIST.value, "ms")
        TimeConsumingEzLogTools.endSecondPhase(TimeConsumingEzLogTools.Category.MSGLIST.value)
        TimeConsumingEzLogTools.end(TimeConsumingEzLogTools.Category.MSGLIST.value)

        // A missing alarm list counts as size 0, so hasMore is false. A page of pageSize (15) or
        // more alarms sets it to true.
        val hasMore = resp.alarms?.size ?: 0 >= MessageContract.pageSize
        //延时，至少 500ms 后回调
        val dTime = if (System.currentTimeMillis() - startTime < 500) 500 - (System.currentTimeMillis() - startTime) else 0L
        //存储
        if (type == MessageContract.refresh) {
            // A refresh discards the cached alarms first, so the new page replaces them rather
            // than joining them.
            presenter.dataManager.clear()
            MessagePresenter.clearAllMessages()
        }
        if (resp.alarms != null)
            presenter.dataManager.replaceMessages(resp.alarms)
        // Handler() binds to the Looper of the thread running onResult. If the request started 200
        // ms ago, dTime is 300 ms; if it started 700 ms ago, dTime is 0.
        Handler().postDelayed(AlarmListDeliveryRunnable(this, resp.alarms, hasMore), dTime)
    }

}
