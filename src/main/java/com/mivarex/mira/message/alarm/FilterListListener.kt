/*
 * Receives the filtered alarm query that MessagePresenter.loadFilteredMessages starts. Results are
 * converted to AlarmLogInfoEx and merged into the cache according to the load type. They reach the
 * view through ListDeliveryRunnable no sooner than 500 ms after the request began. Errors go to
 * the view without any timing log.
 */
package com.mivarex.mira.message.alarm

import android.os.Handler
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.alarm.AlarmLogInfoEx
import com.videogo.pre.http.bean.message.FilterListResp
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.MessageUtils
import unnamed.Logger2

class FilterListListener(
    internal val presenter: MessagePresenter,
    private val startTime: Long,
    internal val type: Int
) : AsyncListener<FilterListResp, VideoGoNetSDKException>() {


    override fun onError(error: VideoGoNetSDKException?) {
        val e = error as VideoGoNetSDKException?
        Logger2.e(MessagePresenter.TAG, "getAlarmBySerialAndDate.onError() called with: e = [$e]" + e!!.errorCode)
        presenter.view.showError(e.errorCode, e)
    }


    override fun onResult(result: FilterListResp?, from: From?) {
        val filterListResp = result as FilterListResp?
        val messages = ArrayList<AlarmLogInfoEx>()
        // A null response or a null alarm list leaves messages empty, so the view gets an empty
        // page and hasMore is false.
        filterListResp?.alarms?.forEach { e -> messages.add(MessageUtils.translateObject(e)) }

        val hasMore = messages.size >= MessageContract.pageSize

        //延时，至少 500ms 后回调
        val dTime = if (System.currentTimeMillis() - startTime < 500) 500 - (System.currentTimeMillis() - startTime) else 0L
        //存储
        if (type == MessageContract.refresh) {
            presenter.dataManager.clear()
            presenter.dataManager.replaceMessages(messages)
        } else if (type == MessageContract.loadNewer) {
            // Entries that compare equal to the fetched ones are removed before prepending, so
            // re-fetched alarms move to the top instead of appearing twice.
            presenter.dataManager.messageList.removeAll(messages)
            presenter.dataManager.messageList.addAll(0, messages)
        } else {
            presenter.dataManager.replaceMessages(messages)
        }
        Handler().postDelayed(ListDeliveryRunnable(this, messages, hasMore), dTime)

        // Unlike AlarmListListener, this runs after the delivery is posted, and it runs for every
        // type except loadMore.
        if (type != MessageContract.loadMore) {
            MessagePresenter.clearAllMessages()
        }
    }


}
